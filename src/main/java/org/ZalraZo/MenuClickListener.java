/*
 * Carries out the map menu action picked through the radio groups by switching on the page's
 * tileRetries code. Some codes act at once: they switch the map mode through a JavaScript call,
 * reset waypoints, start an upload or fly to the stored target. Others prepare a step: they store
 * a command code and show a confirm dialog, launch the file picker, or set inputMode and open an
 * input dialog. Codes 20 and 21 build skyway dialogs with a speed spinner whose last entry can
 * reveal a custom speed field, and hand the views to their OK handlers.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

final class MenuClickListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    MenuClickListener(FlightPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int wc) {
        String url;
        // activityState starts at 0 for every code. Case 1, case 20 with enough points, and case
        // 21 set it back to 1.
        this.activity.app.activityState = 0;
        switch (this.activity.tileRetries) {
            case 0: //Default mode
                // zoomTries holds the map mode number sent to setmapMode, so case 0 sends
                // setmapMode(0) and case 1 sends setmapMode(1). distHintText then shows the
                // matching mode name.
                this.activity.zoomTries = 0;
                url = "javascript:setmapMode(" + String.valueOf(this.activity.zoomTries) + ")";
                this.activity.webView.loadUrl(url);
                String defaultMode = this.activity.activity.getString(R.string.dlghint_default).toString();
                this.activity.distHintText.setText(defaultMode.subSequence(0, defaultMode.length()));
                return;
            case 1: //Sky way mode
                this.activity.app.activityState = 1;
                this.activity.zoomTries = 1;
                url = "javascript:setmapMode(" + String.valueOf(this.activity.zoomTries) + ")";
                this.activity.webView.loadUrl(url);
                String skywayMode = this.activity.activity.getString(R.string.dlghint_skyway).toString();
                this.activity.distHintText.setText(skywayMode.subSequence(0, skywayMode.length()));
                return;
            case 2:
                this.activity.resetWaypointStates();
                return;
            case 3:
                this.activity.startUpload();
                return;
            case 4: //Auto mission
                // Auto mission performs the same waypoint reset as case 2, then sets uploadState
                // to 1 and clears the comm handler's lastStatus to 0.
                this.activity.resetWaypointStates();
                this.activity.uploadState = 1;
                this.activity.commHandler.lastStatus = 0;
                return;
            case 5: //Confirm deleting the skyway
                // The command code is stored before the dialog is shown, so it is already set when
                // the confirm dialog's buttons are pressed. Cases 9 and 20 follow the same order
                // with 85 and 0.
                this.activity.command = 51;
                this.activity.createConfirmDialog(this.activity.activity.getString(R.string.dlghint_delskyway).toString()).show();
                return;
            case 6: //Pick a file to open
                Intent startupIntent = new Intent();
                startupIntent.setClass(this.activity.activity, OpenFileActivity.class);
                // Request code 1004 identifies this pick when the chosen file comes back through
                // the activity's onActivityResult.
                this.activity.activity.startActivityForResult(startupIntent, 1004);
                return;
            case 7: //Ask for a file name
                // inputMode 2 marks a file name request. LocateMenuClickListener uses 1 and 3.
                this.activity.inputMode = 2;
                FlightPage.createFindPosDialog(this.activity, this.activity.activity.getString(R.string.dlghint_filename)).show();
                return;
            case 8: //Fly to point
                // targetLat and targetLon are joined straight into the script call, so setFlyto
                // gets them in their default string form.
                url = "javascript:setFlyto(" + this.activity.targetLat + "," + this.activity.targetLon + ")";
                this.activity.webView.loadUrl(url);
                return;
            case 9:
                this.activity.command = 85;
                this.activity.createConfirmDialog(this.activity.activity.getString(R.string.dlghint_quitptt).toString()).show();
                return;
            case 18:
                FlightPage.createDownMapDialog(this.activity, this.activity.activity.getString(R.string.dlghint_downmap)).show();
                return;
            case 20: { //Auto skyway, needs at least four points
                // With fewer than four skyway points, for example three, no skyway dialog opens.
                // Command 0 is stored and a confirm dialog shows the four-point hint instead.
                if (this.activity.skyway.points.size() < 4) {
                    this.activity.command = 0;
                    this.activity.createConfirmDialog(this.activity.activity.getString(R.string.dlghint_autoskyway4p).toString()).show();
                    return;
                }
                FlightPage page = this.activity;
                String title = page.activity.getString(R.string.dlghint_autoskyway).toString();
                page.app.activityState = 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(page.activity);
                View view = LayoutInflater.from(page.activity).inflate(R.layout.skyway, null);
                EditText extendField = (EditText) view.findViewById(R.id.EditTextYanChang);
                EditText spacingField = (EditText) view.findViewById(R.id.EditTextJianGe);
                EditText altField = (EditText) view.findViewById(R.id.EditTextAlt);
                EditText maxSpeedField = (EditText) view.findViewById(R.id.EditTextMaxSpeedDefineV);
                // The custom speed field starts hidden. ShowFieldOnItemListener receives it so the
                // spinner selection can change its visibility.
                maxSpeedField.setVisibility(View.GONE);
                // Six entries: five preset speeds formatted to one decimal, such as 3.6 giving
                // "3.6 m/s" with the default locale's separator, then the user-defined entry at
                // index 5.
                ArrayList<String> speeds = new ArrayList<>();
                speeds.add(String.format("%.1f m/s", Double.valueOf(3.6)));
                speeds.add(String.format("%.1f m/s", Double.valueOf(4.8)));
                speeds.add(String.format("%.1f m/s", Double.valueOf(6.0)));
                speeds.add(String.format("%.1f m/s", Double.valueOf(8.0)));
                speeds.add(String.format("%.1f m/s", Double.valueOf(10.2)));
                speeds.add(page.activity.getString(R.string.maxspeed_userdefine).toString());
                Spinner speedSpinner = (Spinner) view.findViewById(R.id.spinnerV);
                ArrayAdapter<String> speedAdapter = new ArrayAdapter<>(page.activity, android.R.layout.simple_spinner_item, speeds);
                speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                speedSpinner.setAdapter(speedAdapter);
                speedSpinner.setOnItemSelectedListener(new ShowFieldOnItemListener(page, maxSpeedField));
                // Selecting row 0 up front makes the first preset speed the starting choice.
                speedSpinner.setSelection(0);
                builder.setTitle(title);
                builder.setView(view);
                // SkywayUpdateDialogListener gets the three inputs, the spinner and the custom
                // speed field, and reads them only when OK is pressed.
                builder.setPositiveButton(page.activity.getString(R.string.dlghint_ok).toString(),
                        new SkywayUpdateDialogListener(page, extendField, spacingField, altField, speedSpinner, maxSpeedField));
                builder.setNegativeButton(page.activity.getString(R.string.dlghint_cancel), new DialogDismissListener(page));
                builder.create().show();
                return;
            }
            case 21: { //Skyway point parameters
                FlightPage page = this.activity;
                String title = page.activity.getString(R.string.dlghint_skywayptparameter).toString();
                page.app.activityState = 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(page.activity);
                View view = LayoutInflater.from(page.activity).inflate(R.layout.skywayptparameter, null);
                EditText altField = (EditText) view.findViewById(R.id.EditTextAlt);
                EditText maxSpeedField = (EditText) view.findViewById(R.id.EditTextMaxSpeedDefineV);
                maxSpeedField.setVisibility(View.GONE);
                ArrayList<String> speeds = new ArrayList<>();
                speeds.add(String.format("%.1f m/s", Double.valueOf(3.6)));
                speeds.add(String.format("%.1f m/s", Double.valueOf(4.8)));
                speeds.add(String.format("%.1f m/s", Double.valueOf(6.0)));
                speeds.add(String.format("%.1f m/s", Double.valueOf(8.0)));
                speeds.add(String.format("%.1f m/s", Double.valueOf(10.2)));
                speeds.add(page.activity.getString(R.string.maxspeed_userdefine).toString());
                Spinner speedSpinner = (Spinner) view.findViewById(R.id.spinnerV);
                ArrayAdapter<String> speedAdapter = new ArrayAdapter<>(page.activity, android.R.layout.simple_spinner_item, speeds);
                speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                speedSpinner.setAdapter(speedAdapter);
                // This dialog gives the custom speed field to ToggleVisibilityOnItemListener
                // rather than the listener used in case 20.
                speedSpinner.setOnItemSelectedListener(new ToggleVisibilityOnItemListener(page, maxSpeedField));
                speedSpinner.setSelection(0);
                Spinner photoSpinner = (Spinner) view.findViewById(R.id.spinner);
                // Photo options come from the paizhao string array resource, and the first entry
                // is selected.
                ArrayAdapter<CharSequence> photoAdapter = ArrayAdapter.createFromResource(page.activity, R.array.paizhao,
                        android.R.layout.simple_spinner_item);
                photoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                photoSpinner.setAdapter(photoAdapter);
                photoSpinner.setSelection(0);
                builder.setTitle(title);
                builder.setView(view);
                builder.setPositiveButton(page.activity.getString(R.string.dlghint_ok).toString(),
                        new SkywayParametersDialogListener(page, altField, speedSpinner, maxSpeedField, photoSpinner));
                // Cancel here goes to DialogStateResetListener, while case 20 uses
                // DialogDismissListener.
                builder.setNegativeButton(page.activity.getString(R.string.dlghint_cancel), new DialogStateResetListener(page));
                builder.create().show();
                return;
            }
            default:
                return;
        }
    }
}
