/*
 * Stores the dialog choice in idleCounter, which ConfigWriteDialogListener writes into bits 2-3 of
 * config byte 18. Index 0 gives 1, which sets 0x04, and any other index gives 3, which sets 0x0C.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class ModeChoiceDialogListener implements DialogInterface.OnClickListener {

    ModeChoiceDialogListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (which == 0) {
            mCtx.idleCounter = 1;
        } else {
            mCtx.idleCounter = 3;
        }
    }

    private final FlightPage mCtx;
}
