/*
 * Listens to a hand-mode spinner and writes the chosen row's id, cast to int, into its
 * FlightPage's handMode. A cleared selection leaves handMode unchanged.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;

final class AdvHandSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FlightPage activity;

    AdvHandSpinnerListener(FlightPage page) {
        activity = page;
    }

    /**
     * Stores the row id, not pos. NetHandSpinnerListener writes the same handMode field.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // An item was selected. You can retrieve the selected item using
        // parent.getItemAtPosition(pos)
        activity.handMode = (int) id;
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
