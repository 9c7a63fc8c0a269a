/*
 * OK handler for the error dialog that DownloadConfirmDialogListener shows when free space is
 * below the tile set's size. Pressing it only closes the dialog and changes no state.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class SdCardSizeErrorOkListener implements DialogInterface.OnClickListener {

    SdCardSizeErrorOkListener(final DownloadConfirmDialogListener downloadConfirmDialogListener) {
        mDownloadConfirmDialogListener = downloadConfirmDialogListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // do nothing
    }

    private final DownloadConfirmDialogListener mDownloadConfirmDialogListener;
}
