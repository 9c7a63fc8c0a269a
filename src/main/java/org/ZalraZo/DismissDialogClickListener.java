/*
 * Any button of the dialog closes it and sets the app's activityState back to 0, the same reset
 * AddressSelectListener performs.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

        final FlightPage owner;

        DismissDialogClickListener(FlightPage mapClass) {
                owner = mapClass;
        }


        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                owner.app.activityState = 0;
        }
}
