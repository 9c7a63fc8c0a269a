package org.ZalraZo;

import android.content.DialogInterface;

final class ResetFlagListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    ResetFlagListener(FlightPage page) {
        activity = page;
    }

    /**
     * Clears app.activityState back to 0 when the dialog button is pressed.
     */
    public void onClick(DialogInterface dialog, int id) {
        activity.app.activityState = 0;
    }
}
