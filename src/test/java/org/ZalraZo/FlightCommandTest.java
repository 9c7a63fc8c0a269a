/*
 * Walks every flight command button in a table, clicks it, answers its confirm dialog where it has
 * one, and reads the frame the app sends through Link; a Cancel on one dialog is checked first to
 * send nothing, and a final $SETEN reply checks the hint dialog.
 */
package org.ZalraZo;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FlightCommandTest {

	/**
	 * Each flight command button sends its "$WIFI" frame with the opcode at bytes 5-7, after its
	 * confirm dialog's OK where it has one; Cancel sends nothing. The controller's $SETEN answer to
	 * setup shows its hint. ($1MIN, whose countdown ends the process, is not sent.)
	 */
	@Test
	public void commandButtonsSendTheirFrames() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		// Each row is the button id, whether a confirm dialog comes up, and the opcode expected at
		// bytes 5 to 7 of its frame.
		Object[][] table = { // button, confirm dialog, opcode
			{R.id.buttontAutoStatrt, true, 0x58}, {R.id.buttontHhJl, true, 0x57}, {R.id.buttontHuijia, true, 0x56},
			{R.id.buttonguanbidianji, true, 0x7C}, {R.id.kaiqihangxian, true, 0x7A}, {R.id.guanbihangxian, true, 0x7B},
			{R.id.zerogyro, true, 0x64}, {R.id.zeroalt, true, 0x65}, {R.id.nuetral, true, 0x66},
			{R.id.buttontOpenr, false, 0x59}, {R.id.buttontCloser, true, 0x5A},
			{R.id.buttontdakaibaoxian, true, 0x89}, {R.id.buttonXiaoSiRoll, true, 0x91}, {R.id.buttonXiaoSiPitch, true, 0x92},
			{R.id.buttonHangxiangSuoDing, false, 0x95}, {R.id.buttonHangxiangSuoDingQuit, false, 0x96},
			{R.id.buttontSetup, false, 0x78}, {R.id.buttontQuitSetup, false, 0x79},
			{R.id.buttontShouDongPaiZhao, false, 0x94}, {R.id.buttontZhaoPianShuJu, false, 0x93},
			{R.id.buttonData1min, true, 0xC9},
		};
		try (Link link = new Link()) {
			app.findViewById(R.id.zerogyro).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Cancel is also delivered through the main looper, so it is run before checking that
			// no frame came within command()'s second.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(link.command());
			for (Object[] row : table) {
				// The button's resource name labels each assertion, so a failure names its button.
				String name = app.getResources().getResourceEntryName((Integer) row[0]);
				// The dialog shown so far; for a confirm row the click must show a new one.
				AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
				app.findViewById((Integer) row[0]).performClick();
				if ((Boolean) row[1]) {
					assertNotSame(name, before, ShadowAlertDialog.getLatestAlertDialog());
					ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click to its listener through the main looper
				}
				byte[] f = link.command();
				assertNotNull(name, f);
				// The opcode is repeated in all three bytes, 5, 6 and 7.
				for (int i = 5; i < 8; i++) assertEquals(name, (int) row[2], f[i] & 0xFF);
			}
			link.send(Link.frame("frame", "$SETEN", 6));
		}
		// Read after the Link closes, once send() has pumped the $SETEN frame through the main
		// looper.
		assertEquals(app.getString(R.string.pub_setten),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
