/*
 * Consumes Search and Back key events on a dialog by returning true for them, so those keys cannot
 * cancel it; every other key is reported as unhandled.
 */
package org.ZalraZo;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyBlockListener implements DialogInterface.OnKeyListener {

        final DeviceControlPanel owner;

        BackKeyBlockListener(DeviceControlPanel dcpanel) {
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
