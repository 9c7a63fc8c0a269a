package org.ZalraZo;

import android.content.DialogInterface;

final class ResetStateDialogListener implements DialogInterface.OnClickListener {

    ResetStateDialogListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Clears both dialogState and minZoom; ResetModeDialogListener clears only minZoom.
        mCtx.app.dialogState = 0;
        mCtx.minZoom = 0;
    }

    private final FlightPage mCtx;
}
