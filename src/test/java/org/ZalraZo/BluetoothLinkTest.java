package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import org.AlnoTix.BluetoothManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLinkTest {

	/**
	 * The link's start starts the Bluetooth manager, which registers its discovery receiver for the
	 * four Bluetooth broadcasts; nothing sets it active, so the ticks start no discovery and frames
	 * stay on UDP (bridgeMode 0).
	 */
	@Test
	public void bluetoothManagerStartsWithTheLinkAndStaysDormant() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		BluetoothManager bt = app.flightState.commHandler.mediaSession;
		for (String action : new String[] {BluetoothDevice.ACTION_FOUND, BluetoothDevice.ACTION_BOND_STATE_CHANGED,
				BluetoothAdapter.ACTION_SCAN_MODE_CHANGED, BluetoothAdapter.ACTION_STATE_CHANGED})
			assertTrue(action, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action))
					.contains(bt.discoveryReceiver));
		assertNotNull(bt.readThread);
		assertNotNull(bt.writeThread);
		Link.pump(1000);
		assertEquals(0, bt.connectionState);
		assertEquals(0, app.flightState.commHandler.bridgeMode);
		assertFalse(bt.adapter.isDiscovering());
	}
}
