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
        // Empty or non-numeric text shows the hint and sends nothing; values outside -128..127
        // wrap, e.g. 200 becomes -56.
        if (!mCtx.holdNumbers(true, mByteEdit))
            return;
        String byteEditStr = mByteEdit.getText().toString();
        byte newByte = (byte) Integer.parseInt(byteEditStr);
        mCtx.commHandler.sendModeCommand(newByte);
    }

    private final FlightPage mCtx;
    private final EditText mByteEdit;
}
