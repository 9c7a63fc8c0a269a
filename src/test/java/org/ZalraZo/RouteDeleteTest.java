/*
 * Builds a three-point route through the map bridge, deletes point 0 from the point chooser with a
 * confirmation, then clears the whole route from the tool dialog with another confirmation. Each
 * step checks the point list and the javascript sent to the map.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteDeleteTest {

	/** Delete a selected point (confirm), then delete the whole route from the tool dialog (confirm). */
	@Test
	public void deletePointThenRoute() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		MapJsBridge bridge = MapSteps.bridge(page);
		bridge.Addpt(22.5f, 113.9f);
		bridge.Addpt(22.6f, 113.9f);
		bridge.Addpt(22.7f, 113.9f);

		bridge.Select(0);
		// Item 2 is the delete choice. The first ok picks it and the second answers the
		// confirmation, whose title is checked in between.
		MapSteps.item(2);
		MapSteps.ok();
		assertEquals(app.getString(R.string.dlghint_delpt), org.robolectric.Shadows.shadowOf(MapSteps.latest()).getTitle().toString());
		MapSteps.ok();
		assertEquals(2, page.skyway.points.size());
		// The remaining points shift down, so the old point 1 at 22.6 is now index 0 with its
		// loiter time kept.
		assertEquals(22.6f, page.skyway.getPoint(0).latitude, 0f);
		assertEquals(65535, page.skyway.getPoint(0).loiterTime);
		assertEquals("javascript:delskywaypt(0)", MapSteps.lastUrl(page));

		MapSteps.tool(page, R.id.RadioButton05);
		assertEquals(app.getString(R.string.dlghint_delskyway), org.robolectric.Shadows.shadowOf(MapSteps.latest()).getTitle().toString());
		// One ok on the confirmation empties the route and clears it on the map.
		MapSteps.ok();
		assertEquals(0, page.skyway.points.size());
		assertEquals("javascript:clearSkyway()", MapSteps.lastUrl(page));
	}
}
