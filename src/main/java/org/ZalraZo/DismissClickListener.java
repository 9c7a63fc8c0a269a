package org.ZalraZo;

import android.view.View;

// Function: Reset stage flag and dismiss dialog when dismiss button is clicked
final class DismissClickListener implements View.OnClickListener {

        final DeviceControlPanel owner;

        DismissClickListener(DeviceControlPanel dcpanel) {
                owner = dcpanel;
        }


        @Override
        public final void onClick(View v) {
                // Stage is reset before dismissing, so it is already 0 when the dialog closes.
                owner.stage = 0;
                owner.stageDialog.dismiss();
        }
}
