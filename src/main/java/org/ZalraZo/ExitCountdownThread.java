/*
 * Runs a six-second countdown that shows the page's spare toast once per second. It then renames
 * the file at savedPath to a fixed SD-card path if that file exists, and kills the process. Any
 * exception, including an interrupted sleep, is swallowed, so the process still exits.
 */
package org.ZalraZo;

import android.os.Process;

import java.io.File;

final class ExitCountdownThread extends Thread {
    final FlightDataHandler state;

    ExitCountdownThread(FlightDataHandler state) {
        super();
        this.state = state;
    }

    @Override
    public final void run() {
        try {
            int i = 0;
            while (i < 6) {
                sleep(1000);
                this.state.ui.spareToast.show();
                i++;
            }
            File newFile = new File("/mnt/sdcard/TTRHerohj/T-1min.hj");
            File file = new File(this.state.savedPath);
            if (file.exists()) {
                file.renameTo(newFile);
            }
        } catch (Exception ex) {
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
