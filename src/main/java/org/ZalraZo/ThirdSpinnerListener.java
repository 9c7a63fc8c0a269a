package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;

final class ThirdSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FlightPage activity;

    ThirdSpinnerListener(FlightPage page) {
        activity = page;
    }

    /**
     * Stores the row id, not pos, into the same altSetting that FirstSpinnerListener writes.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // An item was selected. You can retrieve the selected item using
        // parent.getItemAtPosition(pos)
        activity.altSetting = (int) id;
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
