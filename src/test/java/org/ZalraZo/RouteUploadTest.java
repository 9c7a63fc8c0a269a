/*
 * Checks that the auto-mission tool sends each map point as a command-83 frame and marks the point
 * uploaded once its $SETD echo comes back. The test plays the device itself: it reads every frame
 * the app sends, records the point index of each 83 and answers with an echo built from that
 * frame. It stops when the second point reaches upload state 2 or after 10 s.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteUploadTest {

	/** The tool dialog's auto mission uploads the points one by one as frame 83; each $SETD echo marks its point done. */
	@Test
	public void autoMissionUploadsPointsUntilEchoed() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		MapJsBridge bridge = MapSteps.bridge(page);
		bridge.Addpt(22.5f, 113.9f);
		bridge.Addpt(22.6f, 113.9f);
		List<Integer> sent = new ArrayList<>();
		try (Link link = new Link()) {
			MapSteps.tool(page, R.id.RadioButton04);
			long end = System.currentTimeMillis() + 10000;
			// The loop waits on point 1 (the second, zero-based) because points go out in order,
			// and the 10 s deadline keeps a lost echo from hanging the test.
			while (page.skyway.getPoint(1).uploadState != 2 && System.currentTimeMillis() < end) {
				Link.pump(50);
				for (byte[] f; (f = link.receive()) != null;)
					if (f[5] == 83) {
						// Byte 6 carries the one-based point index, so two points sent once each
						// give [1, 2].
						sent.add((int) f[6]);
						link.send(Link.frame("setdFrame", f));
					}
			}
		}
		assertEquals(Arrays.asList(1, 2), sent);
		assertEquals(2, page.skyway.getPoint(0).uploadState);
		assertEquals(2, page.skyway.getPoint(1).uploadState);
		assertEquals("javascript:setkywayptimg(1,2)", MapSteps.lastUrl(page));
	}
}
