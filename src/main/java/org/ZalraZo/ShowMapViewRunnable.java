package org.ZalraZo;

import android.view.View;

// hides the hint text and re-enables capturing
final class ShowMapViewRunnable implements Runnable {

        final DelayedUiThread owner;

        ShowMapViewRunnable(DelayedUiThread thread) {
                owner = thread;
        }


        /**
         * Posted through runOnUiThread because it changes views.
         */
        @Override
        public final void run() {

                // set text to invisible
                owner.owner.captureHintText.setVisibility(View.INVISIBLE);
                // set text to visible
                owner.owner.captureText.setVisibility(View.VISIBLE);
                // set button status flag to enabled
                owner.owner.captureButton.setEnabled(true);
        }
}
