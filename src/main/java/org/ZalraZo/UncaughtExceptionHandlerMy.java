package org.ZalraZo;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

/**
 * Set by TTRHeroApp: an uncaught exception starts UncaughtExDisplayActivity with its stack trace in
 * "err", then ends the process as ExitThread does, so the crash screen opens in a fresh process.
 */
final class UncaughtExceptionHandlerMy implements Thread.UncaughtExceptionHandler {
    final Context context;

    UncaughtExceptionHandlerMy(Context context) {
        this.context = context;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        this.context.startActivity(new Intent(this.context, UncaughtExDisplayActivity.class)
                .putExtra("err", Log.getStackTraceString(e)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Process.killProcess(Process.myPid());
    }
}
