/*
 * Shows the user-defined speed field only while the sixth speed entry is selected, and hides it
 * for the five preset speeds.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class UserSpeedVisibilityListener implements AdapterView.OnItemSelectedListener {
    final FlightPage activity;
    private final EditText speedInput;

    UserSpeedVisibilityListener(FlightPage page, EditText editText) {
        activity = page;
        speedInput = editText;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // For an ArrayAdapter the item id equals the position, so id 5 is the user-defined entry
        // added last.
        if (id == 5)
            speedInput.setVisibility(View.VISIBLE);
        else
            speedInput.setVisibility(View.GONE);
    }

    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }
}
