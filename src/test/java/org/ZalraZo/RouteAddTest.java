/*
 * Opens the map page, picks route mode from the map tool dialog through MapSteps, then adds two
 * points and moves one with the MapJsBridge calls the map page makes. It then waits for the
 * periodic refresh that writes the route length into the tool hint.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;

import android.widget.ViewFlipper;
import org.AlnoTix.PathPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteAddTest {

	/** Map page, route mode from the tool dialog, points added and dragged as the page calls the bridge, route length text. */
	@Test
	public void routeModeAddsPointsAndShowsLength() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		app.findViewById(R.id.page_flightinfo_waypoint_imageView).performClick();
		assertEquals(7, ((ViewFlipper) app.findViewById(R.id.flipper)).getDisplayedChild());
		assertEquals("file:///android_asset/index2.html", MapSteps.lastUrl(page));

		MapSteps.tool(page, R.id.RadioButton01);
		assertEquals("javascript:setmapMode(1)", MapSteps.lastUrl(page));
		assertEquals(app.getString(R.string.dlghint_skyway), page.distHintText.getText().toString());

		MapJsBridge bridge = MapSteps.bridge(page);
		// An older firmware number is set before the points are added, and the assertions below
		// check the defaults the new points get under it.
		page.commHandler.firmwareVersion = 120000;
		bridge.Addpt(22.5f, 113.9f);
		bridge.Addpt(22.7f, 113.9f);
		// Moves point 1 to 22.51, so the route spans 0.01 degree of latitude.
		bridge.Updatept(22.51f, 113.9f, 1);
		assertEquals(2, page.skyway.points.size());
		PathPoint first = page.skyway.getPoint(0);
		assertEquals(0xffff, first.loiterTime);
		assertEquals(100, first.altitude);
		assertEquals(0, first.speed);
		assertEquals(22.51f, page.skyway.getPoint(1).latitude, 0f);

		// Polls for up to 5 s until the tool hint gets text.
		for (long end = System.currentTimeMillis() + 5000; page.toolHintText.length() == 0 && System.currentTimeMillis() < end;)
			Link.pump(100); // the length is refreshed every 100 ticks of 10 ms
		// 0.01 degree of latitude is 0.01 * pi / 180 * 6378.137 km = 1.11 km
		assertEquals(String.format(app.getString(R.string.dlghint_pathlen), 1.11f), page.toolHintText.getText().toString());
	}
}
