/*
 * Maps whichever radio button is checked to activity.signalFlag (0, 87, 88 or 89).
 * ApplySelectionListener reads that value later: 0 sends nothing, and any other value is sent as a
 * speed level.
 */
package org.ZalraZo;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
    final FlightPage activity;
    private final RadioButton radioZero;
    private final RadioButton radio87;
    private final RadioButton radio88;
    private final RadioButton radio89;

    RadioSelectionListener(FlightPage page,
                           RadioButton zero,
                           RadioButton eightySeven,
                           RadioButton eightyEight,
                           RadioButton eightyNine) {
        activity = page;
        radioZero = zero;
        radio87 = eightySeven;
        radio88 = eightyEight;
        radio89 = eightyNine;
    }

    /**
     * checkedId is ignored. The buttons are tested in a fixed order, and if none of the four is
     * checked, signalFlag keeps its previous value.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (radioZero.isChecked()) {
            activity.signalFlag = 0;
        } else if (radio87.isChecked()) {
            activity.signalFlag = 87;
        } else if (radio88.isChecked()) {
            activity.signalFlag = 88;
        } else if (radio89.isChecked()) {
            activity.signalFlag = 89;
        }
    }
}
