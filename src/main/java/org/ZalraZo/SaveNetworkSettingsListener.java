/*
 * Saves the network settings dialog when OK is pressed. It copies the five text fields and the
 * connection-mode checkbox into the comm handler. It then writes those values, plus the page's
 * altSetting and handMode, to the private "netinfo" preferences. Finally it pushes handMode to
 * gameGanView, redraws both views and hides apHintText.
 */
package org.ZalraZo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class SaveNetworkSettingsListener implements DialogInterface.OnClickListener {
    private final CheckBox connModeCheckBox;
    private final EditText userNameField;
    private final EditText passwordField;
    private final EditText apnoField;
    private final EditText apipField;
    private final EditText p2pDomainField;
    final FlightPage activity;

    SaveNetworkSettingsListener(FlightPage activity, EditText userNameField, EditText passwordField, EditText apnoField, EditText p2pDomainField, EditText apipField, CheckBox connModeCheckBox) {
        this.activity = activity;
        this.userNameField = userNameField;
        this.passwordField = passwordField;
        this.apnoField = apnoField;
        this.p2pDomainField = p2pDomainField;
        this.apipField = apipField;
        this.connModeCheckBox = connModeCheckBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.activity.app.activityState = 0;
        // Fields map in constructor order: user name to callsign, password to pilotName, AP number
        // to droneModel, P2P domain to tag and AP IP to sendHost.
        this.activity.commHandler.callsign = this.userNameField.getText().toString();
        this.activity.commHandler.pilotName = this.passwordField.getText().toString();
        this.activity.commHandler.droneModel = this.apnoField.getText().toString();
        this.activity.commHandler.tag = this.p2pDomainField.getText().toString();
        this.activity.commHandler.sendHost = this.apipField.getText().toString();
        // Checked gives connectMode 1 and unchecked gives 0, and that int is stored under
        // ConnMode.
        if (this.connModeCheckBox.isChecked()) {
            this.activity.commHandler.connectMode = 1;
        } else {
            this.activity.commHandler.connectMode = 0;
        }
        SharedPreferences.Editor editor = this.activity.activity.getSharedPreferences("netinfo", Context.MODE_PRIVATE).edit();
        editor.putString("UserName", this.activity.commHandler.callsign);
        editor.putString("Password", this.activity.commHandler.pilotName);
        editor.putString("Apno", this.activity.commHandler.droneModel);
        editor.putString("P2PDomain", this.activity.commHandler.tag);
        editor.putString("APIP", this.activity.commHandler.sendHost);
        editor.putInt("ConnMode", this.activity.commHandler.connectMode);
        // altSetting and handMode come from the page itself, not from this dialog's views, so
        // whatever the page holds at OK time is saved.
        editor.putInt("TTSALT", this.activity.altSetting);
        editor.putInt("HANDMODE", this.activity.handMode);
        // commit() writes synchronously and returns only after the preferences are stored, unlike
        // apply().
        editor.commit();
        this.activity.gameGanView.handMode = this.activity.handMode;
        this.activity.gameGanView.invalidate();
        this.activity.lineView.invalidate();
        this.activity.apHintText.setVisibility(View.GONE);
    }
}
