/*
 * Runs the locate action picked through the radio groups by switching on the page's tileRetries
 * code. Codes 0 and 1 move the web map by running a JavaScript call through loadUrl. Codes 2 and 4
 * set inputMode and open a text input dialog. Code 5 builds a dialog listing five saved positions.
 * Any other code only resets activityState.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

final class LocateMenuClickListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    LocateMenuClickListener(FlightPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int wc) {
        String url;
        // activityState is cleared first. Only case 5 sets it back to 1, because it leaves a
        // dialog open whose OK and Cancel handlers reset it to 0.
        this.activity.app.activityState = 0;
        switch (this.activity.tileRetries) {
            case 0: //Center on the plane
                // The javascript: URL runs a script function inside the loaded map page instead of
                // navigating away. The plane's defaultLat and defaultLon become its two arguments.
                url = "javascript:centerAtPlane(" + String.valueOf(this.activity.defaultLat) + "," + String.valueOf(this.activity.defaultLon) + ")";
                this.activity.webView.loadUrl(url);
                return;
            case 1: //Center on own position, if one is known
                // When no location is known yet, the case returns without moving the map.
                if (this.activity.location != null) {
                    url = "javascript:centerAtMyPos(" + this.activity.location.getLatitude() + "," + this.activity.location.getLongitude() + ")";
                    this.activity.webView.loadUrl(url);
                    return;
                }
                return;
            case 2: //Ask for the target to locate
                // inputMode is set before the input dialog opens. The values are 1 for a target, 3
                // for a name and 2 for a file name in MenuClickListener.
                this.activity.inputMode = 1;
                FlightPage.createFindPosDialog(this.activity, this.activity.activity.getString(R.string.dlghint_locatetarget)).show();
                return;
            case 4: //Ask for the name to locate
                this.activity.inputMode = 3;
                FlightPage.createFindPosDialog(this.activity, this.activity.activity.getString(R.string.dlghint_locatename)).show();
                return;
            case 5: { //Choose one of the saved positions
                FlightPage page = this.activity;
                String title = page.activity.getString(R.string.dlghint_locateselect).toString();
                page.app.activityState = 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(page.activity);
                View view = LayoutInflater.from(page.activity).inflate(R.layout.poslist, null);
                RadioButton zoneButton1 = (RadioButton) view.findViewById(R.id.RadioButton00);
                RadioButton zoneButton2 = (RadioButton) view.findViewById(R.id.RadioButton01);
                RadioButton zoneButton3 = (RadioButton) view.findViewById(R.id.RadioButton02);
                RadioButton zoneButton4 = (RadioButton) view.findViewById(R.id.RadioButton03);
                RadioButton zoneButton5 = (RadioButton) view.findViewById(R.id.RadioButton04);
                // Names come from the private "map" preferences. A missing key falls back to the
                // matching default string resource, so each of the five buttons gets a label.
                SharedPreferences savedPositions = page.activity.getSharedPreferences("map", Context.MODE_PRIVATE);
                String zoneName1 = savedPositions.getString("name1", page.activity.getString(R.string.dlghint_default1).toString());
                String zoneName2 = savedPositions.getString("name2", page.activity.getString(R.string.dlghint_default2).toString());
                String zoneName3 = savedPositions.getString("name3", page.activity.getString(R.string.dlghint_default3).toString());
                String zoneName4 = savedPositions.getString("name4", page.activity.getString(R.string.dlghint_default4).toString());
                String zoneName5 = savedPositions.getString("name5", page.activity.getString(R.string.dlghint_default5).toString());
                zoneButton1.setText(zoneName1.subSequence(0, zoneName1.length()));
                zoneButton2.setText(zoneName2.subSequence(0, zoneName2.length()));
                zoneButton3.setText(zoneName3.subSequence(0, zoneName3.length()));
                zoneButton4.setText(zoneName4.subSequence(0, zoneName4.length()));
                zoneButton5.setText(zoneName5.subSequence(0, zoneName5.length()));
                builder.setTitle(title);
                builder.setView(view);
                // The same five buttons are passed to ZoneChoiceConfirmListener, which reads the
                // checked one when OK is pressed and centers the map on that slot.
                builder.setPositiveButton(page.activity.getString(R.string.dlghint_ok).toString(),
                        new ZoneChoiceConfirmListener(page, zoneButton1, zoneButton2, zoneButton3, zoneButton4, zoneButton5));
                builder.setNegativeButton(page.activity.getString(R.string.dlghint_cancel).toString(), new LocateCancelListener(page));
                builder.create().show();
                return;
            }
            default:
                return;
        }
    }
}
