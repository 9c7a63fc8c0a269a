/*
 * Drives the map tool's download dialog for a reported view and checks the estimate, both storage
 * alerts and the download itself. The page first reports zoom 12 and a box, and each openDownMap
 * call opens a fresh dialog with zooms 12..13 chosen. OK is pressed three times: with storage
 * removed, with storage mounted but no free space registered, and with 1024 available blocks
 * registered. On the third press a progress dialog shows until the four tiles are on disk, and
 * then the finish alert appears.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class TileDownloadTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Map tool "download map" for the view the page reported (zoom 12, a box two tiles wide): the
	 * zoom choice 12..13 shows 4 tiles; OK with no card or no free space shows the storage alerts;
	 * with space, a progress dialog runs while the 4 tiles are fetched into tilepath/z/x/y.til,
	 * then "download finished" shows.
	 */
	@Test
	public void visibleAreaTilesAreDownloaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		List<String> requests = new CopyOnWriteArrayList<>();
		HttpServer server = MapSteps.tileServer(page, requests);
		try {
			page.tileConfig.basePath = folder.getRoot().getPath() + "/";
			// The box spans longitudes 113.90 to 113.93. With x = floor((lng + 180) / 360 * 2^z)
			// these give 3343.9 and 3344.3 at zoom 12, so tiles 3343 and 3344. At zoom 13 they
			// give tiles 6687 and 6688. There is one row at each zoom, 1784 and 3569, so 4 tiles
			// in all.
			MapSteps.bridge(page).getMapBounds(12, 22.55, 113.90, 22.53, 113.93);
			AlertDialog downmap = openDownMap(page);
			assertEquals("Tiles: 4", ((EditText) downmap.findViewById(R.id.editTextTileCount)).getText().toString());
			// The estimate counts 22 KB per tile: 4 * 22 / 1024 = 0.086, printed as 0.1 MB.
			assertEquals(String.format("Size: %.1f MB", 4 * 22 / 1024.0), ((EditText) downmap.findViewById(R.id.editTextDownSize)).getText().toString());

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			MapSteps.ok(downmap);
			assertEquals(app.getString(R.string.dlghint_NoSdCard), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			MapSteps.ok(openDownMap(page));
			// No StatFs stats are registered for the storage directory yet, so it reports no free
			// space and gives the second alert.
			assertEquals(app.getString(R.string.dlghint_SdCardNoAvailableSize), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 1024, 1024);
			MapSteps.ok(openDownMap(page));
			assertTrue(page.loadingDialog.isShowing());
			// Each pass runs 50 ms of app time, and the loop ends once the page clears
			// loadingDialog, at most 5 s later.
			for (int i = 0; i < 100 && page.loadingDialog != null; i++) Link.pump(50);
			assertNull(page.loadingDialog);
			assertEquals(app.getString(R.string.dlghint_downloadfinish), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			assertEquals(4, requests.size());
			// Each tile is stored at z/x/y.til under the base folder; a nonzero length only shows
			// that it was written.
			for (String tile : new String[] { "12/3343/1784", "12/3344/1784", "13/6687/3569", "13/6688/3569" })
				assertTrue(tile, new File(folder.getRoot(), tile + ".til").length() > 0);
		} finally {
			server.stop(0);
		}
	}

	/** Map tool "download map" (code 18), zoom choice at position 1 (zooms 12..13). */
	private static AlertDialog openDownMap(FlightPage page) throws Exception {
		MapSteps.tool(page, R.id.RadioButton18);
		AlertDialog downmap = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) downmap.findViewById(R.id.spinnerZoom)).setSelection(1);
		// 100 ms of pumping lets the new spinner selection be handled before the dialog is used.
		Link.pump(100);
		return downmap;
	}
}
