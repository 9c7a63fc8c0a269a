/*
 * Feeds a parameter frame over the test Link, opens the battery alert dialog, picks another level
 * and checks the parameter frame the app sends back. link.drain empties earlier frames, so
 * link.command returns the one sent by the OK button.
 */
package org.ZalraZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J34: the battery alert dialog starts on the level $PAR reported and sends the chosen one in a 115 frame. */
@RunWith(RobolectricTestRunner.class)
public class BatteryAlertTest {

	@Test
	public void chosenAlertLevelGoesOutInParameterFrame() throws Exception {
		FlightPage page = ((YSwifi) StartApp.start(RuntimeEnvironment.getApplication())).flightState;
		byte[] params = {1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 2, 3, 4, 5, 6, 90, 7, 8, 0x0C | 0x31, 100}; // alert bits 2-3 = 3
		try (Link link = new Link()) {
			link.send(Link.frame("parFrame", params));
			page.batteryAlertButton.performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(1, dialog.getListView().getCheckedItemPosition()); // "Alarm level 2"
			shadowOf(dialog).clickOnItem(0);
			link.drain();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			byte[] f = link.command();
			byte[] expected = params.clone();
			expected[18] = 0x04 | 0x31; // item 0 is level 1 in bits 2-3, the other bits kept
			// Byte 5 of an outgoing frame holds its command code.
			assertEquals(115, f[5]);
			// Bytes 7 to 26 carry the 20 parameter bytes, of which only index 18 may differ from
			// what $PAR reported.
			assertArrayEquals(expected, Arrays.copyOfRange(f, 7, 27));
		}
	}
}
