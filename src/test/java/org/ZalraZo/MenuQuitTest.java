/*
 * Starts the app, switches the Bluetooth adapter on, clicks Quit in the options menu and waits
 * until the process is recorded as killed. It then checks that the activity is finishing and that
 * the adapter is off again.
 */
package org.ZalraZo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Process;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Issue 7, J4: the options menu's Quit stops the link's Bluetooth session and the exit thread ends the app. */
@RunWith(RobolectricTestRunner.class)
public class MenuQuitTest {

	@Test
	public void quitEndsTheApp() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		// The adapter is switched on first so that the last assertion shows Quit turning it off,
		// rather than it never having been on.
		BluetoothAdapter.getDefaultAdapter().enable();
		shadowOf(app).clickMenuItem(R.id.quit);
		// Calls Link.pump(20) up to 100 times and stops as soon as the kill is recorded. The exit
		// happens on its own thread, so the asserts below would race it without this wait.
		for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) Link.pump(20);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(app.isFinishing());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}
}
