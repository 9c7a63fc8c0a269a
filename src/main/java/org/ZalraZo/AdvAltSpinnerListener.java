/*
 * Listens to an altitude spinner and copies the chosen row's id, cast to int, into its
 * FlightPage's altSetting. Clearing the selection leaves the value as it was.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;

final class AdvAltSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FlightPage activity;

    AdvAltSpinnerListener(FlightPage page) {
        activity = page;
    }

    /**
     * Stores the row id, not pos. NetAltSpinnerListener writes the same altSetting field.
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
