/*
 * Starts the whole app the way the launcher would; other tests use the same start-up through
 * start(Context). start() stores the loopback address as the AP address and builds the launcher
 * activity from the package's launch intent. It then runs the main looper for 4 s and builds
 * whichever activity that one started, passing the same intent. The test method prints the
 * flipper's displayed page and all visible text of the final screen.
 */
package org.ZalraZo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start with Robolectric as its host (README: mvn -B -q test -Dtest=StartApp): points the
 * AP address at this machine, starts the launcher activity, lets its fade end, follows the intent
 * it starts into the main activity and prints the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity main = start(RuntimeEnvironment.getApplication());
		System.out.println("== " + main.getClass().getName() + ", page "
				+ ((ViewFlipper) main.findViewById(R.id.flipper)).getDisplayedChild());
		print(main.getWindow().getDecorView());
	}

	/** Starts the app from its launcher and returns the activity it ends on. */
	@SuppressWarnings("unchecked")
	static Activity start(Context context) throws Exception {
		// commit() writes synchronously, so the address is stored before any activity reads it.
		context.getSharedPreferences("netinfo", Context.MODE_PRIVATE).edit().putString("APIP", "127.0.0.1").commit();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		// Four seconds covers the 3 s of splash frames that SplashTest expects before the next
		// activity is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
	}

	private static void print(View view) {
		// A view that is not shown, or that has no visible rectangle, is skipped together with all
		// its children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
		// Buttons and edit fields are TextView subclasses, so their labels print too; empty text
		// is skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
