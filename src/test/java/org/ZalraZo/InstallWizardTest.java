/*
 * Steps the installation wizard through a Link: opening it sends opcode 0xE6, a telemetry frame
 * enables Next at step 10, the test skips to step 14 where Get reads a $PAR frame into the inputs
 * and Send writes them back, then steps past 16 to close.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J40: the installation wizard. Its image stays disabled as the code leaves it, so its handler is
 * called directly. Telemetry unlocks step 10; step 14 reads $PAR into the wizard and sends it back.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallWizardTest {

	@Test
	public void wizardStepsReadAndSendParameters() throws Exception {
		FlightPage page = ((YSwifi) StartApp.start(RuntimeEnvironment.getApplication())).flightState;
		DeviceControlPanel wizard = page.pageHandler;
		try (Link link = new Link()) {
			link.drain();
			page.clickListener.onClick(page.installImage);
			assertFalse(page.installImage.isEnabled());
			assertEquals((byte) 0xE6, link.command()[5]); // six times, 500 ms apart
			// Opening the wizard puts it at step 10 with Next disabled until telemetry arrives.
			assertEquals(10, wizard.stage);
			assertFalse(wizard.nextButton.isEnabled());
			link.send(Link.frame("stpFrame", 22.5f, 113.9f, 12.3f, 23f, 9, 1));
			assertTrue(wizard.nextButton.isEnabled());
			Link.pump(3000);
			wizard.nextButton.performClick();                 // 11: sticks (Next waits for centred sticks)
			for (int i = 0; i < 3; i++) wizard.backButton.performClick(); // "Skip" to 14
			assertEquals(14, wizard.stage);
			// Step 14 shows flipper child 4.
			assertEquals(4, wizard.flipper.getDisplayedChild());

			link.drain();
			wizard.flipper.findViewById(R.id.Get4XiangDao).performClick();
			assertEquals(104, link.command()[5]);
			byte[] params = {10, 11, 12, 13, 14, 15, 0x35, 3, -25, 3, 20, 21, -10, 5, 22, 120, 25, 30, 0x0D, (byte) 200};
			link.send(Link.frame("parFrame", params));
			assertEquals(3, wizard.functionSpinner.getSelectedItemPosition()); // plane type
			assertEquals("5", wizard.levelInput.getText().toString());       // cells
			assertEquals("-2.5", wizard.rateInput.getText().toString());     // declination

			wizard.rateInput.setText(""); // no declination: nothing is sent
			wizard.flipper.findViewById(R.id.Send4XiangDao).performClick();
			assertNull(link.command());
			wizard.rateInput.setText("3.5");
			wizard.flipper.findViewById(R.id.Send4XiangDao).performClick();
			byte[] f = link.command();
			assertEquals(115, f[5]);
			// Byte 6 of the parameters comes back as it was read.
			assertEquals(0x35, f[7 + 6]);
			// The sent frame carries the parameters from byte 7, so f[7+8] is the declination in
			// tenths: 3.5 becomes 35, as -25 showed as -2.5.
			assertEquals(35, f[7 + 8]);
			assertEquals(3, f[7 + 9]);
			// The last byte is 255 minus the one before it.
			assertEquals((byte) (255 - f[7 + 18]), f[7 + 19]);

			wizard.nextButton.performClick(); // 15
			wizard.nextButton.performClick(); // 16: both buttons on
			assertTrue(wizard.nextButton.isEnabled());
			wizard.nextButton.performClick(); // past 16 the wizard closes
			// Stage 0 means the wizard closed and its dialog is gone.
			assertEquals(0, wizard.stage);
			assertFalse(wizard.stageDialog.isShowing());
		}
	}
}
