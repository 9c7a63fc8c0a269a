package org.ZalraZo;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.NumberFormat;

import org.AlnoTix.PathPoint;

final class SkywayUpdateDialogListener implements DialogInterface.OnClickListener {

    SkywayUpdateDialogListener(final FlightPage flightPage, final EditText editText1, final EditText editText2, final EditText editText3,
			final Spinner speedSpinner, final EditText customSpeedField) {
		mCtx = flightPage;
        mEditText1 = editText1;
        mEditText2 = editText2;
        mEditText3 = editText3;
        mSpeedSpinner = speedSpinner;
        mCustomSpeedField = customSpeedField;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final NumberFormat numFormat = NumberFormat.getInstance();
        // Begin and end heights and the step must be whole numbers; otherwise the hint shows and
        // nothing is rebuilt.
        if (!mCtx.holdNumbers(true, mEditText1, mEditText2, mEditText3)) {
            mCtx.app.activityState = 0;
            return;
        }
        final String beginHeight = mEditText1.getText().toString();
        final int fbHeight = Integer.parseInt(beginHeight);
        final String endHeight = mEditText2.getText().toString();
        final int feHeight = Integer.parseInt(endHeight);
        final String step = mEditText3.getText().toString();
        int fStep = Integer.parseInt(step);
        // Steps under 10 become 100, not 10: 5 gives 100, while 10 stays 10.
        fStep = fStep < 10 ? 100 : fStep;
        final int alphaSelect = mSpeedSpinner.getSelectedItemPosition();
        // Same speed mapping as SkywayParametersDialogListener: positions 0-4 give 90 to 255, 5 reads
        // a custom value.
        int fAlpha = 0;
        fAlpha = alphaSelect == 0 ? 90 : fAlpha;
        fAlpha = alphaSelect == 1 ? 120 : fAlpha;
        fAlpha = alphaSelect == 2 ? 150 : fAlpha;
        fAlpha = alphaSelect == 3 ? 200 : fAlpha;
        fAlpha = alphaSelect == 4 ? 255 : fAlpha;
        fAlpha = alphaSelect == 5 ? parseCustomSpeed(numFormat) : fAlpha;
        // A custom value that is no number gives -1, and a negative one less than 0: the hint
        // shows and nothing is rebuilt.
        if (fAlpha < 0) {
            mCtx.showHint(mCtx.activity.getString(R.string.dlghint_number));
            mCtx.app.activityState = 0;
            return;
        }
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
     * Parses the custom speed entered by the user and scales it by 25.
     *
     * @param numFormat the format used to parse the entered value
     * @return The scaled value capped at 255, or -1 if the text cannot be parsed.
     */
    private int parseCustomSpeed(final NumberFormat numFormat) {
    	float fAlpha = 0;
        try {
        	fAlpha = (float) numFormat.parse(mCustomSpeedField.getText().toString()).doubleValue();
        } catch (final Exception e) {
            return -1;
        }
        // Capped at 255, the top of the list: an entry of 10 gives 250 and 12 gives 255.
        fAlpha *= 25; 
    	return (int) Math.min(fAlpha, 255);
    }

    private final FlightPage mCtx;
    private final EditText mEditText1;
    private final EditText mEditText2;
    private final EditText mEditText3;
    private final Spinner mSpeedSpinner;
    private final EditText mCustomSpeedField;
}
