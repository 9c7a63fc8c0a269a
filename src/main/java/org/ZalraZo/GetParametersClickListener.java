/*
 * Every click sends the same command through the panel host's commHandler. Neither the View
 * argument nor any panel state affects what is sent.
 */
package org.ZalraZo;

import android.view.View;

final class GetParametersClickListener implements View.OnClickListener {

        final DeviceControlPanel owner;

        GetParametersClickListener(DeviceControlPanel dcpanel) {
                owner = dcpanel;
        }


        @Override
        public final void onClick(View v) {
                // One-byte command 0x8E via sendModeAll, with no payload.
                owner.host.commHandler.sendModeAll((byte) 0x8E);
        }
}
