/*
 * Drives the three calibration steps through the compass dialog, one loop pass per step. Each pass
 * opens the dialog, checks which radio buttons are enabled and presses OK. It then reads back the
 * step command and the parameter request, and answers with a $PAR frame whose state decides what
 * unlocks next.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.ViewFlipper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J38: the compass dialog sends each calibration step (frame 105 with 87, 88, 89) and asks for
 * $PAR, whose state byte unlocks the next step; state 0 after step 89 ends it and opens page 5.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassCalibrationTest {

	@Test
	public void stepsFollowTheParState() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		byte[] params = new byte[20];
		try (Link link = new Link()) {
			int[] radios = {R.id.RadioButton01, R.id.RadioButton02, R.id.RadioButton03};
			// The state sent after each step: 87 and 88 unlock the next radio button, and 0
			// finishes after the last step.
			int[] states = {87, 88, 0};
			for (int step = 0; step < 3; step++) {
				page.compassImageView.performClick();
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// Every step after the current one must still be locked.
				for (int later = step + 1; later < 3; later++)
					assertFalse(dialog.findViewById(radios[later]).isEnabled());
				RadioButton radio = dialog.findViewById(radios[step]);
				assertTrue(radio.isEnabled()); // unlocked by the previous $PAR state
				radio.setChecked(true);
				link.drain();
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				byte[] f = link.command();
				assertEquals(105, f[5]);
				// Byte 8 carries the step: 87, then 88, then 89.
				assertEquals(87 + step, f[8]);
				assertEquals(104, link.command()[5]); // then read parameters
				link.send(Link.frame("parFrame", params, states[step]));
				if (step < 2) assertEquals(app.getString(step == 0 ? R.string.pub_lr : R.string.pub_ud), page.paramEdit.getText().toString());
			}
			// Only after the final state 0 does the app send command 0xC8; the byte cast matches
			// Java's signed byte.
			assertEquals((byte) 0xC8, link.command()[5]); // calibration done
		}
		assertEquals(app.getString(R.string.pub_hb), page.paramEdit.getText().toString());
		assertEquals(5, ((ViewFlipper) app.findViewById(R.id.flipper)).getDisplayedChild());
		// Finishing leaves remote control off and opens page 5 with an empty primary track for the
		// magnetometer plot.
		assertEquals(0, page.remoteControlOn);
		assertTrue(page.lineView.primaryTrack.isEmpty());
	}
}
