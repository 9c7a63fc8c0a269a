/*
 * On click, sets the owning panel's paramsMode back to 0 and then dismisses its hintDialog.
 */
package org.ZalraZo;

import android.view.View;

final class ResetAndDismissClickListener implements View.OnClickListener {

        final DeviceControlPanel owner;

        ResetAndDismissClickListener(DeviceControlPanel dcpanel) {
                owner = dcpanel;
        }


        @Override
        public final void onClick(View v) {
                owner.paramsMode = 0;
                owner.hintDialog.dismiss();
        }

}
