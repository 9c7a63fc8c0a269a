package org.ZalraZo;

import android.content.DialogInterface;

/**
 * Does nothing and leaves app.activityState untouched, unlike the other dialog listeners.
 */
final class DialogNoOpListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    DialogNoOpListener(FlightPage page) {
        activity = page;
    }

    public void onClick(DialogInterface dialog, int id) {
        // Do nothing
    }
}
