/*
 * Stores the clicked index in pointAction; PointEditListener later switches on it: 0 edit, 1
 * upload, 2 delete.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class ActionModeListener implements DialogInterface.OnClickListener {
    final FlightPage activity;

    ActionModeListener(FlightPage page) {
        activity = page;
    }

    public void onClick(DialogInterface dialog, int idx) {
        activity.pointAction = idx;
    }
}
