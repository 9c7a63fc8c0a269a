/*
 * Runs an address search through the map page: MapSteps opens the search input and types a name
 * with a quote, and the test then plays the page's side by calling the bridge's getGeoCode with a
 * result string, an empty one, and one sent from another thread.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GeocodeTest {

	/**
	 * Address search: the typed text goes to the page's gotoaddress (quote escaped) under a wait
	 * dialog; the page's result string (name,lat,lng,city,district per place) lists the places,
	 * choosing one centres the map on it; an empty result shows the "no address" hint.
	 */
	@Test
	public void searchListsPlacesAndCentresOnChoice() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		MapSteps.choose(page.planeButton, R.id.RadioButton02);
		MapSteps.type("Bob's pier");
		// The apostrophe is backslash-escaped inside the single-quoted JavaScript string; the
		// second argument is empty.
		assertEquals("javascript:gotoaddress('Bob\\'s pier','')", MapSteps.lastUrl(page));
		assertTrue(page.progressDialog.isShowing());
		assertEquals(app.getString(R.string.dlghint_searchgeocode), shadowOf(page.progressDialog).getMessage().toString());

		// Ten fields make two places of five, so the list holds Pier and Tower.
		MapSteps.bridge(page).getGeoCode("Pier,22.5,113.9,Shenzhen,Nanshan,Tower,22.6,114.05,Shenzhen,Futian");
		// The wait dialog is dismissed and its field cleared once a result arrives.
		assertNull(page.progressDialog);
		assertEquals(2, page.listView.getAdapter().getCount());
		TextView name = (TextView) page.listView.getAdapter().getView(1, null, page.listView).findViewById(R.id.textView1);
		assertEquals("Tower", name.getText().toString());
		page.listView.performItemClick(null, 1, 1);
		// Choosing item 1 sends Tower's latitude and longitude, 22.6 and 114.05, and closes the
		// list dialog.
		assertEquals("javascript:gotoaddress_really(22.6,114.05)", MapSteps.lastUrl(page));
		assertFalse(page.dialog.isShowing());

		MapSteps.bridge(page).getGeoCode("");
		assertEquals(app.getString(R.string.dlghint_Nosearchgeocode),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// The page calls in on its own thread: the list is shown on the main thread.
		MapSteps.fromPage(() -> MapSteps.bridge(page).getGeoCode("Pier,22.5,113.9,Shenzhen,Nanshan"));
		assertTrue(page.dialog.isShowing());
		assertEquals(1, page.listView.getAdapter().getCount());
	}
}
