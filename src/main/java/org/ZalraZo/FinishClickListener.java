/*
 * Closes the MuPDFActivity when the attached view is clicked.
 */
package org.ZalraZo;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final MuPDFActivity activity;
	FinishClickListener(MuPDFActivity mupdfactivity){
		this.activity = mupdfactivity;
	}
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
