package org.ZalraZo;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    CancelDialogListener(FlightPage page) {
        activity = page;
    }

    /**
     * Cancel clears app.activityState to 0; the waypoint is left unchanged.
     */
    public void onClick(DialogInterface dialog, int id) {
        // User cancelled the dialog
        activity.app.activityState = 0;
    }
}
