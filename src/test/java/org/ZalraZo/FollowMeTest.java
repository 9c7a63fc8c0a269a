package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

/** J29: follow-me, once confirmed, sends the phone's GPS fix as frame 91 (with more than 4 satellites in view). */
@RunWith(RobolectricTestRunner.class)
public class FollowMeTest {

	@Test
	public void followMeSendsPhoneLocation() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.5);
		fix.setLongitude(113.9);
		app.onLocationChanged(fix);
		page.channel = 6; // GpsSatelliteListener's satellite count
		try (Link link = new Link()) {
			page.followMeImage.performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Link.pump(100);
			assertEquals(View.VISIBLE, page.followMeOpenImage.getVisibility());
			link.drain();
			Link.pump(1500); // the report goes out every 51 ticks of 10 ms
			byte[] f = link.command();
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
}
