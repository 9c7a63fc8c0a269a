/*
 * Centers the web map on the saved position whose radio button is checked when OK is pressed. The
 * button number picks the preference keys. The stored latitude, longitude and zoom for that slot
 * are then passed to the page script centerAtZP through loadUrl.
 */
package org.ZalraZo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.RadioButton;

final class ZoneChoiceConfirmListener implements DialogInterface.OnClickListener {
    private final RadioButton zoneButton1;
    private final RadioButton zoneButton2;
    private final RadioButton zoneButton3;
    private final RadioButton zoneButton4;
    private final RadioButton zoneButton5;
    final FlightPage activity;

    ZoneChoiceConfirmListener(FlightPage activity, RadioButton zoneButton1, RadioButton zoneButton2, RadioButton zoneButton3, RadioButton zoneButton4, RadioButton zoneButton5) {
        this.activity = activity;
        this.zoneButton1 = zoneButton1;
        this.zoneButton2 = zoneButton2;
        this.zoneButton3 = zoneButton3;
        this.zoneButton4 = zoneButton4;
        this.zoneButton5 = zoneButton5;
    }

    @Override
    public final void onClick(DialogInterface dialog, int wc) {
        String positionUrl;
        // Checks run in order, so a later checked button overrides an earlier one. With no button
        // checked, slot 1 is used.
        int i = 1;
        this.activity.app.activityState = 0;
        if (this.zoneButton1.isChecked()) {
            i = 1;
        }
        if (this.zoneButton2.isChecked()) {
            i = 2;
        }
        if (this.zoneButton3.isChecked()) {
            i = 3;
        }
        if (this.zoneButton4.isChecked()) {
            i = 4;
        }
        if (this.zoneButton5.isChecked()) {
            i = 5;
        }

        // Example: with the third button checked, the keys become name3, zoom3, lat3 and lng3.
        String zoneName = "name" + String.valueOf(i);
        String zoneZoom = "zoom" + String.valueOf(i);
        String zoneLat = "lat" + String.valueOf(i);
        String zoneLon = "lng" + String.valueOf(i);

        // A slot with nothing stored falls back to fixed coordinates and zoom level 12, so the map
        // always gets a position to center on.
        SharedPreferences savedPositions = this.activity.activity.getSharedPreferences("map", Context.MODE_PRIVATE);
        float lon = savedPositions.getFloat(zoneLon, 116.794f);
        positionUrl = "javascript:centerAtZP(" + String.valueOf(savedPositions.getFloat(zoneLat, 40.0f)) + "," + String.valueOf(lon) + "," + String.valueOf(savedPositions.getInt(zoneZoom, 12)) + ")";
        this.activity.webView.loadUrl(positionUrl);
    }
}
