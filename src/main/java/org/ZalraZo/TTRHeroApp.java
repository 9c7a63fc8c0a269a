package org.ZalraZo;

import android.app.Application;

public class TTRHeroApp extends Application {

	// Activity State ID, e.g. 1 while the manual is shown
	public int activityState = 0;

	/**
	 * Adds nothing beyond the default; shared state lives in activityState.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
