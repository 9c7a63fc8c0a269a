/*
 * Sends two controller notice frames over the test Link and compares the latest AlertDialog before
 * and after each. assertSame on the earlier dialog is how the test shows that $DOCAP opened
 * nothing.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ControllerNoticeTest {

	/** The controller's $DOYMA notice shows its hint dialog; $DOCAP is ignored. */
	@Test
	public void doymaShowsItsHintAndDocapNothing() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		// The dialog left from start-up, which may be null, is the baseline for the $DOCAP check.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		try (Link link = new Link()) {
			link.send(Link.frame("frame", "$DOCAP", 6));
			assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
			link.send(Link.frame("frame", "$DOYMA", 6));
		}
		assertEquals(app.getString(R.string.pub_sroll),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
