/*
 * Button handler that puts the default text into the loiter (xuanting) field. On save,
 * ExtendedPointSaveListener turns that exact text into loiter time 65535.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.EditText;

final class FillDefaultXuantingListener implements View.OnClickListener {
    final FlightPage activity;
    private final String defaultText;
    private final EditText xuantingInput;

    FillDefaultXuantingListener(FlightPage page,
                                 String defaultValue,
                                 EditText editText) {
        activity = page;
        defaultText = defaultValue;
        xuantingInput = editText;
    }

    public void onClick(View v) {
        xuantingInput.setText(defaultText.subSequence(0, defaultText.length()));
    }
}
