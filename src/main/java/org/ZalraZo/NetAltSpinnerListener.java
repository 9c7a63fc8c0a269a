/*
 * A second spinner listener on the same FlightPage.altSetting as AdvAltSpinnerListener, so
 * whichever spinner fires last sets the value. The id is cast to int, and clearing the selection
 * leaves altSetting untouched.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;

final class NetAltSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FlightPage activity;

    NetAltSpinnerListener(FlightPage page) {
        activity = page;
    }

    /**
     * Stores the row id, not pos, into the same altSetting that AdvAltSpinnerListener writes.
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
