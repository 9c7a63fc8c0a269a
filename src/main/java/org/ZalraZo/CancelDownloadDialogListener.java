package org.ZalraZo;

import android.content.DialogInterface;

import org.AlnoTix.TileDownloadTask;

final class CancelDownloadDialogListener implements DialogInterface.OnClickListener {

    CancelDownloadDialogListener(final DownloadConfirmDialogListener downloadConfirmDialogListener) {
        mDownloadConfirmDialogListener = downloadConfirmDialogListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        mDownloadConfirmDialogListener.mCtx.app.activityState = 0;
        // cancelled is static, so it is shared by all TileDownloadTask instances; the loading dialog
        // reference is dropped afterwards.
        TileDownloadTask.cancelled = true;
        mDownloadConfirmDialogListener.mCtx.loadingDialog = null;
    }

    private final DownloadConfirmDialogListener mDownloadConfirmDialogListener;
}
