/*
 * Opens the PDF manual two ways: from the main page's button in a US locale, rebuilding the
 * started intent into a MuPDFActivity and checking its page count and back button, and directly
 * through NoManualActivity in a German locale, where nothing loads.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

/**
 * Issue 6, the PDF manual: from the app's start, the main page's manual button opens MuPDFActivity,
 * which loads the manual for the locale; a missing manual opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualTest {

	/**
	 * Captured when the test object is made, so restoreLocale can undo each test's
	 * Locale.setDefault.
	 */
	private final Locale savedLocale = Locale.getDefault();

	/** Sees no app assets, as when the manual for the current locale is missing. */
	public static class NoManualActivity extends MuPDFActivity {
		@Override
		public AssetManager getAssets() {
			// System assets hold no app files, so any manual lookup fails.
			return Resources.getSystem().getAssets();
		}
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(savedLocale);
	}

	// DocLoadRunnable loads on its own thread, then posts message 1, which adds the reader view.
	private static void waitForLoad(MuPDFActivity activity) throws InterruptedException {
		// Polls at most 500 times 10 ms, about 5 s, running the main looper each time so message 1
		// is handled.
		for (int i = 0; i < 500 && activity.docViewReader.getParent() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(activity.docViewReader.getParent());
	}

	@Test
	public void manualButtonOpensEnglishManualWithAllItsPages() throws Exception {
		Locale.setDefault(Locale.US);
		YSwifi main = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		main.findViewById(R.id.page_main_button_news).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Robolectric only records the started intent; the activity is built and set up from it
		// here.
		ActivityController<MuPDFActivity> controller = Robolectric.buildActivity(MuPDFActivity.class, intent).setup();
		MuPDFActivity activity = controller.get();
		// The shared app object's activityState reads 1 while the manual is open and 0 after it is
		// destroyed.
		assertEquals(1, main.app.activityState);

		waitForLoad(activity);
		// manual-english.pdf has 3 pages
		assertEquals(3, activity.docReader.countPages());
		assertEquals(3, activity.docViewReader.getAdapter().getCount());

		activity.findViewById(R.id.page_manuall_BackButton).performClick();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(0, main.app.activityState);
	}

	@Test
	public void missingManualOpensNothing() throws Exception {
		Locale.setDefault(Locale.GERMANY);
		MuPDFActivity activity = Robolectric.buildActivity(NoManualActivity.class).setup().get();

		waitForLoad(activity);
		// With no manual, docReader stays null and the reader's adapter is empty, yet the view is
		// still added.
		assertNull(activity.docReader);
		assertEquals(0, activity.docViewReader.getAdapter().getCount());
	}
}
