/*
 * Each click of the button it is set on goes straight to the host's commHandler. The clicked View
 * is not read, and nothing on the panel changes.
 */
package org.ZalraZo;

import android.view.View;

final class GetFunctionsClickListener implements View.OnClickListener {

        final DeviceControlPanel owner;

        GetFunctionsClickListener(DeviceControlPanel dcpanel) {
                owner = dcpanel;
        }

        @Override
        public final void onClick(View v) {
                // One-byte command 0x8F via sendModeAll, with no payload.
                owner.host.commHandler.sendModeAll((byte) 0x8F);
        }
}
