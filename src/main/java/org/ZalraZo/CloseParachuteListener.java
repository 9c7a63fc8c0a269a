/*
 * Dialog listener that reaches the activity through its ButtonClickHandler's owner and sends a
 * one-byte command through that activity's commHandler.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class CloseParachuteListener implements DialogInterface.OnClickListener {

        final ButtonClickHandler owner;

        CloseParachuteListener(ButtonClickHandler bchand) {
                owner = bchand;
        }


        @Override
        public final void onClick(DialogInterface dialog, int which) {
                // Any button of this dialog sends 0x91. which is ignored.
                owner.owner.commHandler.sendModeAll((byte) 0x91);
        }
}
