/*
 * Sends the hover command through the host's commHandler, then enables Next without waiting for
 * any reply.
 */
package org.ZalraZo;

import android.view.View;

final class SyncListener implements View.OnClickListener {
	final DeviceControlPanel panel;
	SyncListener(DeviceControlPanel panel) {
		super();
		this.panel = panel;
	}
	@Override
	public final void onClick(View v) {
		this.panel.host.commHandler.sendHoverCommand();
		this.panel.nextButton.setEnabled(true);
	}
}
