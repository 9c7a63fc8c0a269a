/*
 * Cancel handler for the saved-position dialog. It sets activityState back to 0, undoing the 1 set
 * when that dialog opened.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class LocateCancelListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    LocateCancelListener(FlightPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int wc) {
        this.activity.app.activityState = 0;
    }
}
