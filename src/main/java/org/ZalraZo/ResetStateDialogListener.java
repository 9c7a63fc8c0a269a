/*
 * Dialog button handler that zeroes two FlightPage fields shared with other listeners. It sends
 * nothing and leaves the dialog to close as usual.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class ResetStateDialogListener implements DialogInterface.OnClickListener {

    ResetStateDialogListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Clears both activityState and syncTargets; ResetModeDialogListener clears only syncTargets.
        mCtx.app.activityState = 0;
        mCtx.syncTargets = 0;
    }

    private final FlightPage mCtx;
}
