/*
 * Dialog listener reached through ButtonClickHandler's owner, whose commHandler.sendModeAll gets
 * the one-byte 0x92. It pairs with CloseParachuteListener, which sends 0x91 the same way.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class OpenParachuteListener implements DialogInterface.OnClickListener {

        final ButtonClickHandler owner;

        OpenParachuteListener(ButtonClickHandler bchand) {
                owner = bchand;
        }


        @Override
        public final void onClick(DialogInterface dialog, int which) {
                // Any button of this dialog sends 0x92. which is ignored.
                owner.owner.commHandler.sendModeAll((byte) 0x92);
        }
}
