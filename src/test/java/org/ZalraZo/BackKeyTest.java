/*
 * Walks YSwifi through a table of pages, pressing Back on each and checking which ViewFlipper
 * child is shown. It then checks that the pages opened by the settings buttons on pages 0 and 1
 * return to the page they came from.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ViewFlipper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 7, J3: the Back key moves up from each page as YSwifi.onKeyDown sets out; page 6 keeps it. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	@Test
	public void backKeyMovesUpOnePage() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		ViewFlipper flipper = (ViewFlipper) app.findViewById(R.id.flipper);
		// {page shown, page after Back}; page 2 goes back to where it was opened from
		int[][] moves = {{5, 1}, {4, 2}, {3, 0}, {1, 0}, {7, 1}, {8, 4}, {6, 6}};
		for (int[] move : moves) {
			app.selectTab(move[0]);
			assertTrue(app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertEquals("from page " + move[0], move[1], flipper.getDisplayedChild());
		}
		// Opened by a button instead of selectTab, so Back must return to the page holding that
		// button: 0 here, then 1 below.
		app.findViewById(R.id.page_main_button_settings).performClick();
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, flipper.getDisplayedChild());
		app.selectTab(1);
		app.findViewById(R.id.page_flightinfo_settings_imageView).performClick();
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, flipper.getDisplayedChild());
	}
}
