/*
 * Feeds the app telemetry frames for 6 s, then stops and waits up to 10 s for a new toast, which
 * must be the link hint on a red background.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkLostTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/** While frames come the red link hint stays away; about 3 s of ticks without frames show it. */
	@Test
	public void noFramesShowTheRedCommHint() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		// The communication log goes to a temporary file, removed with the folder.
		app.flightState.commHandler.logFilePath = new File(folder.getRoot(), "T1.hj").getPath();
		String hint = app.getString(R.string.toast_commhint);
		byte[] stp = Link.frame("stpFrame", 22.5f, 113.9f, 12.3f, 23f, 9, 1);
		int shown;
		try (Link link = new Link()) {
			// 2 s of frames let the ticks queued while the app started run (their hints may show)
			for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end;) link.send(stp);
			// The toast count after warm-up is the baseline.
			shown = ShadowToast.shownToastCount();
			// Each send pumps 300 ms, so frames keep arriving throughout these 4 s.
			for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end;) link.send(stp);
		}
		assertEquals(shown, ShadowToast.shownToastCount());
		// Polls every 100 ms until a new toast shows or 10 s pass.
		for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == shown
				&& System.currentTimeMillis() < end;) Link.pump(100);
		assertTrue(ShadowToast.shownToastCount() > shown);
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		// The background is read from the view HostShadows.TextToast attaches.
		assertEquals(Color.RED, ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
	}
}
