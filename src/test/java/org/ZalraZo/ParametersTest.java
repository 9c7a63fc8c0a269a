/*
 * Plays both sides of a parameter exchange through a Link. It triggers Get, reads the
 * read-parameters command, answers with a parFrame built from a 20-byte array, checks the fields
 * and spinners that frame fills, then edits fields and checks the 115 frames that come back.
 * Positions are fixed: the command code is at index 5 and the 20 parameter bytes at 7 to 26, so
 * each expected frame is the params array with one byte changed.
 */
package org.ZalraZo;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J30-J32: Get asks for the parameters (and with brake 9999 shows the hidden settings), $PAR fills
 * both settings pages, and each page's Send writes a 115 frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ParametersTest {

	@Test
	public void getFillsSettingsAndSendWritesParameterFrame() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		// The 20 parameter bytes. Index 1 shows as attitude I (11), index 12 as gimbal roll (-10),
		// index 13 as brake (5) and index 15 as the max speed byte (120).
		byte[] params = {10, 11, 12, 13, 14, 15, 0x35, 0x23, -25, 3, 20, 21, -10, 5, 22, 120, 25, 30, 0x0D, (byte) 200};
		try (Link link = new Link()) {
			// Draining first means the commands read below are the ones the clicks cause.
			link.drain();
			page.brakeEdit.setText("9999"); // the hidden-settings key
			app.findViewById(R.id.page_main_button_settings).performClick(); // page 2, then Get
			assertEquals(View.VISIBLE, page.hiddenLayout.getVisibility());
			assertEquals(104, link.command()[5]); // sendHoverCommand: read parameters, sent twice
			assertEquals(104, link.command()[5]);
			link.send(Link.frame("parFrame", params));
			assertEquals("11", page.attitudeIEdit.getText().toString());       // basic page
			// The speed byte over 25 gives m/s: 120 / 25 = 4.8, the preset at position 1.
			assertEquals(1, page.youmenMaxSpinner.getSelectedItemPosition());  // 120 = 4.8 m/s
			assertEquals(1, page.voltageAlertSpinner.getSelectedItemPosition());
			assertEquals(1, page.verticalSpeedSpinner.getSelectedItemPosition());
			assertEquals("5", page.brakeEdit.getText().toString());            // advanced page
			assertEquals("-2.5", page.magOffsetEdit.getText().toString());
			assertEquals("-10", page.gimbalRollEdit.getText().toString());
			assertEquals("250", page.advSpeedPEdit.getText().toString());
			assertEquals(3, page.planeTypeSpinner.getSelectedItemPosition());
			assertEquals(1, page.remoteModeSpinner.getSelectedItemPosition());

			page.attitudeIEdit.setText("40");
			page.sendSettingsButton.performClick();
			byte[] f = link.command();
			byte[] expected = params.clone();
			expected[1] = 40;
			assertEquals(115, f[5]);
			// The frame carries the same 20 bytes with only index 1 changed to 40.
			assertArrayEquals(expected, Arrays.copyOfRange(f, 7, 27));
			// The byte at 27 must equal Link.sum(f, 7, 14).
			assertEquals(Link.sum(f, 7, 14), f[27]);

			page.gimbalRollEdit.setText("-20");
			page.sendAdvSettingsButton.performClick();
			f = link.command();
			assertEquals(115, f[5]);
			// -20 stored as a byte reads as 236 at parameter index 12.
			assertEquals((byte) 236, f[7 + 12]);
			assertEquals(90, f[7 + 15]); // manual-mode item 0

			params[15] = 125; // no preset: the custom entry shows the speed, and Send gives it back
			link.send(Link.frame("parFrame", params));
			// 125 matches no preset, so the spinner goes to position 5, the custom entry, and the
			// field shows 125 / 25 = 5.0.
			assertEquals(5, page.youmenMaxSpinner.getSelectedItemPosition());
			assertEquals(View.VISIBLE, page.maxSpeedEdit.getVisibility());
			assertEquals("5.0", page.maxSpeedEdit.getText().toString());
			page.sendSettingsButton.performClick();
			// Send writes the custom speed back as 125 at parameter index 15.
			assertEquals(125, link.command()[7 + 15]);
			params[15] = 0; // manual mode "Unlimited"
			link.send(Link.frame("parFrame", params));
			assertEquals(1, page.manualModeSpinner.getSelectedItemPosition());

			// a non-numeric field: parseInt throws out of the click, uncaught, and nothing is sent
			page.attitudeDEdit.setText("x");
			assertThrows(NumberFormatException.class, () -> page.sendSettingsButton.performClick());
			// command() gives null here because no frame was written.
			assertNull(link.command());
		}
	}
}
