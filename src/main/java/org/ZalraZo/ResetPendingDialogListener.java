/*
 * Clears activityState and tileRetries, so the next ConfirmActionDialogListener click takes case 0
 * until a radio choice sets the field again.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class ResetPendingDialogListener implements DialogInterface.OnClickListener {

    ResetPendingDialogListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
	public void onClick(final DialogInterface dialog, final int which) {
        mCtx.app.activityState = 0;
        mCtx.tileRetries = 0;
    }

    private final FlightPage mCtx;
}
