/*
 * Posts a Message with what 1000 to the given ControllerHandler about every 10 ms, from whichever
 * thread runs it; run never returns.
 */
package org.AlnoTix;

import android.os.Message;

// generates heartbeats
public final class HeartbeatTimer implements Runnable {

        ControllerHandler handler;

        HeartbeatTimer(ControllerHandler handler) {
                this.handler = handler;
        }


        @Override
        public final void run() {

                while (true) {
                        // Any exception, an interrupted sleep included, is printed and the outer
                        // loop restarts the ticks.
                        try {
                                while (true) {
                                        Thread.sleep(10);
                                        Message m = Message.obtain();
                                        m.what = 1000;
                                        handler.sendMessage(m);
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }
}
