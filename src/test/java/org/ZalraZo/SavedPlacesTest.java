/*
 * Tests that the map view the page reports is kept in the "map" preferences and used to centre the
 * page when it finishes loading. It also checks that the view can be saved under a name and
 * recalled. The plane menu's save choice asks the page for its view with getPosZoom(). The test
 * then moves the view elsewhere, and picking the saved name must restore the earlier position
 * rather than the current one.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedPlacesTest {

	/**
	 * Map view memory and saved places: the view the page reports (setPosZoom) is kept in the "map"
	 * preferences and the page's first load centres on it; "save place" stores it under a name in
	 * the next slot, and choosing that name later centres the map there again.
	 */
	@Test
	public void viewIsRememberedAndSavedAsPlace() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		MapSteps.bridge(page).setPosZoom(15, 22.5f, 113.9f);
		SharedPreferences map = app.getSharedPreferences("map", Context.MODE_PRIVATE);
		// Joining the four stored values into one string makes a failure show all of them at once.
		assertEquals("15 22.5 113.9 100", map.getInt("zoom", 0) + " " + map.getFloat("lat", 0) + " "
				+ map.getFloat("lng", 0) + " " + map.getInt("first", 0));
		assertEquals(1, page.mapZoom);
		shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "file:///android_asset/index2.html");
		assertEquals("javascript:centerAtZP(22.5,113.9,15)", MapSteps.lastUrl(page));

		MapSteps.choose(page.planeButton, R.id.RadioButton04);
		MapSteps.type("Pier");
		assertEquals("javascript:getPosZoom()", MapSteps.lastUrl(page));
		assertEquals(1, map.getInt("npos", 0));
		// A new view at zoom 9 and 30, 100 proves that the recall below uses the saved place, not
		// the last reported view.
		MapSteps.bridge(page).setPosZoom(9, 30f, 100f);

		MapSteps.choose(page.planeButton, R.id.RadioButton05);
		AlertDialog places = ShadowAlertDialog.getLatestAlertDialog();
		// The single saved place (npos is 1) fills the first radio button.
		RadioButton first = (RadioButton) places.findViewById(R.id.RadioButton00);
		assertEquals("Pier", first.getText().toString());
		first.performClick();
		MapSteps.ok(places);
		assertEquals("javascript:centerAtZP(22.5,113.9,15)", MapSteps.lastUrl(page));
	}
}
