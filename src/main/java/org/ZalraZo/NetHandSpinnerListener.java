/*
 * Sets FlightPage.handMode from the selected row id. It shares that field with
 * AdvHandSpinnerListener, so the later selection wins, and no selection changes nothing.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;

final class NetHandSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FlightPage activity;

    NetHandSpinnerListener(FlightPage page) {
        activity = page;
    }

    /**
     * Stores the row id into handMode, like AdvHandSpinnerListener.
     */
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos, long id) {
        activity.handMode = (int) id;
    }

    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }
}
