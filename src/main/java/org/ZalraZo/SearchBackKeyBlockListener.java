/*
 * Returns true for Search and Back key events, on both press and release, so the dialog treats
 * them as handled and Back does not cancel it.
 */
package org.ZalraZo;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchBackKeyBlockListener implements DialogInterface.OnKeyListener {

        final DeviceControlPanel owner;

        SearchBackKeyBlockListener(DeviceControlPanel dcpanel) {
                owner = dcpanel;
        }


        @Override
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
        }
}
