/*
 * Opens the function-limits dialog, checks that Get sends opcode 0x8F, answers with a $LIM frame
 * and reads how the panel labels function 1 and function 2.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J35: the function-limits dialog's Get sends 0x8F and the $LIM reply marks the disabled functions. */
@RunWith(RobolectricTestRunner.class)
public class FunctionLimitTest {

	@Test
	public void limReplyMarksDisabledFunctions() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		DeviceControlPanel panel = app.flightState.pageHandler;
		try (Link link = new Link()) {
			app.flightState.functionLimitButton.performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Drops frames sent while the dialog opened, so command() returns Get's frame.
			link.drain();
			dialog.findViewById(R.id.getFunction).performClick();
			assertEquals(0x8F, link.command()[5] & 0xFF);
			byte[] lim = Link.frame("frame", "$LIM", 16);
			lim[6] = 1; // function 2 disabled
			link.send(lim);
		}
		// A disabled function's label is its name plus the disable text in red; function 1, whose
		// byte the test leaves as built, reads enabled in green 0,136,0.
		assertEquals(app.getString(R.string.function_function2) + app.getString(R.string.function_disable),
				panel.function2Label.getText().toString());
		assertEquals(Color.RED, panel.function2Label.getCurrentTextColor());
		assertEquals(app.getString(R.string.function_function1) + app.getString(R.string.function_enable),
				panel.function1Label.getText().toString());
		assertEquals(Color.rgb(0, 136, 0), panel.function1Label.getCurrentTextColor());
	}
}
