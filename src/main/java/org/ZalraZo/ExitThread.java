/*
 * Calls finish on the activity and then, on this same thread, kills its own process, so the kill
 * follows the finish call directly.
 */
package org.ZalraZo;

import android.os.Process;

/**
 * Started on double-Back and on menu Quit once the link is closed; ends the activity and the
 * process.
 */
final class ExitThread extends Thread {
    final YSwifi activity;

    ExitThread(YSwifi activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
        Process.killProcess(Process.myPid());
    }
}
