/*
 * Picks the locate menu's options through MapSteps and checks the JavaScript URL loaded into the
 * map page, first after a telemetry frame gives the plane's position, then before and after a
 * phone fix.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocateTest {

	/**
	 * Locate menu (plane button): "plane" centres the map on the position the plane reported;
	 * "my position" does nothing without a fix of the phone and centres on it once there is one.
	 */
	@Test
	public void locateCentresOnPlaneAndPhone() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		try (Link link = new Link()) {
			// The frame's first two floats come back as the plane's latitude and longitude.
			link.send(Link.frame("stpFrame", 22.5f, 113.9f, 12.3f, 23f, 9, 1));
		}
		MapSteps.choose(page.planeButton, R.id.RadioButton00);
		assertEquals("javascript:centerAtPlane(22.5,113.9)", MapSteps.lastUrl(page));

		Link.pump(1100); // the app's GPS check registers its listener at its 100th tick of 10 ms
		MapSteps.choose(page.planeButton, R.id.RadioButton01);
		// With no phone fix the last URL is still the plane one, so nothing was loaded.
		assertEquals("javascript:centerAtPlane(22.5,113.9)", MapSteps.lastUrl(page));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.6);
		fix.setLongitude(114.05);
		// Delivers the fix to the listener registered during the pump above.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		MapSteps.choose(page.planeButton, R.id.RadioButton01);
		assertEquals("javascript:centerAtMyPos(22.6,114.05)", MapSteps.lastUrl(page));
	}
}
