package org.ZalraZo;

import android.content.DialogInterface;

import org.AlnoTix.TileDownloader;

final class CancelDownloadDialogListener implements DialogInterface.OnClickListener {

    CancelDownloadDialogListener(final DownloadConfirmDialogListener downloadConfirmDialogListener) {
        mDownloadConfirmDialogListener = downloadConfirmDialogListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        mDownloadConfirmDialogListener.mCtx.app.dialogState = 0;
        // cancelled is static, so it is shared by all TileDownloader instances; the loading dialog
        // reference is dropped afterwards.
        TileDownloader.cancelled = true;
        mDownloadConfirmDialogListener.mCtx.loadingDialog = null;
    }

    private final DownloadConfirmDialogListener mDownloadConfirmDialogListener;
}
