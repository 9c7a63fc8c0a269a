package org.ZalraZo;

import android.view.View;
import android.widget.EditText;

final class SendByteFromTextClickListener implements View.OnClickListener {

    SendByteFromTextClickListener(FlightPage flightPage, EditText byteEdit) {
        mCtx = flightPage;
        mByteEdit = byteEdit;
    }

    @Override
    public void onClick(final View v) {
        String byteEditStr = mByteEdit.getText().toString();
        // parseInt throws on empty or non-numeric text; values outside -128..127 wrap, e.g. 200
        // becomes -56.
        byte newByte = (byte) Integer.parseInt(byteEditStr);
        mCtx.commHandler.sendModeCommand(newByte);
    }

    private final FlightPage mCtx;
    private final EditText mByteEdit;
}
