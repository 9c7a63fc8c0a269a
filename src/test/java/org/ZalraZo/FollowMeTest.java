/*
 * Turns on follow-me against a simulated GPS provider and reads the frames the app sends: none
 * while 4 satellites are in view, one carrying the newest fix once 6 are, and none after follow-me
 * is switched off.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** J29: follow-me, once confirmed, sends the phone's GPS fix as frame 91 (with more than 4 satellites in view). */
@RunWith(RobolectricTestRunner.class)
public class FollowMeTest {

	@Test
	public void followMeSendsPhoneLocation() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		gps.simulateLocation(fix(22.4, 113.8, 1)); // the last fix before the app listens
		try (Link link = new Link()) {
			page.followMeImage.performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Link.pump(1100); // the app's GPS check runs at its 100th tick of 10 ms
			assertEquals(View.VISIBLE, page.followMeOpenImage.getVisibility());
			gps.simulateGnssStatus(satellites(4)); // fewer than 5 satellites: no report
			// Drops earlier frames so only those sent during the next pump count.
			link.drain();
			Link.pump(1500); // the report goes out every 51 ticks of 10 ms
			assertNull(link.command());

			// One second after the first fix, past the 250 ms gap, so this fix is taken.
			gps.simulateLocation(fix(22.5, 113.9, 2));
			gps.simulateGnssStatus(satellites(6));
			link.drain();
			Link.pump(1500);
			byte[] f = link.command();
			// The frame is read little-endian: opcode 91 at byte 5, then latitude and longitude as
			// floats at bytes 6 and 10.
			ByteBuffer b = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
			assertEquals(91, b.get(5));
			assertEquals(22.5f, b.getFloat(6), 0f);
			assertEquals(113.9f, b.getFloat(10), 0f);

			page.followMeOpenImage.performClick(); // follow-me off: no more reports
			link.drain();
			Link.pump(1500);
			assertNull(link.command());
		}
	}

	private static Location fix(double lat, double lng, long second) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setElapsedRealtimeNanos(second * 1_000_000_000L); // fixes closer than the app's 250 ms are dropped
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		return fix;
	}

	/**
	 * Builds a status of n GPS satellites numbered 1 to n, each with C/N0 30, elevation 45,
	 * azimuth 90, ephemeris and almanac, and used in the fix.
	 */
	static GnssStatus satellites(int n) {
		GnssStatus.Builder s = new GnssStatus.Builder();
		for (int i = 1; i <= n; i++) s.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, true, true, true, false, 0, false, 0);
		return s.build();
	}
}
