/*
 * Clicks a fixed sequence of views and checks after each click that the ViewFlipper shows the
 * expected child and that the activity's currentTab holds the same index, so the two must change
 * together. Each step starts from the page the previous step left, which is why each back button
 * comes right after its page. The manual button is checked last as starting an activity instead of
 * changing pages.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ViewFlipper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 7, J3: every main-page button, image button, back button and tab button lands on its page. */
@RunWith(RobolectricTestRunner.class)
public class PageNavigationTest {

	@Test
	public void eachButtonLandsOnItsPage() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		ViewFlipper flipper = (ViewFlipper) app.findViewById(R.id.flipper);
		// {view clicked, page shown after}: flight info -> its settings (back returns to flight
		// info), advanced settings, calibration and their backs; mobile control; map; main settings.
		int[][] steps = {
				{R.id.page_main_button_flightinfo, 1}, {R.id.page_flightinfo_settings_imageView, 2},
				{R.id.page_settings_advancesettings_imageView, 4}, {R.id.page_advsettings_calibration_imageView, 8},
				{R.id.page_transmittercalibration_BackButton, 4}, {R.id.page_advsettings_BackButton, 2},
				{R.id.page_settings_BackButton, 1}, {R.id.page_flightinfo_mobilecontrol_imageView, 5},
				{R.id.page_mobilecontrol_BackButton, 1}, {R.id.page_flightinfo_waypoint_imageView, 7},
				{R.id.page_map_BackButton, 1}, {R.id.page_flightinfo_BackButton, 0},
				{R.id.page_main_button_settings, 2}, {R.id.page_settings_BackButton, 0},
				{R.id.ButtonMain04, 3}, {R.id.page_news_BackButton, 0},
				{R.id.ButtonMain02, 1}, {R.id.ButtonMain03, 2}, {R.id.ButtonMain05, 4}, {R.id.ButtonMain01, 0}};
		// Each row is {view id, child index}; in the last five rows, ButtonMainN lands on child
		// N-1.
		for (int[] step : steps) {
			app.findViewById(step[0]).performClick();
			// The resource entry name labels a failed assertion with the view that was clicked.
			String name = app.getResources().getResourceEntryName(step[0]);
			assertEquals(name, step[1], flipper.getDisplayedChild());
			assertEquals(name, step[1], app.currentTab);
		}
		// the manual button opens the manual activity, not a page (ManualTest follows it)
		app.findViewById(R.id.page_main_button_news).performClick();
		// The next started activity names the manual activity, and the flipper is still on child
		// 0.
		assertEquals(MuPDFActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, flipper.getDisplayedChild());
	}
}
