/*
 * Click listener that only enables the panel's Next button, leaving stage and the flipper as they
 * are.
 */
package org.ZalraZo;

import android.view.View;

final class EnableDialogListener implements View.OnClickListener {
	final DeviceControlPanel panel;
	EnableDialogListener(DeviceControlPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onClick(View v) {
		this.panel.nextButton.setEnabled(true);
	}
}
