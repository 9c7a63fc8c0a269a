package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
 * Issue 6, the PDF manual. The main page's manual button (page_main_button_news, see
 * PageNavClickListener) starts MuPDFActivity with a plain explicit intent; these tests start the
 * activity with that same intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualTest {

	private final Locale savedLocale = Locale.getDefault();

	/** Sees no app assets, as when the manual for the current locale is missing. */
	public static class NoManualActivity extends MuPDFActivity {
		@Override
		public AssetManager getAssets() {
			return Resources.getSystem().getAssets();
		}
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(savedLocale);
	}

	// DocLoadRunnable loads on its own thread, then posts message 1, which adds the reader view.
	private static void waitForLoad(MuPDFActivity activity) throws InterruptedException {
		for (int i = 0; i < 500 && activity.docViewReader.getParent() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(activity.docViewReader.getParent());
	}

	@Test
	public void manualButtonOpensEnglishManualWithAllItsPages() throws Exception {
		Locale.setDefault(Locale.US);
		Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), MuPDFActivity.class);
		ActivityController<MuPDFActivity> controller = Robolectric.buildActivity(MuPDFActivity.class, intent).setup();
		MuPDFActivity activity = controller.get();
		TTRHeroApp app = (TTRHeroApp) activity.getApplication();
		assertEquals(1, app.activityState);

		waitForLoad(activity);
		assertNotNull(activity.docReader);
		// manual-english.pdf has 3 pages
		assertEquals(3, activity.docReader.countPages());
		assertEquals(3, activity.docViewReader.getAdapter().getCount());

		activity.findViewById(R.id.page_manuall_BackButton).performClick();
		assertTrue(activity.isFinishing());
		controller.destroy();
		assertEquals(0, app.activityState);
	}

	@Test
	public void missingManualOpensNothing() throws Exception {
		Locale.setDefault(Locale.GERMANY);
		MuPDFActivity activity = Robolectric.buildActivity(NoManualActivity.class).setup().get();

		waitForLoad(activity);
		assertNull(activity.docReader);
		assertEquals(0, activity.docViewReader.getAdapter().getCount());
	}
}
