package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/** A $STP frame on the app's UDP port fills the flight-info page; a bad checksum changes nothing. */
	@Test
	public void telemetryFillsFlightInfo() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		page.commHandler.logFilePath = new File(folder.getRoot(), "T1.hj").getPath();
		try (Link link = new Link()) {
			byte[] bad = Link.frame("stpFrame", 22.5f, 113.9f, 35.5f, 23f, 5, 1);
			bad[98]++;
			link.send(bad);
			assertEquals("0", page.altText.getText().toString());
			link.send(Link.frame("stpFrame", 22.5f, 113.9f, 12.3f, 23f, 9, 1));
		}
		assertEquals("12.3", page.altText.getText().toString());
		assertEquals("41%", page.voltageText.getText().toString());
		assertEquals("9", page.gpsCountText.getText().toString());
		assertEquals("22.50000", page.gpsLatText.getText().toString());
		assertEquals("113.90000", page.gpsLonText.getText().toString());
		assertEquals(page.commHandler.modeLabel1, page.stateText.getText().toString());
		assertTrue(new String(Files.readAllBytes(new File(page.commHandler.logFilePath).toPath()), "ISO-8859-1").startsWith("$STP"));
	}
}
