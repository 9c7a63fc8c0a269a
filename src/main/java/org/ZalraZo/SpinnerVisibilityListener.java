/*
 * Spinner listener that shows or hides three FlightPage views from the selected row:
 * throttleMaxText, youmenMaxSpinner and maxSpeedEdit. Any row other than id 0 hides all three.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerVisibilityListener implements AdapterView.OnItemSelectedListener {

    SpinnerVisibilityListener(final FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Row id 0 shows throttleMaxText and youmenMaxSpinner; maxSpeedEdit appears only if that
        // spinner's position is above 4.
        if (id == 0) {
            mCtx.throttleMaxText.setVisibility(View.VISIBLE);
            mCtx.youmenMaxSpinner.setVisibility(View.VISIBLE);
            // At position 4 or below, maxSpeedEdit is not hidden here; it keeps whatever
            // visibility it had before.
            if (mCtx.youmenMaxSpinner.getSelectedItemPosition() > 4) {
                mCtx.maxSpeedEdit.setVisibility(View.VISIBLE);
            }
        } else {
            mCtx.throttleMaxText.setVisibility(View.GONE);
            mCtx.youmenMaxSpinner.setVisibility(View.GONE);
            mCtx.maxSpeedEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }

    private final FlightPage mCtx;
}
