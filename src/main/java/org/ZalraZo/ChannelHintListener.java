/*
 * On click, sets the host page's command to 117 and shows a confirm dialog built from the channel
 * hint string.
 */
package org.ZalraZo;

import android.view.View;

final class ChannelHintListener implements View.OnClickListener {
	final DeviceControlPanel panel;
	ChannelHintListener(DeviceControlPanel panel) {
		super();
		this.panel = panel;
	}
	@Override
	public final void onClick(View v) {
		this.panel.host.command = 117;
		this.panel.host
				.createConfirmDialog(
						this.panel.host.activity.getString(
								R.string.dlghint_channel).toString()).show();
	}
}
