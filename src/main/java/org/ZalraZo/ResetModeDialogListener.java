package org.ZalraZo;

import android.content.DialogInterface;

final class ResetModeDialogListener implements DialogInterface.OnClickListener {

    ResetModeDialogListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only syncTargets is reset here; activityState is left as it was.
        mCtx.syncTargets = 0;
    }

    private final FlightPage mCtx;
}
