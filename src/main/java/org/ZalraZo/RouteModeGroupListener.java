/*
 * Makes three radio groups act as one set of locate choices and stores the pick as a code in the
 * page's tileRetries. A check in one group clears the other two while pendingFlag is raised, so
 * the callbacks from those clears are ignored. The first group gives 0 when firstButton is checked
 * and 1 otherwise. The second gives 2 either way. The third gives 4 when thirdButton is checked
 * and 5 otherwise. These are the codes LocateMenuClickListener acts on.
 */
package org.ZalraZo;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class RouteModeGroupListener implements RadioGroup.OnCheckedChangeListener {
    private final RadioButton firstButton;
    private final RadioButton secondButton;
    private final RadioButton thirdButton;
    private final RadioGroup firstGroup;
    private final RadioGroup secondGroup;
    private final RadioGroup thirdGroup;
    final FlightPage activity;

    RouteModeGroupListener(FlightPage activity, RadioGroup firstGroup, RadioGroup secondGroup, RadioGroup thirdGroup, RadioButton firstButton, RadioButton secondButton, RadioButton thirdButton) {
        this.activity = activity;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // pendingFlag keeps the clearCheck() calls below from re-entering this listener
        if (group != null && checkedId >= 0 && !this.activity.pendingFlag) {
            // Example: checking thirdButton clears the first and second groups, then sets
            // tileRetries to 4, which LocateMenuClickListener turns into the name input dialog.
            if (group == this.firstGroup) {
                this.activity.pendingFlag = true;
                this.secondGroup.clearCheck();
                this.thirdGroup.clearCheck();
                this.activity.pendingFlag = false;
                if (this.firstButton.isChecked()) {
                    this.activity.tileRetries = 0;
                } else {
                    this.activity.tileRetries = 1;
                }
            } else if (group == this.secondGroup) {
                this.activity.pendingFlag = true;
                this.firstGroup.clearCheck();
                this.thirdGroup.clearCheck();
                this.activity.pendingFlag = false;
                if (this.secondButton.isChecked()) {
                    this.activity.tileRetries = 2;
                } else {
                    this.activity.tileRetries = 2;
                }
            } else if (group == this.thirdGroup) {
                this.activity.pendingFlag = true;
                this.secondGroup.clearCheck();
                this.firstGroup.clearCheck();
                this.activity.pendingFlag = false;
                if (this.thirdButton.isChecked()) {
                    this.activity.tileRetries = 4;
                } else {
                    this.activity.tileRetries = 5;
                }
            }
        }
    }
}
