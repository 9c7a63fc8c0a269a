/*
 * Click handler that only asks for confirmation: it stores 123 in FlightPage.command and shows
 * FlightPage's confirm dialog with the dlghint_closerhangxian text, sending nothing itself.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.view.View;

final class CloseRangeClickListener implements View.OnClickListener {

    CloseRangeClickListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(final View v) {
        mCtx.command = 123;
        AlertDialog confirmDialog = mCtx.createConfirmDialog(mCtx.activity.getString(R.string.dlghint_closerhangxian).toString());
        confirmDialog.show();
    }

    private final FlightPage mCtx;
}
