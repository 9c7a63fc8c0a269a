/*
 * Handles OK on a text-input dialog in one of three ways, chosen by activity.inputMode. Mode 1
 * shows a spinner and passes the escaped text to the web map's gotoaddress script. Mode 2 saves
 * the waypoints to a .rw file named by the text. Mode 3 stores the text with a map position in one
 * of five rotating slots of the "map" preferences. Any other mode does nothing.
 */
package org.ZalraZo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.Locale;

final class SearchOrSaveListener implements DialogInterface.OnClickListener {
	final FlightPage activity;
	private final EditText input;

	SearchOrSaveListener(FlightPage page,
	                     EditText editBox) {
		activity = page;
		input = editBox;
	}

	public void onClick(DialogInterface dialog, int id) {
		if (activity.inputMode == 1) //address search
		{
			activity.progressDialog = new ProgressDialog(activity.activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setIndeterminate(false);
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setMessage(activity.activity
					.getString(R.string.dlghint_searchgeocode));
			activity.progressDialog.show();

			// escape the text so it stays inside the JavaScript string literal
			String text = input.getText().toString().replace("\\", "\\\\").replace("'", "\\'");
			Locale locale = Locale.getDefault();
			String lan = String.format("%s-%s", locale.getLanguage(), locale.getCountry());
			String gotoaddress = "javascript:gotoaddress('" + text + "','')";
			// Only the exact pair zh-CN adds the 'zh' argument; zh-TW or en-US, for example, pass
			// an empty string.
			if (lan.equals("zh-CN")) {
				gotoaddress = "javascript:gotoaddress('" + text + "','zh')";
			}
			activity.webView.loadUrl(gotoaddress);
		} else if (activity.inputMode == 2) //save as
		{
			// The typed text becomes the file name as is; e.g. "route1" gives
			// /mnt/sdcard/route1.rw.
			String file = "/mnt/sdcard/" + input.getText().toString() + ".rw";
			activity.saveWaypoints(file);
		} else if (activity.inputMode == 3) //save address
		{
			String url = "javascript:getPosZoom()";
			activity.webView.loadUrl(url);
			String name = input.getText().toString();
			SharedPreferences map = activity.activity
					.getSharedPreferences("map", Activity.MODE_PRIVATE);
			// Position and zoom come from the stored lat, lng and zoom keys, falling back to these
			// defaults when absent; getPosZoom is only requested above, and this code does not
			// wait for it.
			float lat1 = map.getFloat("lat", (float) 40.000000);
			float lng1 = map.getFloat("lng", (float) 116.794000);
			int npos = map.getInt("npos", 0);
			int zoom = map.getInt("zoom", 12);

			// Slots cycle from 1 to 5: npos 0 (unset) gives slot 1, and 5 wraps back to 1, so the
			// sixth saved address overwrites the first.
			npos += 1;
			if (npos > 5)
				npos = 1;
			String ss1 = "name" + String.valueOf(npos);
			String ss2 = "zoom" + String.valueOf(npos);
			String ss3 = "lat" + String.valueOf(npos);
			String ss4 = "lng" + String.valueOf(npos);
			SharedPreferences.Editor editor = map.edit();
			editor.putString(ss1, name);
			editor.putInt(ss2, zoom);
			editor.putFloat(ss3, lat1);
			editor.putFloat(ss4, lng1);
			editor.putInt("npos", npos);
			editor.commit();
		}

	}
}
