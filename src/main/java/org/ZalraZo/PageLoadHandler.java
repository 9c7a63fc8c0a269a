/*
 * Handler for MuPDFActivity that finishes PDF view setup when it receives message 1. It is built
 * with the no-argument Handler constructor, so it runs on the Looper of the thread that creates
 * it. docViewReader and docReader must be ready before that message is sent.
 */
package org.ZalraZo;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.artifex.mupdfdemo.MuPDFPageAdapter;

final class PageLoadHandler extends Handler {

    PageLoadHandler(final MuPDFActivity muPDFActivity) {
        mCtx = muPDFActivity;
    }


    @Override
    public void handleMessage(final Message msg) {
        // Message 1 attaches docViewReader to pdfLayout, sets its page adapter and shows the first
        // page; other messages are ignored.
        switch (msg.what) {
            case 1:
                final RelativeLayout layout = (RelativeLayout) mCtx.findViewById(R.id.pdfLayout);
                // A view can have only one parent, so message 1 must arrive once; a second addView
                // of docViewReader would throw.
                layout.addView(mCtx.docViewReader);
                mCtx.docViewReader.setAdapter(new MuPDFPageAdapter(mCtx, mCtx.docReader));
                mCtx.docViewReader.setDisplayedViewIndex(0);
                break;

            default:
                break;
        }
        // Handler's own handleMessage is empty, so this call adds nothing on either branch.
        super.handleMessage(msg);
    }

    private final MuPDFActivity mCtx;
}
