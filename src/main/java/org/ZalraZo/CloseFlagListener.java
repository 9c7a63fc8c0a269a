/*
 * Dialog button handler that only returns app.activityState to 0, the value the waypoint editors
 * raise to 1 while open.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class CloseFlagListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    CloseFlagListener(FlightPage page) {
        activity = page;
    }

    /**
     * Clears app.activityState to 0; nothing else is changed.
     */
    public void onClick(DialogInterface dialog, int id) {
        activity.app.activityState = 0;
    }
}
