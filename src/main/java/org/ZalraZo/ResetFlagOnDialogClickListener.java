/*
 * Whichever dialog button is pressed, sets the panel's functionsEnabled back to 0; the listener
 * does not dismiss the dialog itself.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class ResetFlagOnDialogClickListener implements DialogInterface.OnClickListener {

        final DeviceControlPanel owner;

        ResetFlagOnDialogClickListener(DeviceControlPanel dcpanel) {
                owner = dcpanel;
        }


        @Override
        public final void onClick(DialogInterface dialog, int which) {
                owner.functionsEnabled = 0;
        }
}
