/*
 * The button index wc is never read, so every button of the dialog it is set on clears
 * app.activityState to 0.
 */
package org.ZalraZo;

import android.content.DialogInterface;

/**
 * Dismiss handler that only resets the page's dialog-open flag to 0.
 */
final class LocateMapCancelListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    LocateMapCancelListener(FlightPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int wc) {
        this.activity.app.activityState = 0;
    }
}
