/*
 * Applies the altitude and speed picked in a route dialog to every point of the page's skyway.
 * onClick checks the altitude text through FlightPage.holdNumbers and maps the speed spinner
 * position to a speed, using parseCustomSpeed for the custom entry. On any rejection it returns
 * before changing a point. Each normal exit sets app.activityState back to 0.
 */
package org.ZalraZo;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.NumberFormat;

import org.AlnoTix.PathPoint;

final class SkywayParametersDialogListener implements DialogInterface.OnClickListener {

    /**
     * Keeps references to the dialog's widgets, so onClick reads their values when the button is
     * pressed, not when the listener is built.
     */
    SkywayParametersDialogListener(final FlightPage flightPage, final EditText editText1, final Spinner speedSpinner, final EditText customSpeedField, final Spinner spinner3) {
        mCtx = flightPage;
        mEditText1 = editText1;
        mSpeedSpinner = speedSpinner;
        mCustomSpeedField = customSpeedField;
        mSpinner3 = spinner3;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // NumberFormat uses the default locale, so the decimal separator follows the device
        // setting.
        final NumberFormat numFormat = NumberFormat.getInstance();
        // The altitude must be a whole number, else the hint shows and nothing changes; altitudes under
        // 10 are raised to 10.
        if (!mCtx.holdNumbers(true, mEditText1)) {
            mCtx.app.activityState = 0;
            return;
        }
        final String width = mEditText1.getText().toString();
        // With 5 entered the altitude becomes 10; 40 stays 40.
        int fwidth = Integer.parseInt(width);
        fwidth = fwidth < 10 ? 10 : fwidth;
        final int alphaSelect = mSpeedSpinner.getSelectedItemPosition();
        // Positions 0-4 map to speed 90, 120, 150, 200, 255; position 5 reads a custom value; any
        // other position leaves 0.
        int fAlpha = 0;
        // Each line replaces fAlpha only when its own position matches, so their order does not
        // matter. The ternary calls parseCustomSpeed only when position 5 is chosen.
        fAlpha = alphaSelect == 0 ? 90 : fAlpha;
        fAlpha = alphaSelect == 1 ? 120 : fAlpha;
        fAlpha = alphaSelect == 2 ? 150 : fAlpha;
        fAlpha = alphaSelect == 3 ? 200 : fAlpha;
        fAlpha = alphaSelect == 4 ? 255 : fAlpha;
        fAlpha = alphaSelect == 5 ? parseCustomSpeed(numFormat) : fAlpha;
        // A custom value that is no number gives -1, and a negative one less than 0: the hint
        // shows and nothing changes.
        if (fAlpha < 0) {
            mCtx.showHint(mCtx.activity.getString(R.string.dlghint_number));
            mCtx.app.activityState = 0;
            return;
        }
        mSpinner3.getSelectedItemPosition();
        // Points are restyled only when firmwareVersion is at least 120910; otherwise the dialog
        // just closes.
        if (mCtx.commHandler.firmwareVersion >= 120910) {
            // Every point gets the same speed and altitude; with an empty route the loop does
            // nothing.
            final int size = mCtx.skyway.points.size();
            int i = 0;
            while (i < size) {
                final PathPoint point = mCtx.skyway.getPoint(i);
                point.speed = fAlpha;
                point.altitude = fwidth;
                i++;
            }
        }
        // Reached both after restyling and when the firmware is too old, so either way the flag is
        // cleared.
        mCtx.app.activityState = 0;
    }

    /**
     * Parses the custom speed entered by the user and scales it by 25.
     *
     * @param numFormat the format used to parse the entered value
     * @return The scaled value capped at 255, or -1 if the text cannot be parsed.
     */
    private int parseCustomSpeed(final NumberFormat numFormat) {
        // NumberFormat.parse reads a leading number and stops there, so "3x" gives 3, while text
        // with no leading number throws and yields -1.
        float fAlpha = 0;
        try {
            fAlpha = (float) numFormat.parse(mCustomSpeedField.getText().toString()).doubleValue();
        } catch (final Exception e) {
            return -1;
        }
        // Scales by 25, capped at 255, the top of the list: 4 gives 100, 10 gives 250, 11 gives 255.
        fAlpha *= 25;
        // The cast truncates: 6.3 scales to 157.5 and is returned as 157.
        return (int) Math.min(fAlpha, 255);
    }

    /**
     * The page whose skyway, commHandler and app onClick reads and changes.
     */
    private final FlightPage mCtx;
    private final EditText mEditText1;
    private final Spinner mSpeedSpinner;
    private final EditText mCustomSpeedField;
    private final Spinner mSpinner3;
}
