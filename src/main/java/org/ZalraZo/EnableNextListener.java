/*
 * Click listener that enables the panel's Next button and does nothing else, the same as
 * EnableDialogListener.
 */
package org.ZalraZo;

import android.view.View;

final class EnableNextListener implements View.OnClickListener {
	final DeviceControlPanel panel;
	EnableNextListener(DeviceControlPanel panel) {
		super();
		this.panel = panel;
	}
	@Override
	public final void onClick(View v) {
		this.panel.nextButton.setEnabled(true);
	}
}
