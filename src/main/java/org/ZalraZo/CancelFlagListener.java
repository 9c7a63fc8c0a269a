package org.ZalraZo;

import android.content.DialogInterface;

final class CancelFlagListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    CancelFlagListener(FlightPage page) {
        activity = page;
    }

    /**
     * Cancel clears app.activityState to 0 without saving anything.
     */
    public void onClick(DialogInterface dialog, int id) {
        // User cancelled the dialog
        activity.app.activityState = 0;
    }
}
