/*
 * Dialog button handler that only sets the app's activityState back to 0, the same value menu
 * handlers set when they start.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    ResetDialogListener(FlightPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int wc) {
        this.activity.app.activityState = 0;
    }
}
