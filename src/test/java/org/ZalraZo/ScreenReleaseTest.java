/*
 * Checks that destroying the main screen gives back everything it took: the wake lock, the
 * accelerometer listener and, after its delayed GPS check, the GPS location request. An
 * accelerometer and an enabled GPS provider are set up before the activity is built, so both are
 * present while it starts.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

/** The main screen holds the screen awake, the tilt sensor and, once GPS is on, its GPS listeners until it is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class ScreenReleaseTest {

	@Test
	public void destroyReleasesWakeLockSensorAndGps() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<YSwifi> screen = Robolectric.buildActivity(YSwifi.class).setup();
		YSwifi app = screen.get();
		Link.pump(1100); // the app's GPS check runs at its 100th tick of 10 ms
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(sensors).hasListener(app.tiltSensorListener));
		// Exactly one GPS request shows that the check registered once.
		assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());

		screen.destroy();
		// The same wake lock that was held after start-up must now be released.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(shadowOf(sensors).hasListener(app.tiltSensorListener));
		assertEquals(0, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		// A GNSS status with six satellites sent after destroy must leave channel at 0. This shows
		// that the status callback was removed as well as the location request.
		gps.simulateGnssStatus(FollowMeTest.satellites(6)); // no longer reaches the app
		assertEquals(0, app.flightState.channel);
	}
}
