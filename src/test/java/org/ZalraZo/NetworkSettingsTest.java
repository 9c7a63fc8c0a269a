/*
 * Drives the network settings dialog from the options menu and checks what it writes to the
 * "netinfo" preferences and to the comm handler's sendHost. Each openDialog call clicks the menu
 * item again and takes the latest dialog, so every round works on a fresh dialog. save clicks the
 * positive button and then idles the main looper, so posted work has run before anything is read
 * back. Reset is checked on the dialog that the last open left as the latest one.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7, J37: the options menu's network settings dialog saves to "netinfo"; its reset fills the defaults. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingsTest {

	@Test
	public void saveWritesNetinfoAndResetFillsDefaults() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		SharedPreferences netinfo = app.getSharedPreferences("netinfo", Context.MODE_PRIVATE);
		AlertDialog dialog = openDialog(app);
		// Before any save, the AP address field already holds 127.0.0.1.
		assertEquals("127.0.0.1", text(dialog, R.id.EditTextAPIP));
		((EditText) dialog.findViewById(R.id.EditTextUserName)).setText("pilot7");
		((EditText) dialog.findViewById(R.id.EditTextAPIP)).setText("localhost");
		save(dialog);
		assertEquals("pilot7", netinfo.getString("UserName", null));
		assertEquals("localhost", netinfo.getString("APIP", null));
		// Saving sets the AP address as the comm handler's send host as well as storing it in
		// preferences.
		assertEquals("localhost", app.flightState.commHandler.sendHost);

		// an empty AP address is taken as it is: no check, saved empty, and the dialog shows it empty
		dialog = openDialog(app);
		((EditText) dialog.findViewById(R.id.EditTextAPIP)).setText("");
		save(dialog);
		assertEquals("", netinfo.getString("APIP", null));
		assertEquals("", app.flightState.commHandler.sendHost);
		// A new dialog reads the saved empty value back; it stays the latest dialog, and the reset
		// steps below act on it.
		assertEquals("", text(openDialog(app), R.id.EditTextAPIP));

		// reset fills the defaults into the fields and saves nothing
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.CheckBox3G)).setChecked(true);
		dialog.findViewById(R.id.ButtonMoRen).performClick();
		assertEquals("admin", text(dialog, R.id.EditTextUserName));
		assertEquals("admin", text(dialog, R.id.EditTextPassword));
		assertEquals("1000", text(dialog, R.id.EditTextApNo));
		// The reset defaults for the domain and the AP address come from the comm handler's
		// serverHost and localIp, not from fixed strings.
		assertEquals(app.flightState.commHandler.serverHost, text(dialog, R.id.EditTextDomain));
		assertEquals(app.flightState.commHandler.localIp, text(dialog, R.id.EditTextAPIP));
		assertFalse(((CheckBox) dialog.findViewById(R.id.CheckBox3G)).isChecked());
		// UserName still holds the value saved earlier, which shows that reset leaves the
		// preferences as they were.
		assertEquals("pilot7", netinfo.getString("UserName", null));
	}

	private static AlertDialog openDialog(YSwifi app) {
		shadowOf(app).clickMenuItem(R.id.set);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void save(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the click posted before the caller reads
		// preferences or the send host.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(AlertDialog dialog, int id) {
		// Reads the current text of the EditText with the given id in the dialog.
		return ((EditText) dialog.findViewById(id)).getText().toString();
	}
}
