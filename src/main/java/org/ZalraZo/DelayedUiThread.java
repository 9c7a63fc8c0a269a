/*
 * Waits about six seconds, then runs ShowMapViewRunnable on the FlightPage activity's UI thread;
 * an exception, such as an interrupt, skips that step silently.
 */
package org.ZalraZo;

final class DelayedUiThread extends Thread {

        final FlightPage owner;

        DelayedUiThread(FlightPage mapClass) {
                owner = mapClass;
        }


        @Override
        public final void run() {

                try {

                        // Runs for i = 0 through 5, six one-second sleeps.
                        for (int i = 0; i <= 5; ++i) {
                                Thread.sleep(1000);
                        }

                        owner.activity.runOnUiThread(new ShowMapViewRunnable(this));
                } catch (Exception e) {

                }

        }
}
