package org.ZalraZo;

import android.content.DialogInterface;

final class ClearFlagAndRefreshListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    ClearFlagAndRefreshListener(FlightPage page) {
        activity = page;
    }

    /**
     * State is cleared first, so dispatchCommand runs with app.state already 0.
     */
    public void onClick(DialogInterface dialog, int id) {
        activity.app.state = 0;

        activity.dispatchCommand();
    }
}
