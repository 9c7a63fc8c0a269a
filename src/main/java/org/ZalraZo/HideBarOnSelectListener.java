/*
 * Spinner listener that hides FlightPage's planeTypeEdit, with GONE, on any selection. It never
 * shows it again, and clearing the selection changes nothing.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;

final class HideBarOnSelectListener implements AdapterView.OnItemSelectedListener {

    HideBarOnSelectListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        mCtx.planeTypeEdit.setVisibility(View.GONE);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }

    private final FlightPage mCtx;
}
