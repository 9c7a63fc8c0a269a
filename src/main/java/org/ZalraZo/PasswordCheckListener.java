/*
 * Compares the check button's text with the handler's pilotName; a match sends 121 through
 * sendModeAll and enables Next, otherwise it sends 120 and Next stays as it was.
 */
package org.ZalraZo;

import android.view.View;

final class PasswordCheckListener implements View.OnClickListener {
	final DeviceControlPanel panel;
	PasswordCheckListener(DeviceControlPanel panel) {
		super();
		this.panel = panel;
	}
	@Override
	public final void onClick(View v) {
		String text = this.panel.checkButton.getText().toString();
		if (text.equals(this.panel.host.commHandler.pilotName)) {
			this.panel.host.commHandler.sendModeAll((byte) 121);
			this.panel.nextButton.setEnabled(true);
		} else {
			this.panel.host.commHandler.sendModeAll((byte) 120);
		}
	}
}
