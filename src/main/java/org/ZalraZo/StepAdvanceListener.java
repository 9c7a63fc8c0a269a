/*
 * Same step logic as StepAdvanceAltListener: each click increments panel.stage and shows the
 * flipper's next page with both buttons disabled, then re-enables them by the resulting stage.
 */
package org.ZalraZo;

import android.view.View;

final class StepAdvanceListener implements View.OnClickListener {
	final DeviceControlPanel panel;
	StepAdvanceListener(DeviceControlPanel panel) {
		super();
		this.panel = panel;
	}
	@Override
	public final void onClick(View v) {
		this.panel.stage += 1;
		this.panel.flipper.showNext();
		this.panel.nextButton.setEnabled(false);
		this.panel.backButton.setEnabled(false);
		// Stage 10 is the only value in range that leaves Back off; Next comes back only at 16.
		if (this.panel.stage == 10) {
			return;
		} else {
			if (this.panel.stage == 11) {
				this.panel.backButton.setEnabled(true);
				return;
			} else if (this.panel.stage == 12) {
				this.panel.backButton.setEnabled(true);
				return;
			} else if (this.panel.stage == 13) {
				this.panel.backButton.setEnabled(true);
				return;
			} else if (this.panel.stage == 14) {
				this.panel.backButton.setEnabled(true);
				return;
			} else if (this.panel.stage == 15) {
				this.panel.backButton.setEnabled(true);
				return;
			} else if (this.panel.stage == 16) {
				this.panel.nextButton.setEnabled(true);
				this.panel.backButton.setEnabled(true);
				return;
			} else {
				// Resetting stage to 0 before dismissing stageDialog leaves the shared counter at
				// its starting value for the next use.
				this.panel.stage = 0;
				this.panel.stageDialog.dismiss();
				return;
			}
		}
	}
}
