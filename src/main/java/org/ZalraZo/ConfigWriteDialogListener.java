package org.ZalraZo;

import android.content.DialogInterface;

final class ConfigWriteDialogListener implements DialogInterface.OnClickListener {

    ConfigWriteDialogListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        mCtx.app.activityState = 0;
        sendBatteryAlert(mCtx, mCtx.idleCounter);
    }

    /**
     * Copies the current 20 config bytes, writes the given value into bits 2-3 of byte 18 and sends them.
     */
    private void sendBatteryAlert(FlightPage ctx, int alertSetting) {
        // A copy is edited so paramBytes itself is left unchanged.
        byte[] bq = new byte[20];
        for (int i = 0; i < 20; i++) {
            bq[i] = ctx.commHandler.paramBytes[i];
        }
        // 243 keeps every bit except 2-3; e.g. idleCounter 3 then sets 0x0C and 1 sets 0x04.
        bq[18] &= 243;// 1111 0011
        bq[18] |= alertSetting << 2;// clear & set bits 2-3
        ctx.commHandler.sendChecksummed(bq);
    }

    private final FlightPage mCtx;
}
