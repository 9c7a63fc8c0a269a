/*
 * Adds two points, then edits them through the point chooser that Select opens. Firmware 120000
 * gets the basic dialog (latitude, altitude and type), and 130320 gets the extended one (altitude,
 * loiter time and speed). Each accepted edit sends edtskywaypt to the map. A last round shows that
 * a field without a whole number brings up the hint and leaves the point as it was.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import org.AlnoTix.PathPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoutePointEditTest {

	/** A marker click (Select) opens the pt chooser; Edit opens the basic dialog before firmware 120910, the extended one from it. */
	@Test
	public void selectEditsPointInBasicAndExtendedDialog() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		MapJsBridge bridge = MapSteps.bridge(page);
		bridge.Addpt(22.5f, 113.9f);
		bridge.Addpt(22.6f, 113.9f);

		page.commHandler.firmwareVersion = 120000;
		// This first Select runs through MapSteps.fromPage; the later selects call the bridge
		// directly.
		MapSteps.fromPage(() -> bridge.Select(0));
		// Item 0 of the chooser is edit; ok then opens the basic dialog.
		MapSteps.item(0);
		MapSteps.ok();
		AlertDialog basic = MapSteps.latest();
		((EditText) basic.findViewById(R.id.EditTextLat)).setText("22.55");
		((EditText) basic.findViewById(R.id.EditTextAlt)).setText("50");
		((Spinner) basic.findViewById(R.id.spinner)).setSelection(5);
		MapSteps.ok();
		PathPoint first = page.skyway.getPoint(0);
		assertEquals(22.55f, first.latitude, 0f);
		assertEquals(50, first.altitude);
		// Type spinner position 5 gives point type 100.
		assertEquals(100, first.type);
		assertEquals("javascript:edtskywaypt(0,22.55,113.9)", MapSteps.lastUrl(page));

		page.commHandler.firmwareVersion = 130320;
		bridge.Select(1);
		// Only ok is pressed after this Select before the extended dialog is read.
		MapSteps.ok();
		AlertDialog extended = MapSteps.latest();
		((EditText) extended.findViewById(R.id.EditTextAlt)).setText("80");
		// This button sets the loiter time to its default, 65535.
		extended.findViewById(R.id.xuantingmoren).performClick();
		((Spinner) extended.findViewById(R.id.spinnerV)).setSelection(2);
		MapSteps.ok();
		PathPoint second = page.skyway.getPoint(1);
		assertEquals(80, second.altitude);
		assertEquals(65535, second.loiterTime);
		// Speed spinner position 2 gives speed 150.
		assertEquals(150, second.speed);
		// The latitude was not edited, so the map update keeps 22.6.
		assertEquals("javascript:edtskywaypt(1,22.6,113.9)", MapSteps.lastUrl(page));

		// A field that holds no number shows the hint and leaves the point as it was.
		bridge.Select(1);
		MapSteps.ok();
		((EditText) MapSteps.latest().findViewById(R.id.EditTextLat)).setText("22.7");
		((EditText) MapSteps.latest().findViewById(R.id.EditTextAlt)).setText("80.5");
		// 80.5 is not a whole number, so the hint shows and the valid latitude 22.7 is not written
		// either.
		MapSteps.ok();
		assertEquals(app.getString(R.string.dlghint_number), MapSteps.latestTitle());
		assertEquals(22.6f, second.latitude, 0f);
		assertEquals(80, second.altitude);
		page.commHandler.firmwareVersion = 120000;
		bridge.Select(0);
		MapSteps.item(0);
		MapSteps.ok();
		((EditText) MapSteps.latest().findViewById(R.id.EditTextLat)).setText("22.7");
		((EditText) MapSteps.latest().findViewById(R.id.EditTextAlt)).setText("");
		// An empty altitude in the basic dialog is refused the same way, and point 0 keeps 22.55
		// and 50.
		MapSteps.ok();
		assertEquals(app.getString(R.string.dlghint_number), MapSteps.latestTitle());
		assertEquals(22.55f, first.latitude, 0f);
		assertEquals(50, first.altitude);
	}
}
