/*
 * Key listener for a dialog that reports Search and Back as handled by returning true, so pressing
 * them leaves the dialog open; other keys return false and keep their default handling.
 */
package org.ZalraZo;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuBackKeyBlockListener implements DialogInterface.OnKeyListener {

        final DeviceControlPanel owner;

        MenuBackKeyBlockListener(DeviceControlPanel dcpanel) {
                owner = dcpanel;
        }


        @Override
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                boolean res = false;

                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK)
                        res = true;

                return res;
        }
}
