package org.ZalraZo;

import android.app.Application;

public class TTRHeroApp extends Application {

	// Activity State ID, e.g. 1 while the manual is shown
	public int activityState = 0;

	/**
	 * Shared state lives in activityState. An uncaught exception goes to UncaughtExceptionHandlerMy,
	 * which opens UncaughtExDisplayActivity with its stack trace.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandlerMy(this));
	}

}
