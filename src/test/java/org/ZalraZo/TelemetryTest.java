/*
 * Feeds $STP telemetry frames to the app over the test link and checks the flight-info texts and
 * the log file. A frame with a broken checksum comes first and must leave the altitude at 0. A
 * good frame then fills the fields and becomes the log's first record. Next, a 5940-byte stream of
 * 60 frames is sent in 1000-byte datagrams and must appear in the log byte for byte after that
 * record.
 */
package org.ZalraZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A $STP frame on the app's UDP port fills the flight-info page; a bad checksum changes nothing.
	 * A stream whose datagrams all end mid-frame loses no frame, also past 5120 bytes.
	 */
	@Test
	public void telemetryFillsFlightInfo() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		page.commHandler.logFilePath = new File(folder.getRoot(), "T1.hj").getPath();
		try (Link link = new Link()) {
			byte[] bad = Link.frame("stpFrame", 22.5f, 113.9f, 35.5f, 23f, 5, 1);
			// In stpFrame, byte 98 holds the sum of bytes 0..97, so incrementing it breaks only
			// the checksum.
			bad[98]++;
			link.send(bad);
			assertEquals("0", page.altText.getText().toString());
			link.send(Link.frame("stpFrame", 22.5f, 113.9f, 12.3f, 23f, 9, 1));
		}
		// An altitude of 12.3 travels as round(12.3 * 10) = 123 tenths of a metre.
		assertEquals("12.3", page.altText.getText().toString());
		assertEquals("41%", page.voltageText.getText().toString());
		assertEquals("9", page.gpsCountText.getText().toString());
		assertEquals("22.50000", page.gpsLatText.getText().toString());
		assertEquals("113.90000", page.gpsLonText.getText().toString());
		assertEquals(page.commHandler.modeLabel1, page.stateText.getText().toString());
		assertTrue(new String(Files.readAllBytes(new File(page.commHandler.logFilePath).toPath()), "ISO-8859-1").startsWith("$STP"));
		byte[] stream = new byte[60 * 99];
		for (int i = 0; i < 60; i++) System.arraycopy(Link.frame("stpFrame", 22.5f, 113.9f, (float) i, 23f, 9, 1), 0, stream, i * 99, 99);
		try (Link link = new Link()) {
			// Because 1000 mod 99 = 10, the first five datagrams end 10, 20, 30, 40 and 50 bytes
			// into a frame. The sixth carries the last 940 bytes and ends exactly at 5940.
			for (int at = 0; at < stream.length; at += 1000) link.send(Arrays.copyOfRange(stream, at, Math.min(at + 1000, stream.length)));
		}
		byte[] log = Files.readAllBytes(new File(page.commHandler.logFilePath).toPath());
		// The first 99 log bytes are the good frame from the first link, so the bad frame was
		// never logged.
		assertArrayEquals(stream, Arrays.copyOfRange(log, 99, log.length));
	}
}
