package org.ZalraZo;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    DialogDismissListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // Only resets activityState to 0; no other FlightPage state changes.
        mCtx.app.activityState = 0;
    }

    private final FlightPage mCtx;
}
