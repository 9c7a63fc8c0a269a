package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J26: the skyway-control dialog mirrors the live target and altitude, and sends target number (103) and altitude (106). */
@RunWith(RobolectricTestRunner.class)
public class TargetControlTest {

	@Test
	public void dialogSendsTargetNumberAndAltitude() throws Exception {
		FlightPage page = ((YSwifi) StartApp.start(RuntimeEnvironment.getApplication())).flightState;
		try (Link link = new Link()) {
			page.gimbalLockButton.performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			link.send(Link.frame("stpFrame", 22.5f, 113.9f, 12.3f, 23f, 9, 1));
			assertEquals("12.3", ((EditText) dialog.findViewById(R.id.targeteditAlt1)).getText().toString());
			assertEquals("1/0", ((EditText) dialog.findViewById(R.id.targetedit1)).getText().toString());

			link.drain();
			((EditText) dialog.findViewById(R.id.targetedit)).setText(""); // no number: nothing is sent
			dialog.findViewById(R.id.target).performClick();
			page.targetEdit.setText("x"); // the flight page's own target field
			page.targetButton.performClick();
			assertNull(link.command());
			((EditText) dialog.findViewById(R.id.targetedit)).setText("5");
			dialog.findViewById(R.id.target).performClick();
			byte[] f = link.command();
			assertEquals("$WIFI\u0067\u0067\u0005\u0005", new String(f, 0, 9, "ISO-8859-1"));

			((EditText) dialog.findViewById(R.id.targeteditAlt)).setText("25");
			dialog.findViewById(R.id.targetAlt).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			f = link.command();
			assertEquals(106, f[5]);
			assertEquals(250, (f[7] & 0xFF) + 256 * f[8]); // metres x 10, low byte first
		}
	}
}
