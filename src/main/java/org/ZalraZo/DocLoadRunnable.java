/*
 * Runs MuPDFActivity.loadManual for the activity, then sends message 1 to its loadDocumentHandler,
 * so the handler hears only after loadManual has returned.
 */
package org.ZalraZo;

import android.os.Message;

final class DocLoadRunnable implements Runnable {
	final MuPDFActivity activity;
	DocLoadRunnable(MuPDFActivity mupdfactivity){
		this.activity = mupdfactivity;
	}
	@Override
	public final void run() {
		MuPDFActivity.loadManual(activity);
		    
		Message message=new Message();
		message.what=1;
		activity.loadDocumentHandler.sendMessage(message);
	}
}
