/*
 * Switches attitude control on, feeds one tilted accelerometer reading and checks the channel
 * frame the app then sends. Each tilt angle becomes a gravity component 9.8 * tan(angle) beside z
 * = 9.8, so the arctangent of their ratio gives the angle back.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** J18: with attitude control on, tilting the phone sends the channels in a "$IWFI" frame. */
@RunWith(RobolectricTestRunner.class)
public class TiltRemoteTest {

	@Test
	public void tiltSendsChannelFrame() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		app.findViewById(R.id.page_mobilecontrol_openattitude).performClick();
		// gravity tilted 11.55 degrees about one axis and -21.55 about the other (portrait)
		float z = 9.8f;
		// The two components come to 9.8 * tan(11.55°) ≈ 2.00 and 9.8 * tan(-21.55°) ≈ -3.87.
		float[] g = {(float) (z * Math.tan(Math.toRadians(11.55))), (float) (z * Math.tan(Math.toRadians(-21.55))), z};
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(g).build());
		try (Link link = new Link()) {
			link.drain();
			// The link is drained first, so the frame read after 200 ms comes from the tilt.
			Link.pump(200);
			ByteBuffer f = ByteBuffer.wrap(link.receive());
			assertEquals("$IWFI", new String(f.array(), 0, 5, "US-ASCII"));
			// ByteBuffer reads big-endian by default, so each channel is checked with its high
			// byte first.
			assertEquals(1500, f.getShort(5));        // ch1
			// A 21.55° pitch gives (21.55 - 1) * 10 = 205.5, cut to 205. The 11.55° roll likewise
			// gives 105.
			assertEquals(1500 - 205, f.getShort(7));  // ch2: pitch, 10 per degree past the 1-degree dead zone
			assertEquals(1500 - 105, f.getShort(9));  // ch3: roll
			assertEquals(1500, f.getShort(11));       // ch4
			assertEquals(f.getShort(7), f.getShort(15)); // copied at 13..20
			assertEquals(Link.sum(f.array(), 5, 28), f.get(28));
			assertEquals(42, f.get(29));
		}
	}
}
