/*
 * Spinner listener with the same logic as ShowFieldOnItemListener: row id 5 shows mEditText2, and
 * any other row hides it with GONE. Clearing the selection changes nothing, so the field keeps its
 * last visibility.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class ToggleVisibilityOnItemListener implements AdapterView.OnItemSelectedListener {

    ToggleVisibilityOnItemListener(final FlightPage flightPage, final EditText editText2) {
        mCtx = flightPage;
        mEditText2 = editText2;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (id == 5) {
            mEditText2.setVisibility(View.VISIBLE);
        } else {
            mEditText2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }

    private final FlightPage mCtx;
    private final EditText mEditText2;
}
