package org.ZalraZo;

import android.view.View;

/**
 * 点击时发送模式字节 -107
 * @see org.ZalraZo.FlightPage
 */
final class StartCommandClickListener implements View.OnClickListener {

    /**
     * 构造方法。将外部对象 {@link FlightPage} 存入内部变量
     * @param flightPage 外部对象 {@link FlightPage}
     */
    StartCommandClickListener(FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onClick(View v) {
        // Every click sends mode byte -107 through sendModeAll at once, with no confirm dialog.
        mCtx.commHandler.sendModeAll((byte)(-107));
    }

    private final FlightPage mCtx;
}
