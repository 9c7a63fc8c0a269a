/*
 * Checks that asking the page's bridge to save a tile missing from the cache fetches it from a
 * local tile server and writes it under the tile path. The server from MapSteps.tileServer records
 * every request. The file's content must equal the request's query string, so the file names its
 * own tile, and one recorded request shows the tile was fetched once.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TileCacheTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * With the phone's storage mounted, a tile the page shows from the tile URL (no file under the tile path yet) is fetched by the
	 * tile loader's thread (SaveMapTile) and kept as tilepath/z/x/y.til, which the page then finds.
	 */
	@Test
	public void shownTileIsCachedUnderTilePath() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		List<String> requests = new CopyOnWriteArrayList<>();
		HttpServer server = MapSteps.tileServer(page, requests);
		try {
			// Pointing the base path at a fresh temporary folder keeps tiles from other runs out,
			// so the first existence check starts false.
			page.tileConfig.basePath = folder.getRoot().getPath() + "/";
			MapJsBridge android = MapSteps.bridge(page);
			String file = android.getTilePathString() + "12/3343/1784.til";
			assertFalse(android.isFileExists(file));
			assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/vt?x=3343&y=1784&z=12",
					android.getTileDownLoadAddress(3343, 1784, 12));
			android.SaveMapTile(3343, 1784, 12);
			// The file can appear before all of it is written, so the wait (up to 100 * 50 ms = 5
			// s) also requires its full 18 bytes, the length of "x=3343&y=1784&z=12".
			for (int i = 0; i < 100 && !(android.isFileExists(file) && new File(file).length() == 18); i++) Thread.sleep(50);
			assertTrue(android.isFileExists(file));
			assertEquals("x=3343&y=1784&z=12", new String(Files.readAllBytes(new File(file).toPath()), "US-ASCII"));
			assertEquals(1, requests.size());
		} finally {
			// stop(0) closes the server without a grace period, even when an assertion has failed.
			server.stop(0);
		}
	}
}
