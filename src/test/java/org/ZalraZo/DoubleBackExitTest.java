/*
 * Checks the two-press exit: a first Back only shows the exit hint and leaves the app running, a
 * second one finishes the activity, kills the process from another thread and turns Bluetooth off.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.os.Process;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Issue 7, J4: Back twice on the main page stops the link's Bluetooth session and the exit thread ends the app. */
@RunWith(RobolectricTestRunner.class)
public class DoubleBackExitTest {

	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		// Bluetooth starts on so the test can see the exit turn it off.
		BluetoothAdapter.getDefaultAdapter().enable();
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.string_exit_program), ShadowToast.getTextOfLatestToast());
		Link.pump(300);
		assertFalse(app.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Polls in 20 ms steps, at most 100 times, since the kill comes from a thread of its own.
		for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) Link.pump(20);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(app.isFinishing());
		assertEquals(1, app.app.activityState);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}
}
