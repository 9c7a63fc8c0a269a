package org.ZalraZo;

import android.content.DialogInterface;

final class ApplySelectionListener implements DialogInterface.OnClickListener {
	final FlightPage activity;

	ApplySelectionListener(FlightPage page) {
		activity = page;
	}

	public void onClick(DialogInterface dialog, int id) {
		activity.app.activityState = 0;
		if (activity.signalFlag == 0) {

		} else if (activity.signalFlag == 87) {

		} else if (activity.signalFlag == 88) {

		} else if (activity.signalFlag == 89) {
			// Only flag 89 changes calibrationStep; 0, 87 and 88 leave it as it was.
			activity.calibrationStep = 3;
		}
		CharSequence cs = " ";
		activity.paramEdit.setText(cs.subSequence(0, cs.length()));

		// Flag 0 sends nothing. Otherwise the parameter block is requested again 500 ms after
		// sending; the sleep blocks the calling thread, and an exception skips the request.
		if (activity.signalFlag > 0) {
			activity.commHandler.sendSpeedLevel(activity.signalFlag);
			try {
				Thread.sleep(500);
				activity.commHandler.sendHoverCommand();
			} catch (Exception ex) {
			}
		}

	}
}
