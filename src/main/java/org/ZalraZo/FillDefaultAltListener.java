/*
 * Button handler that puts the default text into the altitude field. On save,
 * ExtendedPointSaveListener turns that exact text into altitude 9999.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.EditText;

final class FillDefaultAltListener implements View.OnClickListener {
    final FlightPage activity;
    private final String defaultText;
    private final EditText altInput;

    FillDefaultAltListener(FlightPage page,
                            String defaultValue,
                            EditText editText) {
        activity = page;
        defaultText = defaultValue;
        altInput = editText;
    }

    public void onClick(View v) {
        altInput.setText(defaultText.subSequence(0, defaultText.length()));
    }
}
