/*
 * Click handler that sends one fixed mode byte through commHandler.sendModeAll. It reads no input
 * and changes no FlightPage field.
 */
package org.ZalraZo;

import android.view.View;

/**
 * 点击时发送模式字节 -106
 * @see org.ZalraZo.FlightPage
 */
final class StopCommandClickListener implements View.OnClickListener {

    StopCommandClickListener(FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(View v) {
        mCtx.commHandler.sendModeAll((byte)(-106));
    }

    private final FlightPage mCtx;
}
