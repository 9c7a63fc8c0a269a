/*
 * Checks the BluetoothManager owned by the comm handler, first its idle start-up state and then
 * the read thread's path from input stream to log file. The second half replaces the read thread's
 * private input by reflection and marks it connected. The thread then reads the two queued frames
 * and hits the IOException.
 */
package org.ZalraZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.AlnoTix.BluetoothManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLinkTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The link's start starts the Bluetooth manager, which registers its discovery receiver for the
	 * four Bluetooth broadcasts; nothing sets it active, so the ticks start no discovery and frames
	 * stay on UDP (bridgeMode 0). Once linked, two frames in one read both reach the app, and a
	 * broken link sets the read thread back to idling.
	 */
	@Test
	public void bluetoothManagerStartsWithTheLinkAndStaysDormant() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		BluetoothManager bt = app.flightState.commHandler.bluetoothManager;
		for (String action : new String[] {BluetoothDevice.ACTION_FOUND, BluetoothDevice.ACTION_BOND_STATE_CHANGED,
				BluetoothAdapter.ACTION_SCAN_MODE_CHANGED, BluetoothAdapter.ACTION_STATE_CHANGED})
			assertTrue(action, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action))
					.contains(bt.discoveryReceiver));
		assertNotNull(bt.readThread);
		assertNotNull(bt.writeThread);
		// After pumping, nothing has linked or started discovery.
		Link.pump(1000);
		assertEquals(0, bt.connectionState);
		assertEquals(0, app.flightState.commHandler.bridgeMode);
		assertFalse(bt.adapter.isDiscovering());

		// bridgeMode is set to 1 directly, since nothing in the test links a device, and
		// logFilePath points into the temporary folder.
		app.flightState.commHandler.bridgeMode = 1;
		app.flightState.commHandler.logFilePath = new File(folder.getRoot(), "T1.hj").getPath();
		// Two 99-byte stp frames back to back in one 198-byte buffer, differing only in their
		// third value.
		byte[] two = new byte[198];
		System.arraycopy(Link.frame("stpFrame", 22.5f, 113.9f, 12.3f, 23f, 9, 1), 0, two, 0, 99);
		System.arraycopy(Link.frame("stpFrame", 22.5f, 113.9f, 45.6f, 23f, 9, 1), 0, two, 99, 99);
		ByteArrayInputStream frames = new ByteArrayInputStream(two);
		field(bt.readThread, "input").set(bt.readThread, new InputStream() {
			@Override public int read() throws IOException { throw new IOException("link lost"); }
			// read(byte[]) hands over both frames in one call, then falls through to read(), whose
			// IOException acts as the broken link.
			@Override public int read(byte[] b) throws IOException { return frames.available() > 0 ? frames.read(b, 0, b.length) : read(); }
		});
		// connected is set after input is replaced, so once the read thread sees 1 it reads the
		// replaced stream.
		field(bt.readThread, "connected").setInt(bt.readThread, 1);
		Thread.sleep(200); // both frames parsed before the main looper runs
		Link.pump(500);
		// The log must hold exactly the 198 bytes read, in order, which shows both frames were
		// logged whole.
		assertArrayEquals(two, Files.readAllBytes(new File(app.flightState.commHandler.logFilePath).toPath()));
		// After the IOException, the thread has set connected back to 0.
		assertEquals(0, field(bt.readThread, "connected").getInt(bt.readThread));
	}

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses; setAccessible
	 * opens the private field.
	 */
	private static Field field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
