/*
 * Sends photo-point frames through a Link and checks their two effects: a setPic call loaded into
 * the map's web view, and a formatted line appended to the PIC file. The test points the file path
 * into a temporary folder that is removed after the run.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoPointTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/** $PAED puts a photo marker on the map; $QUZA appends its photo line to the PIC file. */
	@Test
	public void photoPointsMarkTheMapAndFillThePicFile() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		File pic = new File(folder.getRoot(), "PIC1.txt");
		// Redirects the PIC file into the temporary folder, so the appended line can be read back.
		page.commHandler.picFilePath = pic.getPath();
		try (Link link = new Link()) {
			link.send(Link.frame("paedFrame", 7, 22.5f, 113.875f));
			assertEquals("javascript:setPic(22.5,113.875,7)", shadowOf(page.webView).getLastLoadedUrl());
			link.send(Link.frame("quzaFrame", 8, 22.5f, 113.875f, 3, 1.5f, -2f, 90f, 4.5f));
		}
		// Read as GB2312: the fields are space-padded, coordinates have six decimals, and the line
		// ends in CRLF.
		assertEquals("  8 22.500000 113.875000   3 1.5 -2.0 90.0 4.5\r\n", new String(Files.readAllBytes(pic.toPath()), "GB2312"));
		// The parameter field shows the snapshot hint followed by the padded photo number.
		assertEquals(" " + app.getString(R.string.dlghint_snapshotnum) + "  8", page.paramEdit.getText().toString());
	}
}
