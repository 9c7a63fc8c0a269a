/*
 * Dialog button handler that returns FlightPage's shared activityState to 0. It reads neither the
 * dialog nor the which index.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {

    DialogCloseListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Resets only activityState to 0; nothing is sent.
        mCtx.app.activityState = 0;
    }

    private final FlightPage mCtx;
}
