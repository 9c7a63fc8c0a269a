package org.ZalraZo;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.NumberFormat;

import org.AlnoTix.PathPoint;

final class SkywayUpdateDialogListener implements DialogInterface.OnClickListener {

    SkywayUpdateDialogListener(final FlightPage flightPage, final EditText editText1, final EditText editText2, final EditText editText3,
			final Spinner spinner4, final EditText editText4) {
		mCtx = flightPage;
        mEditText1 = editText1;
        mEditText2 = editText2;
        mEditText3 = editText3;
        mSpinner4 = spinner4;
        mEditText4 = editText4;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final NumberFormat numFormat = NumberFormat.getInstance();
        final String beginHeight = mEditText1.getText().toString();
        // Begin and end heights must parse as integers; parseInt throws on empty or non-numeric
        // text.
        final int fbHeight = Integer.parseInt(beginHeight);
        final String endHeight = mEditText2.getText().toString();
        final int feHeight = Integer.parseInt(endHeight);
        final String step = mEditText3.getText().toString();
        int fStep = Integer.parseInt(step);
        // Steps under 10 become 100, not 10: 5 gives 100, while 10 stays 10.
        fStep = fStep < 10 ? 100 : fStep;
        final int alphaSelect = mSpinner4.getSelectedItemPosition();
        // Same alpha mapping as TileSettingsDialogListener: positions 0-4 give 90 to 255, 5 reads
        // a custom value.
        int fAlpha = 0;
        fAlpha = alphaSelect == 0 ? 90 : fAlpha;
        fAlpha = alphaSelect == 1 ? 120 : fAlpha;
        fAlpha = alphaSelect == 2 ? 150 : fAlpha;
        fAlpha = alphaSelect == 3 ? 200 : fAlpha;
        fAlpha = alphaSelect == 4 ? 255 : fAlpha;
        fAlpha = alphaSelect == 5 ? getTransparencyPercent(numFormat) : fAlpha;
        // Arguments go end height first, then begin; the web view is redrawn only when
        // buildPath returns 1.
        if (mCtx.skyway.buildPath(feHeight, fbHeight, fStep, fAlpha) == 1) {
            // The old skyway is cleared first, then each point is added in list order by its own
            // javascript call.
            mCtx.webView.loadUrl("javascript:clearSkyway()");
            for (int i = 0; i < mCtx.skyway.points.size(); i++) {
                final PathPoint point = mCtx.skyway.getPoint(i);
                final String httpAddr = "javascript:AddPt(" + point.latitude + "," + point.longitude + ")";
                mCtx.webView.loadUrl(httpAddr);
            }
        }
        mCtx.app.activityState = 0;
    }

    /**
     * Parses the transparency entered by the user and scales it by 25.
     *
     * @param numFormat the format used to parse the entered value
     * @return The scaled value, or 0 if the text cannot be parsed.
     */
    private int getTransparencyPercent(final NumberFormat numFormat) {
    	float fAlpha = 0;
        try {
        	fAlpha = (float) numFormat.parse(mEditText4.getText().toString()).doubleValue();
        } catch (final Exception e) {
        }
        // No clamp: an entry of 10 gives 250 and 12 gives 300.
        fAlpha *= 25; 
    	return (int)fAlpha;
    }

    private final FlightPage mCtx;
    private final EditText mEditText1;
    private final EditText mEditText2;
    private final EditText mEditText3;
    private final Spinner mSpinner4;
    private final EditText mEditText4;
}
