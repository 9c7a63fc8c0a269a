package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;

final class FourthSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FlightPage activity;

    FourthSpinnerListener(FlightPage page) {
        activity = page;
    }

    /**
     * Stores the row id into handMode, like SecondSpinnerListener.
     */
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos, long id) {
        activity.handMode = (int) id;
    }

    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }
}
