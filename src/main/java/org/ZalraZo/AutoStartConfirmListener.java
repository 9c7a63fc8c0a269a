/*
 * Handles the auto-start button by storing command 88 on the page, then opening the confirm dialog
 * with the auto-start hint text.
 */
package org.ZalraZo;

import android.view.View;

final class AutoStartConfirmListener implements View.OnClickListener {
    final FlightPage activity;

    AutoStartConfirmListener(FlightPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.command = 88;
        this.activity.createConfirmDialog(this.activity.activity.getString(R.string.dlghint_autostart).toString()).show();
    }
}
