/*
 * Robolectric test of the map tool's automatic skyway, driven through MapJsBridge.Addpt calls and
 * the MapSteps helpers that open a tool and press OK. It checks three stages in order on one page:
 * too few points, a refused step value, and then a valid survey build.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import org.AlnoTix.PathPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoSkywayTest {

	/** The tool dialog's auto skyway: with 3 points the code's hint; with 4 the survey path replaces the route. */
	@Test
	public void autoSkywayBuildsSurveyPathFromFourPoints() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		MapJsBridge bridge = MapSteps.bridge(page);
		// Three corners of a square 0.002 degrees on a side; the fourth is added after the first
		// check.
		bridge.Addpt(22.500f, 113.900f);
		bridge.Addpt(22.502f, 113.900f);
		bridge.Addpt(22.502f, 113.902f);
		MapSteps.tool(page, R.id.RadioButton20);
		assertEquals(app.getString(R.string.dlghint_autoskyway4p), shadowOf(MapSteps.latest()).getTitle().toString());
		assertEquals(3, page.skyway.points.size());

		bridge.Addpt(22.500f, 113.902f);
		MapSteps.tool(page, R.id.RadioButton20);
		((EditText) MapSteps.latest().findViewById(R.id.EditTextJianGe)).setText("5.5");
		MapSteps.ok(); // a step that is no whole number: the hint, and the route stays
		assertEquals(app.getString(R.string.dlghint_number), MapSteps.latestTitle());
		assertEquals(4, page.skyway.points.size());
		// activityState 0 shows the dialog flag was cleared even though the step was refused.
		assertEquals(0, app.app.activityState);

		MapSteps.tool(page, R.id.RadioButton20);
		AlertDialog dialog = MapSteps.latest();
		((EditText) dialog.findViewById(R.id.EditTextYanChang)).setText("20");
		((EditText) dialog.findViewById(R.id.EditTextJianGe)).setText("50");
		((EditText) dialog.findViewById(R.id.EditTextAlt)).setText("30");
		MapSteps.ok();
		// 50 m lines across the 0.002 degree (about 205 m) from B to C: two laps, 2 * 8 + 10 points
		assertEquals(26, page.skyway.points.size());
		PathPoint first = page.skyway.getPoint(0);
		// The first point lies 0.0005 degrees outside the first corner in both latitude and
		// longitude.
		assertEquals(22.4995f, first.latitude, 1e-5f);
		assertEquals(113.8995f, first.longitude, 1e-5f);
		assertEquals(30, first.altitude);
		assertEquals(90, first.speed);
		// The last URL sent to the map re-adds the fourth corner, printed with the float's
		// shortest form, so 22.500 appears as 22.5.
		assertEquals("javascript:AddPt(22.5,113.902)", MapSteps.lastUrl(page));
	}
}
