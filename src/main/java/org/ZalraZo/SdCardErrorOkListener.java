/*
 * OK handler for the error dialog that DownloadConfirmDialogListener shows when external storage
 * is not mounted. Pressing it only closes the dialog and changes no state.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class SdCardErrorOkListener implements DialogInterface.OnClickListener {

    SdCardErrorOkListener(final DownloadConfirmDialogListener downloadConfirmDialogListener) {
        mDownloadConfirmDialogListener = downloadConfirmDialogListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // do nothing
    }

    private final DownloadConfirmDialogListener mDownloadConfirmDialogListener;
}
