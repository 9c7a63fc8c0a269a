package org.ZalraZo;

import android.content.DialogInterface;

final class DialogStateResetListener implements DialogInterface.OnClickListener {

    DialogStateResetListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Resets only activityState to 0; the dialog itself closes as usual.
        mCtx.app.activityState = 0;
    }

    private final FlightPage mCtx;
}
