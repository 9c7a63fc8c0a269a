/*
 * Advances the staged dialog on each click: stage goes up by one, the flipper shows its next page
 * and both buttons start disabled. Stage 10 keeps them off, 11 to 15 re-enable Back, and 16
 * re-enables Back and Next.
 */
package org.ZalraZo;

import android.view.View;

final class StepAdvanceAltListener implements View.OnClickListener {
	final DeviceControlPanel panel;

	StepAdvanceAltListener(DeviceControlPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		this.panel.stage += 1;
		this.panel.flipper.showNext();
		this.panel.nextButton.setEnabled(false);
		this.panel.backButton.setEnabled(false);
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
				// Any stage outside 10 to 16 ends the sequence, so a click at stage 16 or at stage
				// 0 closes the dialog and restarts at 0.
				this.panel.stage = 0;
				this.panel.stageDialog.dismiss();
				return;
			}
		}
	}
}
