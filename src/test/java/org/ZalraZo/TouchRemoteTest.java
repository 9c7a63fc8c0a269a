/*
 * Opens the mobile-control page, switches remote control on and presses the pad halfway between
 * its top edge and its centre. It then checks the band and the six values in the frame the app
 * sends.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.time.Duration;
import org.AlnoTix.LineView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17: with remote control on, a touch in the top band of the mobile-control pad sends the joystick frame. */
@RunWith(RobolectricTestRunner.class)
public class TouchRemoteTest {

	@Test
	public void touchSendsJoystickFrame() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		app.findViewById(R.id.page_flightinfo_mobilecontrol_imageView).performClick();
		app.findViewById(R.id.page_mobliecontrol_openremotecontrol).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // layout: the pad gets its size
		LineView pad = app.flightState.lineView;
		// With centerY 200, y is 100 and each value is (200 - 100) * 50 / 200 = 25. Integer
		// division keeps it at 25 for an odd centerY too: 201 gives 101 * 50 / 201 = 25.
		int x = pad.centerX, y = pad.centerY / 2; // top band, half way up
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, so the frame is read while the touch is still held.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		try (Link link = new Link()) {
			Link.pump(100);
			link.drain();
			byte[] f = link.command();
			assertEquals(1, f[5]);  // band: top
			assertEquals(1, f[6]);
			for (int i = 7; i < 13; i++) assertEquals(25, f[i]); // (centerY - y) * 50 / centerY
		}
	}
}
