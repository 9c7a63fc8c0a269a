/*
 * Turns taps on the flight page's buttons and images into actions by switching on the tapped
 * view's id. Most branches either store a code in owner.command and then show the dialog built by
 * owner.createConfirmDialog, or send a byte at once through owner.commHandler with no confirmation
 * step. Other branches reset or reload settings fields, or inflate a layout into an AlertDialog
 * and wire its controls to listener objects that receive the FlightPage, this handler or
 * owner.pageHandler. All state lives on the FlightPage and its DeviceControlPanel, so each branch
 * reads and writes their fields directly.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.AlnoTix.GameGanView;

/**
 * One instance can be registered on many views because the id switch picks the action. It keeps no
 * state besides owner, so a second tap on the same view runs the whole branch again, including
 * building a fresh dialog.
 */
final class ButtonClickHandler implements View.OnClickListener {
    /**
     * The page every branch acts on. It is final and set only by the constructor. The two dialog
     * branches that build CloseParachuteListener and OpenParachuteListener, and the branch that
     * starts RepeatSendThread, pass this handler rather than the page, so that code reaches the
     * page through this field.
     */
    final FlightPage owner;

    /**
     * No null check is made. A null page makes every branch except default throw
     * NullPointerException on its first click.
     */
    ButtonClickHandler(FlightPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        // Alias for owner, assigned at the start of the plane, flyto, tool, compass and
        // yuntaisuoding branches and then used in place of this.owner.
        FlightPage page;
        switch(view.getId()) {
            case R.id.nuetral:
                // The code must be stored before the dialog is shown, since show() returns at once
                // and command is a single field. Pressing a second confirm-style button before
                // answering the first dialog overwrites the pending code. getString already
                // returns a String, so the trailing toString() leaves the text unchanged.
                this.owner.command = 102;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_buhuozhongwei).toString()).show();
                break;
            case R.id.zeroalt:
                this.owner.command = 101;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_gaoduqingling).toString()).show();
                break;
            case R.id.zerogyro:
                this.owner.command = 100;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_tuoluoqingling).toString()).show();
                break;
            case R.id.buttontHuijia:
                this.owner.command = 86;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_home).toString()).show();
                break;
            case R.id.buttonXiaoSiRoll:
                // Nothing is sent until OK is pressed, which runs CloseParachuteListener with this
                // handler. Passing null as the cancel listener still lets that button dismiss the
                // dialog, just without a callback.
                AlertDialog alertDialog = new AlertDialog.Builder(this.owner.activity)
                        .setTitle(this.owner.activity.getString(R.string.dlghint_closeparachute))
                        .setPositiveButton(this.owner.activity.getString(R.string.dlghint_ok), new CloseParachuteListener(this))
                        .setNegativeButton(this.owner.activity.getString(R.string.dlghint_cancel), null).create();
                alertDialog.show();
                break;
            case R.id.buttonXiaoSiPitch:
                // Same shape as the previous branch, but OK runs OpenParachuteListener. Each tap
                // builds a new dialog, and the two dialogs share no state.
                AlertDialog alertDialog1 = new AlertDialog.Builder(this.owner.activity)
                        .setTitle(this.owner.activity.getString(R.string.dlghint_openparachute))
                        .setPositiveButton(this.owner.activity.getString(R.string.dlghint_ok), new OpenParachuteListener(this))
                        .setNegativeButton(this.owner.activity.getString(R.string.dlghint_cancel), null).create();
                alertDialog1.show();
                break;
            case R.id.buttontShouDongPaiZhao:
                // Sent immediately with no dialog. A negative byte literal is a value above 127
                // when read unsigned, so -108 goes out as 0x94 and -109 as 0x93.
                this.owner.commHandler.sendModeAll((byte)-108);
                break;
            case R.id.buttontZhaoPianShuJu:
                this.owner.commHandler.sendModeAll((byte)-109);
                break;
            case R.id.buttontSetup:
                // The buttontSetup and buttontQuitSetup buttons send the adjacent codes 120 and
                // 121, each without confirmation.
                this.owner.commHandler.sendModeAll((byte)120);
                break;
            case R.id.buttontQuitSetup:
                this.owner.commHandler.sendModeAll((byte)121);
                break;
            case R.id.buttontHhJl:
                // Confirm-style branch with code 87. As with every such branch, nothing leaves
                // commHandler here; only the pending code and the dialog are set up.
                this.owner.command = 87;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_land).toString()).show();
                break;
            case R.id.buttontAutoStatrt:
                // Confirm-style branch with code 88. The dialog text comes from a string resource
                // and is passed as is, with no suffix, unlike the follow-me branch.
                this.owner.command = 88;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_autostart).toString()).show();
                break;
            case R.id.yuntaisuodingA:
                // Sends the fixed pair (0.0F, 0.0F). No field is read, so the yuntaisuodingA
                // button always sends the same position.
                this.owner.commHandler.sendTargetPosition(0.0F, 0.0F);
                break;
            case R.id.buttonHangxiangSuoDing:
                // The two buttonHangxiangSuoDing buttons send -107 and -106. In the yuntaisuoding
                // dialog, buttons with these same ids get StartCommandClickListener and
                // StopCommandClickListener instead, so clicks there never reach this switch.
                this.owner.commHandler.sendModeAll((byte) -107);
                break;
            case R.id.buttonHangxiangSuoDingQuit:
                this.owner.commHandler.sendModeAll((byte) -106);
                break;
            case R.id.targetAlt:
                // Confirm-style branch with code 106. The similar targetAlt button inside the
                // yuntaisuoding dialog is handled by HeightUpdateClickListener, not by this case.
                this.owner.command = 106;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_genggaigaodu).toString()).show();
                break;
            case R.id.target: {
                // An empty or non-numeric field shows the hint and sends nothing. The cast keeps
                // only the low 8 bits, so "300" is sent as 44 and "200" as -56 (0xC8).
                if (!this.owner.holdNumbers(true, this.owner.targetEdit))
                    break;
                // The text is read only after holdNumbers has accepted targetEdit, so parseInt
                // works on text that passed that check.
                String s = this.owner.targetEdit.getText().toString();
                byte b = (byte)Integer.parseInt(s);
                this.owner.commHandler.sendModeCommand(b);
                break;
            }
            case R.id.buttonData1min:
                // command also takes negative codes, here -55 and further down -119. They are
                // stored as given and are not range checked in this class.
                this.owner.command = -55;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_min1data).toString()).show();
                break;
            case R.id.buttontCloser:
                // Closing needs confirmation with code 90, while the buttontOpenr branch below
                // sends 89 at once with no dialog.
                this.owner.command = 90;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_closerc).toString()).show();
                break;
            case R.id.buttontOpenr:
                this.owner.commHandler.sendModeAll((byte)89);
                break;
            case R.id.buttontdakaibaoxian:
                // Confirm-style branch with code -119. Like the others, it shows the prompt
                // without appending anything to the resource text.
                this.owner.command = -119;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_openbaoxian).toString()).show();
                break;
            case R.id.kaiqihangxian:
                // kaiqihangxian and guanbihangxian store the neighbouring codes 122 and 123, and
                // each still needs confirmation. The buttons with the same ids in the
                // yuntaisuoding dialog use their own listeners.
                this.owner.command = 122;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_openhangxian).toString()).show();
                break;
            case R.id.guanbihangxian:
                this.owner.command = 123;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_closerhangxian).toString()).show();
                break;
            case R.id.buttonquitzitai1:
                // Both buttonquitzitai buttons share this body. The buttons are hidden before
                // updateControlMenu runs, so the menu refresh happens with them already hidden.
                this.owner.hideQuitAttitudeButtons();
                this.owner.updateControlMenu();
                break;
            case R.id.buttonquitzitai2:
                this.owner.hideQuitAttitudeButtons();
                this.owner.updateControlMenu();
                break;
            case R.id.buttonselectgps:
                // The three selector buttons send the consecutive codes -36, -35 and -34 without
                // confirmation. Tapping several in a row sends each code in tap order.
                this.owner.commHandler.sendModeAll((byte)-36);
                break;
            case R.id.buttonselectmag:
                this.owner.commHandler.sendModeAll((byte)-35);
                break;
            case R.id.buttonselectimu:
                this.owner.commHandler.sendModeAll((byte)-34);
                break;
            case R.id.buttonguanbidianji:
                // Confirm-style branch with code 124.
                this.owner.command = 124;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_closedianji).toString()).show();
                break;
            case R.id.getpara:
                // The field is set to a single space, not emptied, and this happens before
                // sendHoverCommand. Any text it held is gone whether or not the send goes through.
                this.owner.paramEdit.setText(" ");
                this.owner.commHandler.sendHoverCommand();
                break;
            case R.id.page_advsettings_button_default:
            case R.id.page_settings_button_default: {
                // Both default buttons share this branch. The confirm dialog for code 0 is shown
                // but does not block, so the local resets below run at once, whatever the user
                // later answers.
                this.owner.command = 0;
                this.owner.createConfirmDialog(this.owner.activity.getString(R.string.dlghint_defaultpar).toString()).show();
                // The address field is reset to commHandler.localIp. subSequence(0, length) spans
                // the whole string, so the text equals localIp, and a null localIp would throw
                // here. Unlike the get branch, sendHost itself is not changed.
                String s2 = this.owner.commHandler.localIp;
                this.owner.apIpEdit.setText(s2.subSequence(0, s2.length()));
                // Each field is written first and then its spinner moved to the stored index. Both
                // reset to 0, which selects the first entry.
                this.owner.altSetting = 0;
                this.owner.altSpinner.setSelection(this.owner.altSetting);
                this.owner.handMode = 0;
                this.owner.handSpinner.setSelection(this.owner.handMode);
                // The hand mode is copied into gameGanView, and both views are invalidated so they
                // redraw with it.
                this.owner.gameGanView.handMode = this.owner.handMode;
                this.owner.gameGanView.invalidate();
                this.owner.lineView.invalidate();
                break;
            }
            case R.id.page_advsettings_button_get:
            case R.id.page_settings_button_get: {
                // Missing keys fall back to 0 for TTSALT and HANDMODE, and to localIp for
                // APIP.
                SharedPreferences sharedPreferences = this.owner.activity.getSharedPreferences("netinfo", Context.MODE_PRIVATE);
                // The values are taken from preferences as stored and handed to the spinners below
                // without range checks. Example: with no saved settings, both are 0 and both
                // spinners show their first entry.
                this.owner.altSetting = sharedPreferences.getInt("TTSALT", 0);
                this.owner.handMode = sharedPreferences.getInt("HANDMODE", 0);
                // This updates sendHost on commHandler itself, not only the edit field.
                this.owner.commHandler.sendHost = sharedPreferences.getString("APIP", this.owner.commHandler.localIp);
                String s3 = this.owner.commHandler.sendHost;
                this.owner.apIpEdit.setText(s3.subSequence(0, s3.length()));
                // The spinners follow the values just loaded, so the screen shows the saved
                // settings rather than whatever was selected before.
                this.owner.altSpinner.setSelection(this.owner.altSetting);
                this.owner.handSpinner.setSelection(this.owner.handMode);

                // After the fields are reloaded, the hover command is sent twice in succession
                // through commHandler.
                this.owner.commHandler.sendHoverCommand();
                this.owner.commHandler.sendHoverCommand();
                // The brake field must hold exactly "9999". Only then is statusByte set to 1 and
                // hiddenLayout shown. Other text leaves both untouched.
                if (this.owner.brakeEdit.getText().toString().equals("9999")) {
                    this.owner.statusByte = 1;
                    this.owner.hiddenLayout.setVisibility(View.VISIBLE);
                }

                break;
            }
            case R.id.page_advsettings_button_send:
                // Each send button has its own static helper on FlightPage, which takes the page
                // as its argument. The basic and advanced pages share the default and get branches
                // but not the send branch.
                FlightPage.sendAdvSettings(this.owner);
                break;
            case R.id.page_settings_button_send:
                FlightPage.sendSettings(this.owner);
                break;
            case R.id.page_transmittercalibration_button_capture:
                // Uses the same code 102 as the nuetral button, but executeCommand runs at once,
                // with no confirmation dialog.
                this.owner.command = 102;
                this.owner.executeCommand();
                break;
            case R.id.page_flightinfo_followme_imageView:
            case R.id.page_flightinfo_followmeopen_imageView: {
                // Both follow-me images share this branch, and trackClosed picks the path. When it
                // is false, code 91 is stored, "?" is appended to the prompt, and followMeImage is
                // tagged 1 right away, before the user answers. When it is true, the flag is
                // cleared and the images swap visibility with the title set to white, with no code
                // stored and no dialog.
                String s = this.owner.activity.getString(R.string.dlghint_opentrack).toString();
                if (!this.owner.trackClosed) {
                    this.owner.command = 91;
                    this.owner.createConfirmDialog(s + "?").show();
                    this.owner.followMeImage.setTag(1);
                } else {
                    this.owner.trackClosed = false;
                    this.owner.followMeOpenImage.setVisibility(View.INVISIBLE);
                    this.owner.followMeImage.setVisibility(View.VISIBLE);
                    this.owner.followMeTitleText.setTextColor(Color.WHITE);
                }

                break;
            }
            case R.id.page_flightinfo_BatteryAlert_ImageButton: {
                FlightPage page0 = this.owner;
                String title = page0.activity.getString(R.string.dlghint_setbatteryalert).toString();
                // activityState is set to 1 before each dialog-building branch shows its dialog.
                // No branch in this class sets it back.
                page0.app.activityState = 1;
                // alert setting is stored in bits 2-3 of status byte 18
                int alertBits = page0.commHandler.paramBytes[18] >> 2 & 3;
                // The mask already keeps alertBits in 0..3, so the range test never selects 0. Only a
                // field value of 3 maps to choice 1, and 0, 1 or 2 map to choice 0. Example: byte
                // 0x0C gives (12 >> 2) & 3 = 3, so the second item starts checked.
                int checkedItem = alertBits < 0 || alertBits > 3 ? 0 : (alertBits == 1 ? 0 : (alertBits == 3 ? 1 : 0));
                AlertDialog.Builder builder = new AlertDialog.Builder(page0.activity);
                // checkedItem indexes R.array.batteryalertvalue. All three listeners take page0:
                // one hears selection changes, one handles cancel and one handles OK.
                builder.setTitle(title).setSingleChoiceItems(R.array.batteryalertvalue, checkedItem, new ModeChoiceDialogListener(page0)).setNegativeButton(page0.activity.getString(R.string.dlghint_cancel), new DialogCloseListener(page0)).setPositiveButton(page0.activity.getString(R.string.dlghint_ok), new ConfigWriteDialogListener(page0));
                builder.create().show();
                break;
            }
            case R.id.plane: {
                // tileRetries is reset to 0 whenever the plane, flyto or tool dialog opens.
                this.owner.tileRetries = 0;
                page = this.owner;
                String title = this.owner.activity.getString(R.string.dlghint_locatemap).toString();
                page.app.activityState = 1;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(page.activity);
                LayoutInflater layoutInflater2 = LayoutInflater.from(page.activity);
                // Inflated with a null parent. The view has no parent until setView places it in
                // the dialog.
                View view1 = layoutInflater2.inflate(R.layout.locatemap, null);
                RadioButton radioButton0 = (RadioButton) view1.findViewById(R.id.RadioButton00);
                view1.findViewById(R.id.RadioButton01);
                RadioButton radioButton2 = (RadioButton) view1.findViewById(R.id.RadioButton02);
                RadioButton radioButton4 = (RadioButton) view1.findViewById(R.id.RadioButton04);
                view1.findViewById(R.id.RadioButton05);
                RadioGroup radioGroup2 = (RadioGroup) view1.findViewById(R.id.RadioGroup00);
                RadioGroup radioGroup3 = (RadioGroup) view1.findViewById(R.id.RadioGroup01);
                RadioGroup radioGroup4 = (RadioGroup) view1.findViewById(R.id.RadioGroup02);
                // All groups are cleared and radioButton0 is checked before any listener is
                // attached. This starting selection is therefore not reported to
                // RouteModeGroupListener.
                radioGroup2.clearCheck();
                radioGroup3.clearCheck();
                radioGroup4.clearCheck();
                radioButton0.setChecked(true);

                // One listener instance gets all three groups and buttons 00, 02 and 04, and is
                // attached to each group. A change in any group reaches the same object.
                RouteModeGroupListener routeModeGroupListener = new RouteModeGroupListener(page, radioGroup2, radioGroup3, radioGroup4, radioButton0, radioButton2, radioButton4);
                radioGroup2.setOnCheckedChangeListener(routeModeGroupListener);
                radioGroup3.setOnCheckedChangeListener(routeModeGroupListener);
                radioGroup4.setOnCheckedChangeListener(routeModeGroupListener);
                builder1.setTitle(title);
                builder1.setView(view1);
                // OK goes to LocateMenuClickListener and cancel to LocateMapCancelListener, and
                // both hold the page.
                builder1.setPositiveButton(page.activity.getString(R.string.dlghint_ok).toString(), new LocateMenuClickListener(page));
                builder1.setNegativeButton(page.activity.getString(R.string.dlghint_cancel), new LocateMapCancelListener(page));
                builder1.create().show();
                break;
            }
            case R.id.flyto: {
                page = this.owner;
                String title = this.owner.activity.getString(R.string.mainsubc_flyto).toString();
                page.app.activityState = 1;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(page.activity);
                LayoutInflater layoutInflater = LayoutInflater.from(page.activity);
                View view1 = layoutInflater.inflate(R.layout.skywaylock, null);
                RadioButton radioButton0 = (RadioButton) view1.findViewById(R.id.RadioButton00);
                view1.findViewById(R.id.RadioButton01);
                view1.findViewById(R.id.RadioButton02);
                RadioGroup radioGroup2 = (RadioGroup) view1.findViewById(R.id.RadioGroup00);
                RadioGroup radioGroup3 = (RadioGroup) view1.findViewById(R.id.RadioGroup01);
                radioGroup2.clearCheck();
                radioGroup3.clearCheck();
                // As in the plane dialog, the starting check is made before the listener is
                // attached, so it is not reported.
                radioButton0.setChecked(true);

                // Here tileRetries is reset after the radio setup, while plane and tool reset it
                // first. In all three it happens before show().
                page.tileRetries = 0;
                // A single listener gets both groups and radioButton0 and is attached to both
                // groups.
                RadioModeChangeListener radioModeChangeListener = new RadioModeChangeListener(page, radioGroup2, radioGroup3, radioButton0);
                radioGroup2.setOnCheckedChangeListener(radioModeChangeListener);
                radioGroup3.setOnCheckedChangeListener(radioModeChangeListener);
                builder2.setTitle(title);
                builder2.setView(view1);
                // OK runs ConfirmActionDialogListener and cancel runs ResetPendingDialogListener,
                // both holding the page.
                builder2.setPositiveButton(page.activity.getString(R.string.dlghint_ok).toString(), new ConfirmActionDialogListener(page));
                builder2.setNegativeButton(page.activity.getString(R.string.dlghint_cancel).toString(), new ResetPendingDialogListener(page));
                builder2.create().show();
                break;
            }
            case R.id.tool: {
                this.owner.tileRetries = 0;
                page = this.owner;
                String title = this.owner.activity.getString(R.string.dlghint_maptool).toString();
                page.app.activityState = 1;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(page.activity);
                LayoutInflater layoutInflater = LayoutInflater.from(page.activity);

                // The tool layout holds seven groups. Only the even-numbered buttons plus 20 and
                // 18 are kept, and they are handed to the shared listener.
                View view1 = layoutInflater.inflate(R.layout.maptool, null);
                RadioButton radioButton0 = (RadioButton) view1.findViewById(R.id.RadioButton00);
                view1.findViewById(R.id.RadioButton01);
                RadioButton radioButton2 = (RadioButton) view1.findViewById(R.id.RadioButton02);
                view1.findViewById(R.id.RadioButton03);
                RadioButton radioButton4 = (RadioButton) view1.findViewById(R.id.RadioButton04);
                view1.findViewById(R.id.RadioButton05);
                RadioButton radioButton6 = (RadioButton) view1.findViewById(R.id.RadioButton06);
                view1.findViewById(R.id.RadioButton07);
                RadioButton radioButton8 = (RadioButton) view1.findViewById(R.id.RadioButton08);
                view1.findViewById(R.id.RadioButton09);
                RadioButton radioButton20 = (RadioButton) view1.findViewById(R.id.RadioButton20);
                view1.findViewById(R.id.RadioButton21);
                RadioButton radioButton18 = (RadioButton) view1.findViewById(R.id.RadioButton18);
                RadioGroup radioGroup_1 = (RadioGroup) view1.findViewById(R.id.RadioGroup00);
                RadioGroup radioGroup_2 = (RadioGroup) view1.findViewById(R.id.RadioGroup01);
                RadioGroup radioGroup_3 = (RadioGroup) view1.findViewById(R.id.RadioGroup02);
                RadioGroup radioGroup_4 = (RadioGroup) view1.findViewById(R.id.RadioGroup03);
                RadioGroup radioGroup_5 = (RadioGroup) view1.findViewById(R.id.RadioGroup04);
                RadioGroup radioGroup_6 = (RadioGroup) view1.findViewById(R.id.RadioGroup05);
                RadioGroup radioGroup_7 = (RadioGroup) view1.findViewById(R.id.RadioGroup20);
                radioGroup_1.clearCheck();
                radioGroup_2.clearCheck();
                radioGroup_3.clearCheck();
                radioGroup_4.clearCheck();
                radioGroup_5.clearCheck();
                radioGroup_6.clearCheck();
                radioGroup_7.clearCheck();
                // Every group is cleared and radioButton0 is checked before any listener exists,
                // so the starting state produces no callbacks.
                radioButton0.setChecked(true);

                // The one listener gets all seven groups and the seven kept buttons (00, 02, 04,
                // 06, 08, 20 and 18). It is attached to each group, and the order of attaching has
                // no effect.
                FlightModeGroupListener flightModeGroupListener = new FlightModeGroupListener(page, radioGroup_1, radioGroup_2, radioGroup_3, radioGroup_4, radioGroup_5, radioGroup_6, radioGroup_7, radioButton0, radioButton2, radioButton4, radioButton6, radioButton8, radioButton20, radioButton18);
                radioGroup_1.setOnCheckedChangeListener(flightModeGroupListener);
                radioGroup_2.setOnCheckedChangeListener(flightModeGroupListener);
                radioGroup_3.setOnCheckedChangeListener(flightModeGroupListener);
                radioGroup_4.setOnCheckedChangeListener(flightModeGroupListener);
                radioGroup_5.setOnCheckedChangeListener(flightModeGroupListener);
                radioGroup_7.setOnCheckedChangeListener(flightModeGroupListener);
                radioGroup_6.setOnCheckedChangeListener(flightModeGroupListener);
                builder2.setTitle(title);
                builder2.setView(view1);
                // OK runs MenuClickListener and cancel runs SkywayCancelListener, each holding the
                // page.
                builder2.setPositiveButton(page.activity.getString(R.string.dlghint_ok).toString(), new MenuClickListener(page));
                builder2.setNegativeButton(page.activity.getString(R.string.dlghint_cancel).toString(), new SkywayCancelListener(page));
                builder2.create().show();
                break;
            }
            case R.id.page_advsettings_compass_imageView: {
                page = this.owner;
                String title = this.owner.activity.getString(R.string.dlghint_cijiaozhun).toString();
                page.app.activityState = 1;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(page.activity);
                LayoutInflater layoutInflater = LayoutInflater.from(page.activity);

                // The compass layout has one group with four options. Option 0 starts checked and
                // options 2 and 3 start disabled.
                View view1 = layoutInflater.inflate(R.layout.ciluopan, null);
                RadioButton radioButton0 = (RadioButton) view1.findViewById(R.id.RadioButton00);
                RadioButton radioButton1 = (RadioButton) view1.findViewById(R.id.RadioButton01);
                RadioButton radioButton2 = (RadioButton) view1.findViewById(R.id.RadioButton02);
                RadioButton radioButton3 = (RadioButton) view1.findViewById(R.id.RadioButton03);
                RadioGroup radioGroup2 = (RadioGroup) view1.findViewById(R.id.RadioGroup00);

                // Worked example of the unlock rule: calibrationStep 0 leaves only options 0 and 1
                // usable, step 1 also enables option 2, and step 2 or more enables all four.
                radioButton2.setEnabled(false);
                radioButton3.setEnabled(false);
                radioButton0.setChecked(true);
                // signalFlag is cleared each time this dialog opens. The cancel listener
                // ResetFlagListener also gets the page.
                page.signalFlag = 0;
                // later calibration options unlock step by step
                if (page.calibrationStep > 0) {
                    radioButton2.setEnabled(true);
                }

                if (page.calibrationStep > 1) {
                    radioButton3.setEnabled(true);
                }

                builder2.setTitle(title);
                builder2.setView(view1);
                // The listener is attached after radioButton0 is checked, so the starting
                // selection produces no callback. It gets all four buttons.
                radioGroup2.setOnCheckedChangeListener(new RadioSelectionListener(page, radioButton0, radioButton1, radioButton2, radioButton3));
                builder2.setPositiveButton(page.activity.getString(R.string.dlghint_ok).toString(), new ApplySelectionListener(page));
                builder2.setNegativeButton(page.activity.getString(R.string.dlghint_cancel).toString(), new ResetFlagListener(page));
                builder2.create().show();
                break;
            }
            case R.id.yuntaisuoding: {
                page = this.owner;
                String title = this.owner.activity.getString(R.string.mainsubc_yuntaisuoding).toString();
                page.app.activityState = 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(page.activity);
                LayoutInflater layoutInflater = LayoutInflater.from(page.activity);
                View view1 = layoutInflater.inflate(R.layout.skywaycontrol, null);

                // editText1 and editText2 stay local and are passed only to the target buttons'
                // listeners. page.editText and page.altEditText point at other fields of the same
                // layout and remain on the page after the dialog closes.
                EditText editText1 = (EditText) view1.findViewById(R.id.targetedit);

                EditText editText2 = (EditText) view1.findViewById(R.id.targeteditAlt);
                // The buttons in this layout reuse ids that this switch handles, such as
                // buttontHhJl, target and targetAlt. Each one gets its own listener here, so their
                // clicks go to those listeners and never to onClick.
                Button button1 = (Button) view1.findViewById(R.id.buttontHhJl);
                page.editText = (EditText) view1.findViewById(R.id.targetedit1);

                page.altEditText = (EditText) view1.findViewById(R.id.targeteditAlt1);

                button1.setOnClickListener(new LandConfirmListener(page));
                Button button2 = (Button) view1.findViewById(R.id.buttontAutoStatrt);
                button2.setOnClickListener(new AutoStartConfirmListener(page));
                Button button = (Button) view1.findViewById(R.id.kaiqihangxian);
                button.setOnClickListener(new OpenRouteConfirmListener(page));
                Button button3 = (Button) view1.findViewById(R.id.guanbihangxian);
                button3.setOnClickListener(new CloseRangeClickListener(page));
                Button button11 = (Button) view1.findViewById(R.id.buttonHangxiangSuoDing);
                Button button21 = (Button) view1.findViewById(R.id.buttonHangxiangSuoDingQuit);
                Button button4 = (Button) view1.findViewById(R.id.target);
                Button button5 = (Button) view1.findViewById(R.id.targetAlt);

                button11.setOnClickListener(new StartCommandClickListener(page));
                button21.setOnClickListener(new StopCommandClickListener(page));
                button4.setOnClickListener(new SendByteFromTextClickListener(page, editText1));
                button5.setOnClickListener(new HeightUpdateClickListener(page, editText2));
                builder.setTitle(title);
                builder.setView(view1);
                // OK runs ResetModeDialogListener and cancel runs ResetStateDialogListener, both
                // holding the page.
                builder.setPositiveButton(page.activity.getString(R.string.dlghint_ok).toString(), new ResetModeDialogListener(page));
                builder.setNegativeButton(page.activity.getString(R.string.dlghint_cancel).toString(), new ResetStateDialogListener(page));
                // syncTargets is set to 1 just before the dialog appears.
                page.syncTargets = 1;
                builder.create().show();
                break;
            }
            case R.id.buttonGongnengxianzhi: {
                // functionsEnabled is set to 1 before the dialog is built. From here on the branch
                // works through the panel, reaching the activity through controlPanel.host.
                this.owner.pageHandler.functionsEnabled = 1;
                DeviceControlPanel controlPanel = this.owner.pageHandler;
                String s = controlPanel.host.activity.getString(R.string.function_flimit).toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(controlPanel.host.activity);
                View view2 = LayoutInflater.from(controlPanel.host.activity).inflate(R.layout.function, null);
                // The label references are kept on controlPanel so other code can write into this
                // dialog. The first label is hidden with GONE, so it takes no space in the layout.
                controlPanel.function0Label = (TextView)view2.findViewById(R.id.TextViewFunction0);
                controlPanel.function0Label.setVisibility(View.GONE);
                controlPanel.function1Label = (TextView)view2.findViewById(R.id.TextViewFunction1);
                controlPanel.function2Label = (TextView)view2.findViewById(R.id.TextViewFunction2);
                controlPanel.function3Label = (TextView)view2.findViewById(R.id.TextViewFunction3);
                controlPanel.function4Label = (TextView)view2.findViewById(R.id.TextViewFunction4);
                controlPanel.function5Label = (TextView)view2.findViewById(R.id.TextViewFunction5);
                controlPanel.function6Label = (TextView)view2.findViewById(R.id.TextViewFunction6);
                controlPanel.function7Label = (TextView)view2.findViewById(R.id.TextViewFunction7);
                controlPanel.function8Label = (TextView)view2.findViewById(R.id.TextViewFunction8);
                controlPanel.function9Label = (TextView)view2.findViewById(R.id.TextViewFunction9);
                controlPanel.function10Label = (TextView)view2.findViewById(R.id.TextViewFunction10);
                Button getFunctionButton = (Button)view2.findViewById(R.id.getFunction);
                getFunctionButton.setOnClickListener(new GetFunctionsClickListener(controlPanel));
                // With setCancelable(false), the back key and taps outside the dialog do not
                // cancel it, so it closes through its buttons. The key listener sees key events
                // before the dialog does.
                builder.setTitle(s)
                        .setView(view2)
                        .setPositiveButton(controlPanel.host.activity.getString(R.string.dlghint_ok).toString(), new ResetFlagOnDialogClickListener(controlPanel))
                        .setNegativeButton(controlPanel.host.activity.getString(R.string.dlghint_cancel), new ResetFlagOnCancelListener(controlPanel))
                        .setOnKeyListener(new SearchBackKeyBlockListener(controlPanel))
                        .setCancelable(false)
                        .create().show();
                break;
            }
            case R.id.buttonZidingyicanshu: {
                // paramsMode is set to 1 before the parameter dialog is built.
                this.owner.pageHandler.paramsMode = 1;
                DeviceControlPanel controlPanel = this.owner.pageHandler;
                controlPanel.host.activity.getString(R.string.canshu_dingyi).toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(controlPanel.host.activity);
                LayoutInflater layoutInflater2 = LayoutInflater.from(controlPanel.host.activity);
                View view12 = layoutInflater2.inflate(R.layout.canshu, null);
                // Thirty-two fields, slot4Input to slot35Input, are bound in four runs of eight:
                // THRM1 to THRM8 to slots 4 to 11, HXM to 12 to 19, PITCHM to 20 to 27 and ROLLM
                // to 28 to 35.
                controlPanel.slot4Input = (EditText) view12.findViewById(R.id.EditTextTHRM1);
                controlPanel.slot5Input = (EditText) view12.findViewById(R.id.EditTextTHRM2);
                controlPanel.slot6Input = (EditText) view12.findViewById(R.id.EditTextTHRM3);
                controlPanel.slot7Input = (EditText) view12.findViewById(R.id.EditTextTHRM4);
                controlPanel.slot8Input = (EditText) view12.findViewById(R.id.EditTextTHRM5);
                controlPanel.slot9Input = (EditText) view12.findViewById(R.id.EditTextTHRM6);
                controlPanel.slot10Input = (EditText) view12.findViewById(R.id.EditTextTHRM7);
                controlPanel.slot11Input = (EditText) view12.findViewById(R.id.EditTextTHRM8);
                controlPanel.slot12Input = (EditText) view12.findViewById(R.id.EditTextHXM1);
                controlPanel.slot13Input = (EditText) view12.findViewById(R.id.EditTextHXM2);
                controlPanel.slot14Input = (EditText) view12.findViewById(R.id.EditTextHXM3);
                controlPanel.slot15Input = (EditText) view12.findViewById(R.id.EditTextHXM4);
                controlPanel.slot16Input = (EditText) view12.findViewById(R.id.EditTextHXM5);
                controlPanel.slot17Input = (EditText) view12.findViewById(R.id.EditTextHXM6);
                controlPanel.slot18Input = (EditText) view12.findViewById(R.id.EditTextHXM7);
                controlPanel.slot19Input = (EditText) view12.findViewById(R.id.EditTextHXM8);
                controlPanel.slot20Input = (EditText) view12.findViewById(R.id.EditTextPITCHM1);
                controlPanel.slot21Input = (EditText) view12.findViewById(R.id.EditTextPITCHM2);
                controlPanel.slot22Input = (EditText) view12.findViewById(R.id.EditTextPITCHM3);
                controlPanel.slot23Input = (EditText) view12.findViewById(R.id.EditTextPITCHM4);
                controlPanel.slot24Input = (EditText) view12.findViewById(R.id.EditTextPITCHM5);
                controlPanel.slot25Input = (EditText) view12.findViewById(R.id.EditTextPITCHM6);
                controlPanel.slot26Input = (EditText) view12.findViewById(R.id.EditTextPITCHM7);
                controlPanel.slot27Input = (EditText) view12.findViewById(R.id.EditTextPITCHM8);
                controlPanel.slot28Input = (EditText) view12.findViewById(R.id.EditTextROLLM1);
                controlPanel.slot29Input = (EditText) view12.findViewById(R.id.EditTextROLLM2);
                controlPanel.slot30Input = (EditText) view12.findViewById(R.id.EditTextROLLM3);
                controlPanel.slot31Input = (EditText) view12.findViewById(R.id.EditTextROLLM4);
                controlPanel.slot32Input = (EditText) view12.findViewById(R.id.EditTextROLLM5);
                controlPanel.slot33Input = (EditText) view12.findViewById(R.id.EditTextROLLM6);
                controlPanel.slot34Input = (EditText) view12.findViewById(R.id.EditTextROLLM7);
                controlPanel.slot35Input = (EditText) view12.findViewById(R.id.EditTextROLLM8);
                // The return, get and send buttons each get a listener holding controlPanel, so
                // they work on the slot fields bound above.
                Button button13 = (Button) view12.findViewById(R.id.returnCanshu);
                button13.setOnClickListener(new ResetAndDismissClickListener(controlPanel));
                Button button22 = (Button) view12.findViewById(R.id.getCanshu);
                button22.setOnClickListener(new GetParametersClickListener(controlPanel));
                Button button31 = (Button) view12.findViewById(R.id.sendCanshu);
                button31.setOnClickListener(new SendKeyBytesListener(controlPanel));
                // As in the function dialog, the dialog cannot be cancelled and a key listener
                // sees key events first, so it is left through its own buttons.
                builder.setOnKeyListener(new MenuBackKeyBlockListener(controlPanel));
                builder.setCancelable(false);
                builder.setView(LayoutInflater.from(controlPanel.host.activity).inflate(R.layout.canshu, null));
                AlertDialog canshuDialog = builder.create();
                canshuDialog.show();
                // Window attributes are applied after show(): offset (0, 64), size from
                // host.screenWidth and host.screenHeight, and alpha 1.0 for full opacity.
                Window window = canshuDialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.x = 0;
                layoutParams.y = 64;
                layoutParams.width = controlPanel.host.screenWidth;
                layoutParams.height = controlPanel.host.screenHeight;
                layoutParams.alpha = 1.0f;
                window.setAttributes(layoutParams);
                // The fields and buttons bound above belong to view12, which becomes the dialog's
                // content here, after show(), so the user edits the same views the panel refers
                // to.
                canshuDialog.setContentView(view12);
                // The dialog is kept on the panel as hintDialog, so code holding the panel can
                // reach it later.
                controlPanel.hintDialog = canshuDialog;
                break;
            }
            case R.id.page_advsettings_install_imageView: {
                // RepeatSendThread starts before the dialog is built and runs alongside it. It
                // receives this handler, not the page.
                new RepeatSendThread(this).start();
                // stage stays 0 while the wizard is built and is set to 10 only after the dialog
                // has been shown.
                this.owner.pageHandler.stage = 0;
                // Both names refer to the same pageHandler object.
                DeviceControlPanel targetPanel = this.owner.pageHandler;
                DeviceControlPanel controlPanel = this.owner.pageHandler;
                AlertDialog.Builder builder = new AlertDialog.Builder(controlPanel.host.activity);
                View view2 = LayoutInflater.from(controlPanel.host.activity).inflate(R.layout.installation, null);
                controlPanel.statusText = (TextView)view2.findViewById(R.id.TextViewXiangDao0);
                controlPanel.channelText = (TextView)view2.findViewById(R.id.TextViewXiangDao0A);
                controlPanel.modeText = (TextView) view2.findViewById(R.id.TextViewXiangDao2FlightMode1);
                controlPanel.levelText = (TextView) view2.findViewById(R.id.TextViewXiangDao3FlightMode1);
                controlPanel.timeText = (TextView) view2.findViewById(R.id.TextViewXiangDao3Throttle1);
                controlPanel.functionSpinner = (Spinner) view2.findViewById(R.id.spinnerPalneType);
                controlPanel.levelInput = (EditText) view2.findViewById(R.id.EditTextCellXiangDao);
                controlPanel.rateInput = (EditText) view2.findViewById(R.id.EditTextCiXiangDao);
                // The spinner is filled from R.array.planetype using the stock spinner layouts,
                // and starts on the first entry.
                ArrayAdapter<CharSequence> altAdapter = ArrayAdapter.createFromResource(controlPanel.host.activity, R.array.planetype, android.R.layout.simple_spinner_item);
                altAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                controlPanel.functionSpinner.setAdapter(altAdapter);
                controlPanel.functionSpinner.setSelection(0);
                controlPanel.sensorText = (TextView)view2.findViewById(R.id.TextViewAI1);
                controlPanel.flipper = (ViewFlipper)view2.findViewById(R.id.flipper);
                controlPanel.gameView = (GameGanView)view2.findViewById(R.id.GameGan);
                // gameView takes the host's handMode when the wizard opens, and its four labels
                // come from string resources.
                controlPanel.gameView.handMode = controlPanel.host.handMode;
                controlPanel.gameView.rudderLabel = controlPanel.host.activity.getString(R.string.mainsubb_srudder).toString();
                controlPanel.gameView.elevatorLabel = controlPanel.host.activity.getString(R.string.mainsubb_sele).toString();
                controlPanel.gameView.throttleLabel = controlPanel.host.activity.getString(R.string.mainsubb_sthr).toString();
                controlPanel.gameView.aileronLabel = controlPanel.host.activity.getString(R.string.mainsubb_sali).toString();
                Button channelButton = (Button)view2.findViewById(R.id.ChannelAligment);
                channelButton.setOnClickListener(new ChannelHintListener(controlPanel));
                Button checked2Button = (Button)view2.findViewById(R.id.Checked2);
                checked2Button.setOnClickListener(new EnableNextListener(controlPanel));
                controlPanel.checkButton = (Button)view2.findViewById(R.id.Checked3);
                controlPanel.checkButton.setOnClickListener(new PasswordCheckListener(controlPanel));
                Button getButton = (Button)view2.findViewById(R.id.Get4XiangDao);
                getButton.setOnClickListener(new SyncListener(controlPanel));
                Button sendButton = (Button)view2.findViewById(R.id.Send4XiangDao);
                sendButton.setOnClickListener(new SendPacketListener(controlPanel));
                Button checked5Button = (Button)view2.findViewById(R.id.Checked5);
                checked5Button.setOnClickListener(new EnableDialogListener(controlPanel));
                controlPanel.nextButton = (Button)view2.findViewById(R.id.NextXiangDao);
                controlPanel.backButton = (Button)view2.findViewById(R.id.SkipXiangDao);
                controlPanel.finishButton = (Button)view2.findViewById(R.id.returnXiangDao);
                // Next and back start disabled, so the wizard cannot move between steps until
                // another listener enables them. Finish is left enabled.
                controlPanel.nextButton.setEnabled(false);
                controlPanel.backButton.setEnabled(false);
                controlPanel.nextButton.setOnClickListener(new StepAdvanceListener(controlPanel));
                controlPanel.backButton.setOnClickListener(new StepAdvanceAltListener(controlPanel));
                controlPanel.finishButton.setOnClickListener(new DismissClickListener(controlPanel));
                // BackKeyBlockListener together with setCancelable(false) keeps the back key from
                // closing the wizard.
                builder.setOnKeyListener(new BackKeyBlockListener(controlPanel));
                builder.setCancelable(false);
                AlertDialog installDialog = builder.create();
                installDialog.show();

                Window window = installDialog.getWindow();
                // MATCH_PARENT in both dimensions, so the wizard fills the screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // The content view is set after show() and setLayout, so the full-screen size
                // applies to view2.
                installDialog.setContentView(view2);
                controlPanel.stage = 10;
                // The dialog is stored on the panel as stageDialog, the field the following call
                // reads.
                targetPanel.stageDialog = installDialog;
                this.owner.pageHandler.stageDialog.show();
                break;
            }
            // Any other id is ignored, and this handler changes no state for it.
            default:
                break;
        }
    }

}
