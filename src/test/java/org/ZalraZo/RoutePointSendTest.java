/*
 * Adds two route points, selects the second, picks "Mark point" from the chooser, then scans the
 * frames on the Link for code 83 and decodes it as little-endian. Afterwards it checks the marker
 * image call sent to the map.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoutePointSendTest {

	/** Select a point and choose "Mark point": its waypoint frame 83 goes out with the point's floats. */
	@Test
	public void markPointSendsWaypointFrame() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		MapJsBridge bridge = MapSteps.bridge(page);
		bridge.Addpt(22.5f, 113.9f);
		bridge.Addpt(22.6f, 113.95f);
		try (Link link = new Link()) {
			link.drain();
			bridge.Select(1);
			MapSteps.item(1);
			MapSteps.ok();
			byte[] frame = null;
			// Takes frames until one with code 83 at index 5 appears or receive() returns null.
			for (byte[] f; frame == null && (f = link.receive()) != null;)
				if (f[5] == 83) frame = f;
			assertNotNull(frame);
			ByteBuffer b = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
			// The point number sent is 2 for index 1, so it counts from 1.
			assertEquals(2, frame[6]);
			assertEquals(22.6f, b.getFloat(7), 0f);
			assertEquals(113.95f, b.getFloat(11), 0f);
			// Offset 15 holds the int 9999, and offset 21 holds 90.
			assertEquals(9999, b.getInt(15));
			assertEquals(90, frame[21]);
		}
		// The selected point's marker image is set to 1 on the map.
		assertEquals("javascript:setkywayptimg(1,1)", MapSteps.lastUrl(page));
	}
}
