/*
 * Saves a route through the map tool's save-as into /mnt/sdcard, then opens it again through
 * OpenFileActivity and the activity result, and checks that the loaded points match. The steps
 * must run in order: the chooser's result intent is what receiveResult feeds back to the app, and
 * each accepted load replaces the route points. The finally block restores the locale and removes
 * the files, and the directory if the test made it.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import org.AlnoTix.PathPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouteFileTest {

	/**
	 * Map tool "save as" writes the route to /mnt/sdcard/NAME.rw (a path the code builds from a
	 * constant); map tool "open" lists it in OpenFileActivity, a click returns it, and the route
	 * loads back to the same points. An empty name saves "/mnt/sdcard/.rw"; a cancelled choice or an
	 * empty file name leaves the route as it is.
	 */
	@Test
	public void savedRouteLoadsBack() throws Exception {
		File sd = new File("/mnt/sdcard");
		// mkdirs returns true only when it created the directory, so made decides whether cleanup
		// removes it.
		boolean made = sd.mkdirs();
		assertTrue("no writable /mnt/sdcard", sd.isDirectory() && sd.canWrite());
		// The nanoTime suffix keeps the name away from files left by earlier runs.
		String name = "tfroute" + System.nanoTime();
		File saved = new File(sd, name + ".rw"), unnamed = new File(sd, ".rw");
		// Deleting the unnamed file first means its length check reflects only this run's save.
		unnamed.delete();
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		try {
			MapSteps.bridge(page).Addpt(22.54321f, 113.91234f);
			MapSteps.bridge(page).Addpt(22.55f, 113.92f);
			PathPoint[] before = { page.skyway.getPoint(0), page.skyway.getPoint(1) };
			// Non-default values on the second point let the round trip show that every field is
			// kept.
			before[1].altitude = 50; before[1].speed = 120; before[1].loiterTime = 30; before[1].type = 2;
			MapSteps.tool(page, R.id.RadioButton07);
			MapSteps.type(name);
			MapSteps.tool(page, R.id.RadioButton07);
			MapSteps.type("");
			// The named and the unnamed files hold the same route, so their lengths match.
			assertTrue(saved.length() > 0 && unnamed.length() == saved.length());

			MapSteps.tool(page, R.id.RadioButton06);
			ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
			// 1004 is the request code the app uses for its open-file request.
			assertEquals(1004, request.requestCode);
			OpenFileActivity chooser = Robolectric.buildActivity(OpenFileActivity.class, request.intent).setup().get();
			ListView list = chooser.listView;
			int row = 0;
			while (!chooser.adapter.getFileItem(row).fileName.equals(saved.getName())) row++;
			View shown = list.getAdapter().getView(row, null, list);
			assertEquals(saved.getName(), ((TextView) shown.findViewById(R.id.fm_text_01)).getText().toString());
			list.performItemClick(shown, row, row);
			assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
			assertEquals(saved.getPath(), shadowOf(chooser).getResultIntent().getStringExtra("filename"));

			// A third point is added so the two ignored results below can be seen leaving the
			// route at 3 points.
			MapSteps.bridge(page).Addpt(1f, 2f);
			shadowOf(app).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
			// A cancelled result and an OK result with an empty filename both leave the route
			// unchanged.
			shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("filename", ""));
			assertEquals(3, page.skyway.points.size());
			shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
			// The real result replaces the route with the 2 points read from the file.
			assertEquals(2, page.skyway.points.size());
			for (int i = 0; i < 2; i++) {
				PathPoint p = page.skyway.getPoint(i);
				// The loaded points are new objects; the coordinates are compared within 1e-5
				// because the file holds five decimals.
				assertNotSame(before[i], p);
				assertEquals(before[i].latitude, p.latitude, 1e-5);
				assertEquals(before[i].longitude, p.longitude, 1e-5);
				assertEquals(before[i].altitude + " " + before[i].speed + " " + before[i].loiterTime + " " + before[i].type,
						p.altitude + " " + p.speed + " " + p.loiterTime + " " + p.type);
			}
			// After a load, the map is centred on the first loaded point.
			assertEquals("javascript:centerAt(" + page.skyway.getPoint(0).latitude + "," + page.skyway.getPoint(0).longitude + ")",
					MapSteps.lastUrl(page));

			// Where ',' is the decimal point, a file with '.' decimals, two spaces and a decimal
			// altitude loads as written, and the route saves back with '.'.
			Locale.setDefault(Locale.GERMANY);
			// The fields are longitude, latitude, altitude, speed, a fifth value and type; 12.5
			// loads as altitude 12.
			Files.write(saved.toPath(), "113.90000  22.50000 12.5 90 0 1\r\n".getBytes(StandardCharsets.US_ASCII));
			shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
			PathPoint p = page.skyway.getPoint(0);
			assertEquals("22.5 113.9 12 90 1", p.latitude + " " + p.longitude + " " + p.altitude + " " + p.speed + " " + p.type);
			MapSteps.tool(page, R.id.RadioButton07);
			MapSteps.type(name);
			// The file is saved again with single spaces, '.' decimals and CRLF, even under the
			// German locale.
			assertEquals("113.90000 22.50000 12 90 65535 1\r\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII));
		} finally {
			Locale.setDefault(Locale.US);
			saved.delete();
			unnamed.delete();
			if (made) {
				// Removes the TTRHerohj entry first, because File.delete removes only an empty
				// directory.
				new File(sd, "TTRHerohj").delete();
				sd.delete();
			}
		}
	}
}
