/*
 * Confirm-button handler that acts on the choice RadioModeChangeListener records in tileRetries.
 * Choice 0 measures the great-circle distance between the default and target positions, choice 1
 * sends the target position, and choice 2 opens a second confirm dialog.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 确定执行操作
 *
 */
final class ConfirmActionDialogListener implements DialogInterface.OnClickListener {

    ConfirmActionDialogListener(FlightPage flightPage) {
        mCtx = flightPage;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        mCtx.app.activityState = 0;
        switch (mCtx.tileRetries) {
            case 0:
				double dLat1 = mCtx.defaultLat * Math.PI / 180;
				double dLat2 = mCtx.targetLat * Math.PI / 180;
                double dLat = dLat1 - dLat2;
				double dLon1 = mCtx.defaultLon * Math.PI / 180;
				double dLon2 = mCtx.targetLon * Math.PI / 180;
                double dLon = dLon1 - dLon2;
				// The haversine formula gives the central angle in radians, and the next line
				// scales it by 6378137. For example, targetLat 0.001° from defaultLat at the same
				// longitude gives about 1.745e-5 rad, or about 111.3.
				double shortestDist = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat/2),2) + Math.cos(dLat1) * Math.cos(dLat2)   * Math.pow(Math.sin(dLon/2),2) ));
                shortestDist *= 6378137;
                // A distance above 100 asks for confirmation and shows the distance in the hint. A
                // distance of 100 or less sends the coordinates at once.
                if (shortestDist > 100){
					mCtx.command = 81;
					String distanceHint = String.format(mCtx.activity.getString(R.string.dlghint_juli), shortestDist);
					AlertDialog confirmDialog = mCtx.createConfirmDialog(distanceHint);
                    confirmDialog.show();
				} else {
                    mCtx.commHandler.sendCoordinates(mCtx.targetLat, mCtx.targetLon);
                }
                break;
            case 1:
                mCtx.stepCounter = 1;
                mCtx.commHandler.sendTargetPosition(mCtx.targetLat, mCtx.targetLon);
                break;
            case 2:
				mCtx.command = 85;
				AlertDialog confirmDialog = mCtx.createConfirmDialog(mCtx.activity.getString(R.string.dlghint_quitptt).toString());
                confirmDialog.show();
                break;
        }
        // Every click resets tileRetries, including a value that matches no case, so the next
        // click takes case 0 unless a radio choice sets the field again.
        mCtx.tileRetries = 0;
    }

    private final FlightPage mCtx;
}
