package org.ZalraZo;

import android.content.DialogInterface;

/**
 * Dismiss handler that only resets the page's dialog-open flag to 0.
 */
final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final FlightPage activity;

    CancelDialogListener2(FlightPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int wc) {
        this.activity.app.activityState = 0;
    }
}
