/*
 * Handles the land button by storing command 87 on the page, then showing the confirm dialog with
 * the landing hint.
 */
package org.ZalraZo;

import android.view.View;

final class LandConfirmListener implements View.OnClickListener {
    final FlightPage activity;

    LandConfirmListener(FlightPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.command = 87;
        this.activity.createConfirmDialog(this.activity.activity.getString(R.string.dlghint_land).toString()).show();
    }
}
