/*
 * Opens the transmitter calibration page from the flight page and checks that it sends command
 * 117. It also checks the capture button's lockout of about 6 s with its hint, and the command 102
 * that the button sends once enabled.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ViewFlipper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J39: the transmitter calibration page sends 117, enables capture about 6 s later, and capture sends 102. */
@RunWith(RobolectricTestRunner.class)
public class TransmitterCalibrationTest {

	@Test
	public void calibrationPageThenCapture() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		try (Link link = new Link()) {
			// The link is drained before each click, so the frame read next comes from that click.
			link.drain();
			page.calibrationImage.performClick();
			assertEquals(8, ((ViewFlipper) app.findViewById(R.id.flipper)).getDisplayedChild());
			assertEquals(117, link.command()[5]);
			assertFalse(page.captureButton.isEnabled());
			assertEquals(View.VISIBLE, page.captureHintText.getVisibility());
			// 6500 ms of app time passes the lockout of about 6 s with some margin.
			Link.pump(6500);
			assertTrue(page.captureButton.isEnabled());
			assertEquals(View.INVISIBLE, page.captureHintText.getVisibility());
			assertEquals(View.VISIBLE, page.captureText.getVisibility());
			link.drain();
			page.captureButton.performClick();
			assertEquals(102, link.command()[5]);
		}
	}
}
