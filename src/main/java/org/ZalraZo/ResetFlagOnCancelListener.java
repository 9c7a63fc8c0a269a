/*
 * Dialog listener that writes 0 into the DeviceControlPanel's functionsEnabled field. It sends
 * nothing and touches no other panel state.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class ResetFlagOnCancelListener implements DialogInterface.OnClickListener {

        final DeviceControlPanel owner;

        ResetFlagOnCancelListener(DeviceControlPanel dcpanel) {
                owner = dcpanel;
        }


        @Override
        public final void onClick(DialogInterface dialog, int which) {
                // Clears functionsEnabled whichever dialog button was pressed. which is ignored.
                owner.functionsEnabled = 0;
        }
}
