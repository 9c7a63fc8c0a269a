/*
 * Spinner listener that shows mEditText2 only while the selected row id is 5 and hides it with
 * GONE for any other row. For example, choosing id 5 and then id 2 hides it again, and clearing
 * the selection leaves it as it was.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class ShowFieldOnItemListener implements AdapterView.OnItemSelectedListener {

    ShowFieldOnItemListener(final FlightPage flightPage, final EditText editText2) {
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
