package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

final class TileSizeSelectionListener implements AdapterView.OnItemSelectedListener {

    TileSizeSelectionListener(final FlightPage flightPage, final Spinner spinner, final EditText tileCountEdit, final EditText tileSizeEdit) {
        mCtx = flightPage;
        mSpinner = spinner;
        mTileCountEdit = tileCountEdit;
        mTileSizeEdit = tileSizeEdit;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // maxZoom is minZoom plus the spinner position, e.g. base 10 and position 3 give
        // level 13.
        mCtx.tileConfig.maxZoom = mSpinner.getSelectedItemPosition() + mCtx.tileConfig.minZoom;
        // Count and size are read after maxZoom is set, so both reflect the newly chosen
        // level.
        final String tileCount = String.format(mCtx.activity.getString(R.string.dlghint_tilecount), mCtx.tileConfig.getTileCount());
        mTileCountEdit.setText(tileCount);
        final String tileSize = String.format(mCtx.activity.getString(R.string.dlghint_tilesize), mCtx.tileConfig.getSizeMb());
        mTileSizeEdit.setText(tileSize);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }

    private final FlightPage mCtx;
    private final Spinner mSpinner;
    private final EditText mTileCountEdit;
    private final EditText mTileSizeEdit;
}
