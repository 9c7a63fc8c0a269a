/*
 * Runs the crash path end to end: a thread throws, and the installed handler starts
 * UncaughtExDisplayActivity and kills the process, which ShadowProcess records instead of ending
 * the test. The test then builds the crash screen from the captured intent and reads the trace it
 * shows. Finally it presses Send and checks the chooser that wraps an ACTION_SEND mail intent.
 */
package org.ZalraZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Issue 7, J60: an uncaught exception opens the crash screen with its stack trace and ends the process; Send hands it to a mail app. */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

	@Test
	public void uncaughtExceptionShowsCrashScreen() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		StartApp.start(application);
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("link lost");
		}, "crashing");
		crash.start();
		// join makes sure the handler has run before the checks below.
		crash.join();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		Intent next = shadowOf(application).getNextStartedActivity();
		assertEquals(UncaughtExDisplayActivity.class.getName(), next.getComponent().getClassName());
		UncaughtExDisplayActivity screen = Robolectric.buildActivity(UncaughtExDisplayActivity.class, next).setup().get();
		String shown = ((TextView) screen.findViewById(R.id.textViewContentDisplay)).getText().toString();
		assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: link lost"));
		// The trace names this test class because the throwing lambda is defined here.
		assertTrue(shown, shown.contains("at org.ZalraZo.CrashScreenTest"));

		screen.findViewById(R.id.buttonSendEmailDisplay).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"crash-report@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The mail body starts with the same trace text the screen shows.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(shown));
	}
}
