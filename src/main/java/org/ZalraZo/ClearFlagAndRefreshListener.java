package org.ZalraZo;

import android.content.DialogInterface;

final class ClearFlagAndRefreshListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    ClearFlagAndRefreshListener(FlightPage page) {
        activity = page;
    }

    /**
     * State is cleared first, so executeCommand runs with app.activityState already 0.
     */
    public void onClick(DialogInterface dialog, int id) {
        activity.app.activityState = 0;

        activity.executeCommand();
    }
}
