/*
 * A reader view for MuPDFActivity that does nothing on taps or document motion. It forwards page
 * changes to the base class only once the activity has a docReader.
 */
package org.ZalraZo;

import android.app.Activity;

import com.artifex.mupdfdemo.MuPDFReaderView;

final class DocReaderView extends MuPDFReaderView {

	final MuPDFActivity activity;
	
	DocReaderView(MuPDFActivity mupdfactivity,Activity paramActivity) {
		super(paramActivity);
		this.activity = mupdfactivity;
	}
	
	@Override
	protected final void onTapMainDocArea(){
	}
	@Override
	protected final void onDocMotion(){
	}
	@Override
	protected final void onMoveToChild(int pageIndex){
		if(activity.docReader!=null)
			super.onMoveToChild(pageIndex);
	}
}
