package org.ZalraZo;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.AlnoTix.PathPoint;

import java.text.NumberFormat;

/**
 * Writes the basic edit dialog's fields back into the selected waypoint.
 */
final class BasicPointSaveListener implements DialogInterface.OnClickListener {
    final FlightPage activity;
    private final EditText latText;
    private final EditText lngText;
    private final EditText altText;
    private final EditText xuantingText;
    private final CheckBox checkBox;
    private final Spinner typeSpinner;

    BasicPointSaveListener(FlightPage page,
                           EditText editLat,
                           EditText editLng,
                           EditText editAlt,
                           EditText editLoiter,
                           CheckBox pointFlag,
                           Spinner pointTypeSpinner) {
        activity = page;
        latText = editLat;
        lngText = editLng;
        altText = editAlt;
        xuantingText = editLoiter;
        checkBox = pointFlag;
        typeSpinner = pointTypeSpinner;
    }

    public void onClick(DialogInterface dialog, int id) {
        // User clicked OK button
        activity.app.activityState = 0;
        // The point changes only when the altitude and loiter fields hold whole numbers.
        if (!activity.holdNumbers(true, altText, xuantingText))
            return;

        // write the point to the skyway point
        PathPoint point = new PathPoint();
        // The new PathPoint is replaced; fields are set on the object getPoint returns, which is
        // then passed to setPoint.
        point = activity.skyway.getPoint(activity.selectedWaypoint);

        NumberFormat nf = NumberFormat.getInstance();
        // Parsing follows the default locale. If either coordinate fails, the hint shows and the
        // point keeps all its old values.
        try {
            Number value = nf.parse(latText.getText().toString());
            float latitude = (float) value.doubleValue();

            value = nf.parse(lngText.getText().toString());
            point.longitude = (float) value.doubleValue();
            point.latitude = latitude;
        } catch (Exception ex) {
            activity.showHint(activity.activity.getString(R.string.dlghint_number));
            return;
        }
        // Both fields hold whole numbers, checked above.
        point.altitude = Integer.parseInt(altText
                .getText().toString());
        point.loiterTime = Integer.parseInt(xuantingText
                .getText().toString());

        if (checkBox.isChecked())
            point.speed = 1;
        else
            point.speed = 0;

        int pos = typeSpinner.getSelectedItemPosition();
        if (pos == 5)
            point.type = 100;
        else
            point.type = pos;

        // String.valueOf(float) always uses '.', so the JavaScript arguments keep the same form
        // whatever the locale.
        java.lang.String cs = "javascript:edtskywaypt("
                + java.lang.String.valueOf(activity.selectedWaypoint) + "," +
                java.lang.String.valueOf(point.latitude) + "," + java.lang.String.valueOf(point.longitude) + ")";
        activity.webView.loadUrl(cs);

        // set point information to the skyway
        activity.skyway.setPoint(activity.selectedWaypoint, point);
    }
}
