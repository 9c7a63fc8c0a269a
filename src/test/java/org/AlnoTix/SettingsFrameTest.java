package org.AlnoTix;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 3: DroneController.sendSettings queues frame 83 with the point's coordinates as floats,
 * the encoding the $SETD echo is read with (FlightDataHandler: readFloat for x/y, readInt for
 * width). In the request the opcode 83 sits at byte 5, so index/x/y/width are one byte later
 * than the $SETD offsets 5/6/10/14.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFrameTest {

	@Test
	public void settingsFrameReadsBackToThePoint() {
		DroneController controller = new DroneController() {
			public void onStatusChanged(int newStatus) {}
			public void onReady() {}
			public void onPacketReceived(PacketInfo packet) {}
		};
		final PacketInfo[] queued = new PacketInfo[1];
		controller.serverLink = new UdpLooperThread();
		controller.serverLink.handler = new Handler(Looper.getMainLooper()) {
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				queued[0] = (PacketInfo) msg.obj;
				return true;
			}
		};
		try {
			PathPoint point = new PathPoint();
			point.latitude = 22.54321f;
			point.longitude = 114.05789f;
			point.width = 120;
			point.backgroundColor = 300;
			point.alpha = 45;
			point.type = 3;
			controller.sendSettings(point, (byte) 2);
		} finally {
			if (controller.serverLink.socket != null) {
				controller.serverLink.socket.close();
			}
		}

		byte[] frame = queued[0].payload;
		assertEquals(83, frame[5]);
		assertEquals(2, frame[5 + 1]);
		assertEquals(22.54321f, DroneController.readFloat(frame, 6 + 1), 0.0f);
		assertEquals(114.05789f, DroneController.readFloat(frame, 10 + 1), 0.0f);
		assertEquals(120, DroneController.readInt(frame, 14 + 1));
		assertEquals(300, DroneController.combineBytes(frame[20], frame[19]));
		assertEquals(45, frame[21]);
		assertEquals(3, frame[22]);
	}
}
