/*
 * Puts the plane at a position with an stp frame, sets a target through the web view's "android"
 * JavaScript interface, then goes through the fly-to dialog and the distance confirmation. It
 * decodes the frame that goes out as little-endian.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J27: a map point more than 100 m from the plane, after the fly-to dialog and the distance confirm, goes out as frame 81. */
@RunWith(RobolectricTestRunner.class)
public class PointFlightTest {

	@Test
	public void flyToSendsTargetAfterDistanceConfirm() throws Exception {
		FlightPage page = ((YSwifi) StartApp.start(RuntimeEnvironment.getApplication())).flightState;
		try (Link link = new Link()) {
			link.send(Link.frame("stpFrame", 22.5f, 113.9f, 12.3f, 23f, 9, 1)); // the plane's position
			((MapJsBridge) shadowOf(page.webView).getJavascriptInterface("android")).setFlyto(22.51, 113.9); // the map's tap
			page.flyToButton.performClick();
			AlertDialog flyTo = ShadowAlertDialog.getLatestAlertDialog();
			// Draining just before the click makes command() return the frame the fly-to choice
			// sends.
			link.drain();
			flyTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // option 0: fly to the point
			shadowOf(Looper.getMainLooper()).idle();
			// 22.51 against 22.5 is 0.01 degree, about 1.1 km and well over 100 m, so a
			// confirmation dialog replaces the fly-to dialog.
			assertNotSame(flyTo, ShadowAlertDialog.getLatestAlertDialog()); // about 1.1 km: confirm first
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Layout: code 81 at 5, target latitude and longitude as floats at 6 and 10, and the
			// code again at 22.
			ByteBuffer f = ByteBuffer.wrap(link.command()).order(ByteOrder.LITTLE_ENDIAN);
			assertEquals(81, f.get(5));
			assertEquals(22.51f, f.getFloat(6), 0f);
			assertEquals(113.9f, f.getFloat(10), 0f);
			assertEquals(81, f.get(22));
		}
	}
}
