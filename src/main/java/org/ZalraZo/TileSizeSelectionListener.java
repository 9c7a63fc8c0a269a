package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

final class TileSizeSelectionListener implements AdapterView.OnItemSelectedListener {

    TileSizeSelectionListener(final FlightPage flightPage, final Spinner spinner, final EditText editText1, final EditText editText2) {
        mCtx = flightPage;
        mSpinner = spinner;
        mEditText1 = editText1;
        mEditText2 = editText2;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // rawY is rawX plus the spinner position, e.g. base 10 and position 3 give
        // level 13.
        mCtx.tileConfig.rawY = mSpinner.getSelectedItemPosition() + mCtx.tileConfig.rawX;
        // Count and size are read after rawY is set, so both reflect the newly chosen
        // level.
        final String tileCount = String.format(mCtx.activity.getString(R.string.dlghint_tilecount), mCtx.tileConfig.getRawDistance());
        mEditText1.setText(tileCount.subSequence(0, tileCount.length()));
        final String tileSize = String.format(mCtx.activity.getString(R.string.dlghint_tilesize), mCtx.tileConfig.getScaledDistance());
        mEditText2.setText(tileSize.subSequence(0, tileSize.length()));
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }

    private final FlightPage mCtx;
    private final Spinner mSpinner;
    private final EditText mEditText1;
    private final EditText mEditText2;
}
