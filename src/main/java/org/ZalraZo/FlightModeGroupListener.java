/*
 * Makes seven radio groups act as one set of map menu choices and records the pick as a code in
 * the page's tileRetries. A check in one group clears the other six, then the group's button
 * decides the code. Groups 1 to 5 each give a pair: an even code when their named button is
 * checked and the next odd code otherwise, so 0/1, 2/3, 4/5, 6/7 and 8/9. Group 7 gives 20 or 21,
 * and group 6 gives 18. MenuClickListener and LocateMenuClickListener switch on this code to run
 * the action.
 */
package org.ZalraZo;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class FlightModeGroupListener implements RadioGroup.OnCheckedChangeListener {
    private final RadioGroup modeGroup1;
    private final RadioGroup modeGroup2;
    private final RadioGroup modeGroup3;
    private final RadioGroup modeGroup4;
    private final RadioGroup modeGroup5;
    private final RadioGroup modeGroup6;
    private final RadioGroup modeGroup7;
    private final RadioButton modeButton1;
    private final RadioButton modeButton2;
    private final RadioButton modeButton3;
    private final RadioButton modeButton4;
    private final RadioButton modeButton5;
    private final RadioButton modeButton6;
    private final RadioButton modeButton7;
    final FlightPage activity;

    FlightModeGroupListener(FlightPage activity, RadioGroup modeGroup1, RadioGroup modeGroup2, RadioGroup modeGroup3, RadioGroup modeGroup4, RadioGroup modeGroup5, RadioGroup modeGroup6, RadioGroup modeGroup7, RadioButton modeButton1, RadioButton modeButton2, RadioButton modeButton3, RadioButton modeButton4, RadioButton modeButton5, RadioButton modeButton6, RadioButton modeButton7) {
        this.activity = activity;
        this.modeGroup1 = modeGroup1;
        this.modeGroup2 = modeGroup2;
        this.modeGroup3 = modeGroup3;
        this.modeGroup4 = modeGroup4;
        this.modeGroup5 = modeGroup5;
        this.modeGroup6 = modeGroup6;
        this.modeGroup7 = modeGroup7;
        this.modeButton1 = modeButton1;
        this.modeButton2 = modeButton2;
        this.modeButton3 = modeButton3;
        this.modeButton4 = modeButton4;
        this.modeButton5 = modeButton5;
        this.modeButton6 = modeButton6;
        this.modeButton7 = modeButton7;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // pendingFlag keeps the clearCheck() calls below from re-entering this listener
        if (group != null && checkedId >= 0 && !this.activity.pendingFlag) {
            // RadioGroup.clearCheck() raises this callback with checkedId -1, so the checkedId
            // test also drops those calls. Each branch raises pendingFlag, clears the other
            // groups, then lowers the flag again. If the flag stayed up, the guard would ignore
            // every later user change.
            if (group == this.modeGroup1) {
                this.activity.pendingFlag = true;
                this.modeGroup2.clearCheck();
                this.modeGroup3.clearCheck();
                this.modeGroup4.clearCheck();
                this.modeGroup5.clearCheck();
                this.modeGroup6.clearCheck();
                this.modeGroup7.clearCheck();
                this.activity.pendingFlag = false;
                // Example: checking modeButton1 sets 0, and checking any other button in group 1
                // fails this test and sets 1.
                if (this.modeButton1.isChecked()) {
                    this.activity.tileRetries = 0;
                } else {
                    this.activity.tileRetries = 1;
                }
            } else if (group == this.modeGroup2) {
                this.activity.pendingFlag = true;
                this.modeGroup1.clearCheck();
                this.modeGroup3.clearCheck();
                this.modeGroup4.clearCheck();
                this.modeGroup5.clearCheck();
                this.modeGroup6.clearCheck();
                this.modeGroup7.clearCheck();
                this.activity.pendingFlag = false;
                if (this.modeButton2.isChecked()) {
                    // Same pattern for group 2. MenuClickListener treats code 2 as a waypoint
                    // reset and code 3 as starting an upload.
                    this.activity.tileRetries = 2;
                } else {
                    this.activity.tileRetries = 3;
                }
            } else if (group == this.modeGroup3) {
                this.activity.pendingFlag = true;
                this.modeGroup2.clearCheck();
                this.modeGroup1.clearCheck();
                this.modeGroup4.clearCheck();
                this.modeGroup5.clearCheck();
                this.modeGroup6.clearCheck();
                this.modeGroup7.clearCheck();
                this.activity.pendingFlag = false;
                if (this.modeButton3.isChecked()) {
                    this.activity.tileRetries = 4;
                } else {
                    this.activity.tileRetries = 5;
                }
            } else if (group == this.modeGroup4) {
                this.activity.pendingFlag = true;
                this.modeGroup2.clearCheck();
                this.modeGroup3.clearCheck();
                this.modeGroup1.clearCheck();
                this.modeGroup5.clearCheck();
                this.modeGroup6.clearCheck();
                this.modeGroup7.clearCheck();
                this.activity.pendingFlag = false;
                if (this.modeButton4.isChecked()) {
                    // For group 4, code 6 launches the file picker and code 7 asks for a file name
                    // in MenuClickListener.
                    this.activity.tileRetries = 6;
                } else {
                    this.activity.tileRetries = 7;
                }
            } else if (group == this.modeGroup5) {
                this.activity.pendingFlag = true;
                this.modeGroup2.clearCheck();
                this.modeGroup3.clearCheck();
                this.modeGroup4.clearCheck();
                this.modeGroup6.clearCheck();
                this.modeGroup1.clearCheck();
                this.modeGroup7.clearCheck();
                this.activity.pendingFlag = false;
                if (this.modeButton5.isChecked()) {
                    this.activity.tileRetries = 8;
                } else {
                    this.activity.tileRetries = 9;
                }
            } else if (group == this.modeGroup7) {
                this.activity.pendingFlag = true;
                this.modeGroup2.clearCheck();
                this.modeGroup3.clearCheck();
                this.modeGroup4.clearCheck();
                this.modeGroup1.clearCheck();
                this.modeGroup5.clearCheck();
                this.modeGroup6.clearCheck();
                this.activity.pendingFlag = false;
                if (this.modeButton6.isChecked()) {
                    this.activity.tileRetries = 20;
                } else {
                    this.activity.tileRetries = 21;
                }
            } else if (group == this.modeGroup6) {
                this.activity.pendingFlag = true;
                this.modeGroup2.clearCheck();
                this.modeGroup3.clearCheck();
                this.modeGroup4.clearCheck();
                this.modeGroup1.clearCheck();
                this.modeGroup5.clearCheck();
                this.modeGroup7.clearCheck();
                this.activity.pendingFlag = false;
                if (this.modeButton7.isChecked()) {
                    this.activity.tileRetries = 18;
                }
            }
        }
    }
}
