/*
 * Confirm handler for a map tile download. It first fixes the top zoom level from the spinner,
 * then stops with an error dialog if external storage is not mounted or has too little free space.
 * Otherwise it opens a 0-100 horizontal progress dialog in FlightPage.loadingDialog, whose Cancel
 * button runs CancelDownloadDialogListener, and starts a TileDownloadTask on a new thread.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import org.AlnoTix.StorageUtil;
import org.AlnoTix.TileDownloadTask;

final class DownloadConfirmDialogListener implements DialogInterface.OnClickListener {

    DownloadConfirmDialogListener(final FlightPage flightPage, final Spinner zoomSpinner) {
        mCtx = flightPage;
        mZoomSpinner = zoomSpinner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // activityState is set to 1 before the checks, so it is still 1 after either storage error
        // return.
        mCtx.app.activityState = 1;
        // maxZoom is recomputed from the spinner here, as in TileSizeSelectionListener, before
        // the size check reads it.
        mCtx.tileConfig.maxZoom = mCtx.tileConfig.minZoom + mZoomSpinner.getSelectedItemPosition();

        // check sd card
        if (!StorageUtil.isExternalStorageMounted()) {
            final AlertDialog errorDialog = new AlertDialog.Builder(mCtx.activity)
                    .setTitle(mCtx.activity.getString(R.string.dlghint_NoSdCard))
                    .setPositiveButton(mCtx.activity.getString(R.string.dlghint_ok), new SdCardErrorOkListener(this)).create();
            errorDialog.show();
            return;
        }
        // available size
        final double sdFreeSize = mCtx.tileConfig.valid ? StorageUtil.getStorageFreeSpaceMb() : StorageUtil.getExternalFreeSpaceMb();
        // Free space equal to the required size passes; only strictly less free space stops the
        // download.
        if (sdFreeSize < mCtx.tileConfig.getSizeMb()) {
            final AlertDialog errorDialog = new AlertDialog.Builder(mCtx.activity)
                    .setTitle(mCtx.activity.getString(R.string.dlghint_SdCardNoAvailableSize))
                    .setPositiveButton(mCtx.activity.getString(R.string.dlghint_ok), new SdCardSizeErrorOkListener(this)).create();
            errorDialog.show();
            return;
        }
        // loadingDialog is a FlightPage field, so it stays reachable after onClick returns;
        // CancelDownloadDialogListener sets it back to null.
        mCtx.loadingDialog = new ProgressDialog(mCtx.activity);
        mCtx.loadingDialog.setButton(mCtx.activity.getString(R.string.dlghint_cancel), new CancelDownloadDialogListener(this));
        mCtx.loadingDialog.setMax(100);
        mCtx.loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mCtx.loadingDialog.setMessage(mCtx.activity.getString(R.string.dlghint_downloadding));
        mCtx.loadingDialog.setProgress(0);
        mCtx.loadingDialog.setIndeterminate(false);
        mCtx.loadingDialog.setCancelable(true);
        mCtx.loadingDialog.show();
        // The task gets the comm handler's Handler and runs on its own thread, so onClick returns
        // at once. No reference to the thread is kept; the Cancel button signals the task by
        // setting the static TileDownloadTask.cancelled.
        final TileDownloadTask downloader = new TileDownloadTask(mCtx.commHandler.getHandler(), mCtx.tileConfig);
        final Thread th = new Thread(downloader);
        th.start();
    }

    /**
     * Package-private so that CancelDownloadDialogListener can reach FlightPage through this
     * listener.
     */
    final FlightPage mCtx;
    private final Spinner mZoomSpinner;
}
