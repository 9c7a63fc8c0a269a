/*
 * Handles the open-route button by storing command 122 on the page, then showing the confirm
 * dialog with its hint.
 */
package org.ZalraZo;

import android.view.View;

final class OpenRouteConfirmListener implements View.OnClickListener {
    final FlightPage activity;

    OpenRouteConfirmListener(FlightPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.command = 122;
        this.activity.createConfirmDialog(this.activity.activity.getString(R.string.dlghint_openhangxian).toString()).show();
    }
}
