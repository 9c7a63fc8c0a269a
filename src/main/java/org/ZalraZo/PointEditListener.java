/*
 * Acts on the choice from the waypoint action list, using the index that ActionModeListener stored
 * in pointAction: 0 opens an editor for the selected waypoint, 1 uploads it, and 2 stores command
 * 52 and asks for delete confirmation. commHandler.firmwareVersion picks one of two editors. Both
 * editors read the point from skyway, fill the form and set activityState to 1. Each attaches a
 * save listener, which parses the fields and writes the point back with setPoint, and a cancel
 * listener, which only clears the state. The 120910 editor also wires default-marker buttons and a
 * speed spinner whose user-defined entry toggles an extra text field.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.AlnoTix.PathPoint;

import java.util.ArrayList;

final class PointEditListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    PointEditListener(FlightPage page) {
        activity = page;
    }

    public void onClick(DialogInterface dialog, int idx) {
        // Cleared first; either editor sets it to 1 again, while upload and delete leave it at 0
        // here.
        activity.app.activityState = 0;

        switch (activity.pointAction) {
            case 0:
                // Firmware below 120910 gets the basic layout; 120910 itself or anything higher
                // gets the extended layout with speed and default markers.
                if (activity.commHandler.firmwareVersion < 120910) {
                    showEditDialog();
                } else {
                    showEditDialog120910();
                }

                break;
            case 1:
                activity.uploadWaypoint(activity.selectedWaypoint);
                break;
            case 2:
                // The command number is stored on the page before the confirmation dialog is
                // built; this listener deletes nothing itself.
                activity.command = 52;
                activity.createConfirmDialog(
                        activity.activity.getString(R.string.dlghint_delpt)
                                .toString()).show();
                break;

            // Any other index does nothing beyond the state reset above.
            default:
                break;
        }
    }

    /**
     * Basic editor: shows number, lat, lng, altitude, xuanting and a checkbox for speed == 1.
     * BasicPointSaveListener writes the fields back.
     */
    private void showEditDialog() {
        String title = activity.activity.getString(R.string.dlghint_editpt).toString();
        // Marks an editor as open. Both buttons of this dialog reset it to 0;
        // BasicPointSaveListener does so even when the input is rejected, because it clears before
        // validating.
        activity.app.activityState = 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        View view = LayoutInflater.from(activity.activity).inflate(R.layout.ptinfo, null);
        EditText noText = (EditText) view.findViewById(R.id.EditTextNo);
        EditText latText = (EditText) view.findViewById(R.id.EditTextLat);
        EditText lngText = (EditText) view.findViewById(R.id.EditTextLng);
        EditText altText = (EditText) view.findViewById(R.id.EditTextAlt);
        EditText xuantingText = (EditText) view.findViewById(R.id.EditTextxuanting);
        CheckBox xuantingBox = (CheckBox) view.findViewById(R.id.CheckBoxXuanting);

        PathPoint point = activity.skyway.getPoint(activity.selectedWaypoint);
        // Waypoints are shown numbered from 1, so index 0 appears as "1"; the number field is
        // never read back on save.
        String cs = String.valueOf(activity.selectedWaypoint + 1);
        noText.setText(cs.subSequence(0, cs.length()));
        // %.6f formats in the default locale, as does the NumberFormat that parses the text on
        // save, so a decimal comma survives the round trip; e.g. 40.5 shows as "40.500000".
        cs = String.format("%.6f", point.latitude);
        latText.setText(cs.subSequence(0, cs.length()));
        cs = String.format("%.6f", point.longitude);
        lngText.setText(cs.subSequence(0, cs.length()));
        cs = String.format("%d", point.altitude);
        altText.setText(cs.subSequence(0, cs.length()));
        cs = String.format("%d", point.loiterTime);
        xuantingText.setText(cs.subSequence(0, cs.length()));

        // Only speed exactly 1 checks the box. On save, checked stores 1 and unchecked stores 0,
        // so any other stored speed becomes 0 if the dialog is saved.
        if (point.speed == 1)
            xuantingBox.setChecked(true);
        else
            xuantingBox.setChecked(false);

        Spinner typeSpinner = (Spinner) view.findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(activity.activity,
                R.array.paizhao, android.R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        // type 100 is shown at spinner position 5; other types map straight to positions, and
        // both save listeners apply the reverse mapping.
        if (point.type == 100)
            typeSpinner.setSelection(5);
        else
            typeSpinner.setSelection(point.type);

        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton(activity.activity.getString(R.string.dlghint_ok).toString(),
                new BasicPointSaveListener(activity, latText, lngText, altText, xuantingText, xuantingBox,
                        typeSpinner));
        builder.setNegativeButton(activity.activity.getString(R.string.dlghint_cancel).toString(),
                new CancelFlagListener(activity));
        builder.create().show();
    }

    /**
     * Editor for protocol 120910 and later: adds default markers for altitude and xuanting, plus a
     * speed choice.
     */
    private void showEditDialog120910() {
        String title = activity.activity.getString(R.string.dlghint_editpt).toString();
        activity.app.activityState = 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        View view = LayoutInflater.from(activity.activity).inflate(R.layout.ptinfo120910, null);
        EditText noText = (EditText) view.findViewById(R.id.EditTextNo);
        EditText latText = (EditText) view.findViewById(R.id.EditTextLat);
        EditText lngText = (EditText) view.findViewById(R.id.EditTextLng);
        EditText altText = (EditText) view.findViewById(R.id.EditTextAlt);
        EditText xuantingText = (EditText) view.findViewById(R.id.EditTextxuanting);
        EditText speedText = (EditText) view.findViewById(R.id.EditTextMaxSpeedDefineV);
        // Hidden at first. It is shown below only when the stored speed matches none of the five
        // presets; after that, UserSpeedVisibilityListener toggles it.
        speedText.setVisibility(View.GONE);

        PathPoint point = activity.skyway.getPoint(activity.selectedWaypoint);
        String cs = String.valueOf(activity.selectedWaypoint + 1);
        noText.setText(cs.subSequence(0, cs.length()));
        cs = String.format("%.6f", point.latitude);
        latText.setText(cs.subSequence(0, cs.length()));
        cs = String.format("%.6f", point.longitude);
        lngText.setText(cs.subSequence(0, cs.length()));
        cs = String.format("%d", point.altitude);
        altText.setText(cs.subSequence(0, cs.length()));
        cs = String.format("%d", point.loiterTime);
        xuantingText.setText(cs.subSequence(0, cs.length()));

        // values equal to these markers are shown as the default text
        String defaultText = activity.activity.getString(R.string.dlghint_default).toString();
        // Altitude 9999 and loiter 65535 replace the numbers just set with the default text, which
        // ExtendedPointSaveListener maps back to the same values.
        if (point.altitude == 9999)
            altText.setText(defaultText.subSequence(0, defaultText.length()));
        if (point.loiterTime == 65535)
            xuantingText.setText(defaultText.subSequence(0, defaultText.length()));

        Button altDefaultButton = (Button) view.findViewById(R.id.altmoren);
        Button xuantingDefaultButton = (Button) view.findViewById(R.id.xuantingmoren);
        // Each button refills its own field with the default text, so the user can restore the
        // marker after typing over it.
        altDefaultButton.setOnClickListener(new FillDefaultAltListener(activity, defaultText, altText));
        xuantingDefaultButton.setOnClickListener(new FillDefaultXuantingListener(activity, defaultText, xuantingText));

        Spinner typeSpinner = (Spinner) view.findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(activity.activity,
                R.array.paizhao, android.R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        if (point.type == 100)
            typeSpinner.setSelection(5);
        else
            typeSpinner.setSelection(point.type);

        // Order matters: positions 0-4 match speed 90, 120, 150, 200, 255 below and in
        // ExtendedPointSaveListener, and position 5 is the user-defined entry.
        ArrayList<String> speeds = new ArrayList<String>();
        speeds.add(String.format("%.1f m/s", 3.6));
        speeds.add(String.format("%.1f m/s", 4.8));
        speeds.add(String.format("%.1f m/s", 6.0));
        speeds.add(String.format("%.1f m/s", 8.0));
        speeds.add(String.format("%.1f m/s", 10.2));
        speeds.add(activity.activity.getString(R.string.maxspeed_userdefine).toString());
        Spinner speedSpinner = (Spinner) view.findViewById(R.id.spinnerV);
        ArrayAdapter<String> speedAdapter = new ArrayAdapter<String>(activity.activity,
                android.R.layout.simple_spinner_item, speeds);
        speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        speedSpinner.setAdapter(speedAdapter);
        // Attached before setSelection below, so the initial selection is reported to it as well;
        // index 5 keeps the user field visible and a preset hides it.
        speedSpinner.setOnItemSelectedListener(new UserSpeedVisibilityListener(activity, speedText));

        // the speed is stored as m/s * 25
        int speedIndex;
        // Example: speed 150 is 150 / 25 = 6.0 m/s. Any other value, e.g. 125, is shown as "5.0"
        // in the user-defined field.
        if (point.speed == 90) {
            speedIndex = 0;
        } else if (point.speed == 120) {
            speedIndex = 1;
        } else if (point.speed == 150) {
            speedIndex = 2;
        } else if (point.speed == 200) {
            speedIndex = 3;
        } else if (point.speed == 255) {
            speedIndex = 4;
        } else {
            cs = String.format("%.1f", point.speed / 25.0f);
            speedText.setText(cs.subSequence(0, cs.length()));
            speedText.setVisibility(View.VISIBLE);
            speedIndex = 5;
        }
        speedSpinner.setSelection(speedIndex);

        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton(activity.activity.getString(R.string.dlghint_ok).toString(),
                new ExtendedPointSaveListener(activity, latText, lngText, altText, defaultText, xuantingText,
                        typeSpinner, speedSpinner, speedText));
        builder.setNegativeButton(activity.activity.getString(R.string.dlghint_cancel).toString(),
                new CancelDialogListener(activity));
        builder.create().show();
    }
}
