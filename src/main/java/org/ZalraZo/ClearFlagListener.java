package org.ZalraZo;

import android.content.DialogInterface;

final class ClearFlagListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    ClearFlagListener(FlightPage page) {
        activity = page;
    }

    /**
     * Resets app.activityState to 0. The point edit dialogs set it to 1 while they are open.
     */
    public void onClick(DialogInterface dialog, int id) {
        activity.app.activityState = 0;
    }
}
