package org.ZalraZo;

import android.content.DialogInterface;

final class DialogClearListener implements DialogInterface.OnClickListener {

    DialogClearListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // Only resets activityState to 0; no other FlightPage state changes.
        mCtx.app.activityState = 0;
    }

    private final FlightPage mCtx;
}
