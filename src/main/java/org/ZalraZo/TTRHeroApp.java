package org.ZalraZo;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

public class TTRHeroApp extends Application {

	// Activity State ID, e.g. 1 while the manual is shown
	public int activityState = 0;

	/**
	 * Shared state lives in activityState. An uncaught exception opens UncaughtExDisplayActivity
	 * with its stack trace.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> startActivity(new Intent(this, UncaughtExDisplayActivity.class)
				.putExtra("err", Log.getStackTraceString(e)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
	}

}
