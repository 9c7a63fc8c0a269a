/*
 * Shows the page's maxSpeedEdit field only while the spinner row with id 5 is selected, and hides
 * it for any other row. Clearing the selection changes nothing.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;

final class SpeedSelectionListener implements AdapterView.OnItemSelectedListener {
    final FlightPage activity;

    SpeedSelectionListener(FlightPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (id == 5) {
            this.activity.maxSpeedEdit.setVisibility(View.VISIBLE);
        } else {
            this.activity.maxSpeedEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
