/*
 * Builds a RoboMenu, lets the activity fill it in onCreateOptionsMenu, then clicks the open and
 * operation items. After each click it prepares the menu again and checks that titles and icons
 * follow FlightPage's remoteControlOn and lineView.attitudeMode. The clicks change the page's
 * state and the menu reads that state only when prepared, so assertItems must call
 * onPrepareOptionsMenu after every click.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Issue 7: the options menu's remote-control (open) and attitude (operation) toggles and their items. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	@Test
	public void openAndOperationToggle() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		FlightPage page = app.flightState;
		// The menu the test inspects; its items change only when assertItems prepares it.
		Menu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		assertItems(app, menu, R.string.menu_itemopen, R.drawable.off, R.string.menu_itemopenzitai, R.drawable.off);

		shadowOf(app).clickMenuItem(R.id.open);
		assertEquals(1, page.remoteControlOn);
		assertItems(app, menu, R.string.menu_itemclose, R.drawable.on, R.string.menu_itemopenzitai, R.drawable.off);

		shadowOf(app).clickMenuItem(R.id.operation);
		assertEquals(1, page.lineView.attitudeMode);
		// Turning attitude mode on also shows the quit-attitude button on the page.
		assertEquals(View.VISIBLE, page.quitAttitudeButton1.getVisibility());
		assertItems(app, menu, R.string.menu_itemclose, R.drawable.on, R.string.menu_itemclosezitai, R.drawable.on);

		// Operation is turned off before open, the reverse of the order they were turned on.
		shadowOf(app).clickMenuItem(R.id.operation);
		shadowOf(app).clickMenuItem(R.id.open);
		assertEquals(0, page.lineView.attitudeMode);
		assertEquals(View.GONE, page.quitAttitudeButton1.getVisibility());
		assertEquals(0, page.remoteControlOn);
		// With remote control off, the close-motor button is hidden as well.
		assertEquals(View.GONE, page.closeMotorButton.getVisibility());
		assertItems(app, menu, R.string.menu_itemopen, R.drawable.off, R.string.menu_itemopenzitai, R.drawable.off);
	}

	/** Prepares the options menu as the system does before showing it, then checks items 0 and 1. */
	private static void assertItems(YSwifi app, Menu menu, int title0, int icon0, int title1, int icon1) {
		app.onPrepareOptionsMenu(menu);
		assertItem(app, menu.findItem(R.id.open), title0, icon0);
		assertItem(app, menu.findItem(R.id.operation), title1, icon1);
	}

	private static void assertItem(YSwifi app, MenuItem item, int title, int icon) {
		assertEquals(app.getString(title), item.getTitle().toString());
		// The icon is compared by the resource id it was created from, so R.drawable.on and
		// R.drawable.off are told apart without comparing bitmaps.
		assertEquals(icon, shadowOf(item.getIcon()).getCreatedFromResId());
	}
}
