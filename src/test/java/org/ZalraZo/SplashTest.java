/*
 * Steps the splash screen's main looper 500 ms at a time and checks the logo background at each of
 * the seven frames. It then checks that the main activity was started and that the splash is
 * finishing.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7, J1: SplashActivity shows its seven frames 500 ms apart, then opens YSwifi and finishes. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void sevenFramesThenMainScreen() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View logo = splash.findViewById(R.id.login);
		int[] frames = {R.drawable.img01, R.drawable.img02, R.drawable.img03, R.drawable.img04,
				R.drawable.img05, R.drawable.img06, R.drawable.img07};
		for (int i = 0; i < frames.length; i++) {
			// Frame 0 is checked right after setup, and each later frame needs 500 ms more of
			// looper time, so frame 6 is reached at 3000 ms.
			if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals("frame " + i, frames[i], shadowOf(logo.getBackground()).getCreatedFromResId());
			// No activity may be started before the last frame; the null result leaves nothing
			// consumed for the final check.
			if (i < frames.length - 1) assertNull(shadowOf(splash).getNextStartedActivity());
		}
		assertEquals(YSwifi.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
