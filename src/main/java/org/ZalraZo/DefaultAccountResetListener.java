/*
 * Fills the network settings form with default values when its button is clicked. User name,
 * password and AP number get fixed literals, while the P2P domain and AP IP fields are copied from
 * the comm handler's serverHost and localIp. It also unchecks the checkbox, resets altSetting and
 * handMode to 0 on the page and selects spinner row 0. Nothing is stored here; the values reach
 * preferences only when a save handler such as SaveNetworkSettingsListener reads the fields and
 * the page's altSetting and handMode.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

final class DefaultAccountResetListener implements View.OnClickListener {
    private final CheckBox checkBox;
    private final EditText userNameField;
    private final EditText passwordField;
    private final EditText apnoField;
    private final EditText apipField;
    private final EditText p2pDomainField;
    final FlightPage activity;
    private final Spinner speedSpinner;

    DefaultAccountResetListener(FlightPage activity, EditText userNameField, EditText passwordField, EditText apnoField, EditText p2pDomainField, EditText apipField, CheckBox checkBox, Spinner speedSpinner) {
        this.activity = activity;
        this.userNameField = userNameField;
        this.passwordField = passwordField;
        this.apnoField = apnoField;
        this.p2pDomainField = p2pDomainField;
        this.apipField = apipField;
        this.checkBox = checkBox;
        this.speedSpinner = speedSpinner;
    }

    @Override
    public final void onClick(View v) {
        String defaultUsername = "admin";
        this.userNameField.setText(defaultUsername.subSequence(0, defaultUsername.length()));
        String defaultPassword = "admin";
        this.passwordField.setText(defaultPassword.subSequence(0, defaultPassword.length()));
        String defaultApno = "1000";
        this.apnoField.setText(defaultApno.subSequence(0, defaultApno.length()));
        this.p2pDomainField.setText(this.activity.commHandler.serverHost.subSequence(0, this.activity.commHandler.serverHost.length()));
        this.apipField.setText(this.activity.commHandler.localIp.subSequence(0, this.activity.commHandler.localIp.length()));
        this.checkBox.setChecked(false);
        // altSetting is reset first and then used as the spinner index, so the page value and the
        // spinner both end at position 0.
        this.activity.altSetting = 0;
        this.speedSpinner.setSelection(this.activity.altSetting);
        // handMode is copied to gameGanView and both views are redrawn, so the change shows before
        // any save.
        this.activity.handMode = 0;
        this.activity.gameGanView.handMode = this.activity.handMode;
        this.activity.gameGanView.invalidate();
        this.activity.lineView.invalidate();
    }
}
