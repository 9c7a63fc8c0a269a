/*
 * Thread that calls sendModeAll on the ButtonClickHandler owner's commHandler, pausing half a
 * second after each call.
 */
package org.ZalraZo;

final class RepeatSendThread extends Thread {

        final ButtonClickHandler owner;

        RepeatSendThread(ButtonClickHandler bchand) {
                owner = bchand;
        }


        // sends command 0xE6 six times, every 500 ms
        @Override
        public final void run() {

                try {
                        for (int i = 0; i < 6; ++i) {
                                owner.owner.commHandler.sendModeAll((byte) 0xE6);
                                // The sleep follows every send, so a run lasts about three
                                // seconds; an exception ends the remaining sends silently.
                                Thread.sleep(500);
                        }
                } catch (Exception e) {
                }
        }
}
