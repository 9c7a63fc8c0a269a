/*
 * Adds two route points, then uses the tool dialog's route-wide point parameters twice. An empty
 * altitude must show the number hint and change nothing; an altitude of 60 with the custom speed
 * 5.0 must be written into every point.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteParametersTest {

	/** The tool dialog's route-wide point parameters write altitude and speed into every point (firmware 120910 on). */
	@Test
	public void routeWideAltitudeAndSpeed() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		MapJsBridge bridge = MapSteps.bridge(page);
		bridge.Addpt(22.5f, 113.9f);
		bridge.Addpt(22.6f, 113.9f);

		// Point 0's altitude is recorded before the failed attempt, to show that the attempt
		// leaves it unchanged.
		int width = page.skyway.getPoint(0).altitude;
		MapSteps.tool(page, R.id.RadioButton21);
		((EditText) MapSteps.latest().findViewById(R.id.EditTextAlt)).setText("");
		MapSteps.ok(); // no altitude: the hint, and the points stay
		assertEquals(app.getString(R.string.dlghint_number), MapSteps.latestTitle());
		assertEquals(width, page.skyway.getPoint(0).altitude);

		MapSteps.tool(page, R.id.RadioButton21);
		AlertDialog dialog = MapSteps.latest();
		((EditText) dialog.findViewById(R.id.EditTextAlt)).setText("60");
		((Spinner) dialog.findViewById(R.id.spinnerV)).setSelection(5);
		((EditText) dialog.findViewById(R.id.EditTextMaxSpeedDefineV)).setText("5.0");
		// Spinner position 5 is the custom entry, and 5.0 there is stored as speed 125 (5.0 * 25).
		MapSteps.ok();
		for (int i = 0; i < 2; i++) {
			assertEquals(60, page.skyway.getPoint(i).altitude);
			assertEquals(125, page.skyway.getPoint(i).speed);
		}
	}
}
