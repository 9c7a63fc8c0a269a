// Plain stand-in for the MuPDF library (a renderer), written for this project.
// A list of the adapter's page views; subclasses get the hooks the app overrides.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.widget.ListView;

/**
 * A scrolling list, unlike MuPDF's paged ReaderView base.
 */
public class MuPDFReaderView extends ListView {

	public MuPDFReaderView(Activity activity) {
		super(activity);
	}

	protected void onTapMainDocArea() {
	}

	protected void onDocMotion() {
	}

	protected void onMoveToChild(int i) {
		setSelection(i);
	}

	public void setDisplayedViewIndex(int i) {
		onMoveToChild(i);
	}
}
