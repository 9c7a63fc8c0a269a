/*
 * Drives the custom parameter dialog against a Link on the loopback: Get is checked by its opcode,
 * a $PUR reply fills the panel's numbered slot inputs, and Send is checked frame by frame, first
 * refused with an empty field, then sent as four frames.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J36: the custom parameter tables: Get (0x8E) and $PUR fill the 32 fields, Send writes them in frames 0x8A-0x8D. */
@RunWith(RobolectricTestRunner.class)
public class CustomParamsTest {

	@Test
	public void purFillsTablesAndSendWritesFourFrames() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		DeviceControlPanel panel = app.flightState.pageHandler;
		try (Link link = new Link()) {
			app.flightState.customParamButton.performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Drops the frames sent so far, so the next command() returns the Get frame.
			link.drain();
			dialog.findViewById(R.id.getCanshu).performClick();
			assertEquals(0x8E, link.command()[5] & 0xFF);
			byte[] pur = Link.frame("frame", "$PUR", 37);
			// Byte i gets i*3 and lands in slot i: byte 4 gives 12, byte 35 gives 105.
			for (int i = 4; i < 36; i++) pur[i] = (byte) (i * 3);
			link.send(pur);
			assertEquals("12", panel.slot4Input.getText().toString());   // THRM1
			assertEquals("105", panel.slot35Input.getText().toString()); // ROLLM8

			panel.slot35Input.setText(""); // a field with no number: none of the four frames goes out
			dialog.findViewById(R.id.sendCanshu).performClick();
			assertNull(link.command());
			panel.slot35Input.setText("105");
			panel.slot12Input.setText("-5"); // HXM1
			dialog.findViewById(R.id.sendCanshu).performClick();
			for (int t = 0; t < 4; t++) {
				byte[] f = link.command();
				assertEquals(0x8A + t, f[5] & 0xFF);
				for (int i = 0; i < 8; i++) {
					// Frame t holds slots 4+8t to 11+8t; slot 12 (t=1, i=0) was set to -5, the
					// rest keep i*3, e.g. t=3, i=7 is slot 35, giving 105.
					byte value = t == 1 && i == 0 ? -5 : (byte) ((4 + 8 * t + i) * 3);
					assertEquals(value, f[8 + i]);
					assertEquals(value, f[16 + i]); // each frame carries its eight values twice
				}
			}
			dialog.findViewById(R.id.returnCanshu).performClick();
			assertEquals(false, dialog.isShowing());
		}
	}
}
