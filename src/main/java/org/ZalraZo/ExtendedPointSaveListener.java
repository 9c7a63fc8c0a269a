package org.ZalraZo;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import org.AlnoTix.PathPoint;

import java.text.NumberFormat;

/**
 * Save handler for the newer edit dialog; maps default text and speed choices back to stored
 * values.
 */
final class ExtendedPointSaveListener implements DialogInterface.OnClickListener {
    final FlightPage activity;
    private final EditText latText;
    private final EditText lngText;
    private final EditText altText;
    private final String defaultMarker;
    private final EditText xuantingText;
    private final Spinner typeSpinner;
    private final Spinner speedSpinner;
    private final EditText speedText;

    ExtendedPointSaveListener(FlightPage page,
                               EditText editLat,
                               EditText editLng,
                               EditText editAlt,
                               String defaultValue,
                               EditText editLoiter,
                               Spinner pointTypeSpinner,
                               Spinner pointSpeedSpinner,
                               EditText editUserSpeed) {
        activity = page;
        latText = editLat;
        lngText = editLng;
        altText = editAlt;
        defaultMarker = defaultValue;
        xuantingText = editLoiter;
        typeSpinner = pointTypeSpinner;
        speedSpinner = pointSpeedSpinner;
        speedText = editUserSpeed;
    }

    public void onClick(DialogInterface dialog, int id) {
        // User clicked OK button
        activity.app.activityState = 0;
        // The point changes only when the altitude and loiter fields hold whole numbers or the
        // default marker.
        for (EditText field : new EditText[] {altText, xuantingText})
            if (!field.getText().toString().equals(defaultMarker) && !activity.holdNumbers(true, field))
                return;

        // write the point to the skyway point
        PathPoint point = new PathPoint();
        // Edits the object getPoint returns; the new PathPoint is dropped.
        point = activity.skyway.getPoint(activity.selectedWaypoint);

        NumberFormat nf = NumberFormat.getInstance();
        // Same coordinate rules as the basic save: if either fails, or the chosen user speed, the
        // hint shows and the point keeps all its old values.
        try {
            Number value = nf.parse(latText.getText().toString());
            float latitude = (float) value.doubleValue();

            value = nf.parse(lngText.getText().toString());
            if (speedSpinner.getSelectedItemPosition() == 5)
                nf.parse(speedText.getText().toString());
            point.longitude = (float) value.doubleValue();
            point.latitude = latitude;
        } catch (Exception ex) {
            activity.showHint(activity.activity.getString(R.string.dlghint_number));
            return;
        }
        // Text exactly equal to the default marker saves 9999; anything else is a plain integer,
        // checked above.
        String cs = altText.getText().toString();
        if (cs.equals(defaultMarker))
            point.altitude = 9999;
        else
            point.altitude = Integer.parseInt(cs);

        // Same rule for xuanting, with 65535 as the default value.
        cs = xuantingText.getText().toString();
        if (cs.equals(defaultMarker))
            point.loiterTime = 65535;
        else
            point.loiterTime = Integer.parseInt(cs);

        int pos = typeSpinner.getSelectedItemPosition();
        if (pos == 5)
            point.type = 100;
        else
            point.type = pos;

        // Positions 0-4 store m/s * 25: 3.6 to 90, 4.8 to 120, 6.0 to 150, 8.0 to 200, 10.2 to
        // 255.
        pos = speedSpinner.getSelectedItemPosition();
        if (pos == 0) {
            point.speed = 90;
        }
        if (pos == 1) {
            point.speed = 120;
        }
        if (pos == 2) {
            point.speed = 150;
        }
        if (pos == 3) {
            point.speed = 200;
        }
        if (pos == 4) {
            point.speed = 255;
        }

        // User-defined speed: "5.0" stores 125. The cast truncates, and the value is capped at 255
        // (10.2 m/s), the top of the list.
        if (pos == 5) {
            float num = 0;
            try {
                Number value = nf
                        .parse(speedText.getText().toString());
                num = (float) value.doubleValue();
            } catch (Exception ex) {
            }
            point.speed = (int) Math.min(25 * num, 255);
        }

        java.lang.String cs1 = "javascript:edtskywaypt("
                + java.lang.String.valueOf(activity.selectedWaypoint) + "," +
                java.lang.String.valueOf(point.latitude) + "," + java.lang.String.valueOf(point.longitude) + ")";
        activity.webView.loadUrl(cs1);

        // set point information to the skyway
        activity.skyway.setPoint(activity.selectedWaypoint, point);
    }
}
