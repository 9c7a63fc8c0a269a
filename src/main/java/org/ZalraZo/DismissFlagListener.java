/*
 * Dialog button handler that only resets app.activityState to 0, undoing the 1 that the waypoint
 * editors set while showing.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class DismissFlagListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    DismissFlagListener(FlightPage page) {
        activity = page;
    }

    /**
     * Clears app.activityState to 0 and does nothing else.
     */
    public void onClick(DialogInterface dialog, int id) {
        activity.app.activityState = 0;
    }
}
