/*
 * Click handler that copies the height typed in etHeight into FlightPage's targetAltEdit, stores
 * 106 in command and shows a confirm dialog. The typed text is not checked for being a number
 * here.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class HeightUpdateClickListener implements View.OnClickListener {

    HeightUpdateClickListener(final FlightPage flightPage, final EditText etHeight) {
        mCtx = flightPage;
        mEtHeight = etHeight;
    }

    @Override
    public void onClick(final View v) {
        final String heightStr = mEtHeight.getText().toString();
		 // subSequence(0, length) is the whole string, so an empty entry copies as empty text.
		 mCtx.targetAltEdit.setText(heightStr.subSequence(0, heightStr.length()));
		mCtx.command = 106;
        final AlertDialog confirmDialog = mCtx.createConfirmDialog(mCtx.activity.getString(R.string.dlghint_genggaigaodu).toString());
        confirmDialog.show();
    }

    private final FlightPage mCtx;
    private final EditText mEtHeight;
}
