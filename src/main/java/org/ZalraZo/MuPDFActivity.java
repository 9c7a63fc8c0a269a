/*
 * Shows a PDF manual with MuPDF. onCreate marks the app's activityState as 1 and hands loading to
 * a background DocLoadRunnable. loadManual picks a locale-specific asset, reads it into memory and
 * opens it through openBytes, keeping docReader null when nothing usable loads. While a document
 * is open, onStart and onStop pair up the core's alerts and an AlertTask, and onDestroy releases
 * the core and resets activityState to 0.
 */
package org.ZalraZo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.artifex.mupdfdemo.AsyncTask;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFReaderView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class MuPDFActivity extends Activity {

	private ImageView backButton;
	private TTRHeroApp app;

	final Handler loadDocumentHandler = new PageLoadHandler(this);
	
	private AsyncTask loadTask;
	AlertDialog pdfAlert;
	AlertDialog.Builder pdfAlertBuilder;
	
	MuPDFReaderView docViewReader;
	MuPDFCore docReader;
	
	boolean loading = false;

	/**
	 * Also stores the new core in docReader; on failure it returns null and leaves that field as
	 * it was.
	 */
	final MuPDFCore openBytes(final byte buffer[]) {
		
		MuPDFCore docFile;
		
		System.out.println("Trying to open byte buffer");
		try {
			docReader = new MuPDFCore(this, buffer);
			docFile = docReader;
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
		return docFile;
	}

	// opens the manual matching the current locale, if none is open yet
	static void loadManual(MuPDFActivity activity) {
		if (activity.docReader == null) {
			byte[] buffer = null;
			try {
				Locale locale = Locale.getDefault();
				// An en-US locale gives "en-US", which matches none of the three tags and so falls
				// back to the English manual.
				String localeTag = String.format("%s-%s", locale.getLanguage(), locale.getCountry());
				String fileName = localeTag.equals("zh-TW") ? "manual-zhtw.pdf"
						: localeTag.equals("ja-JP") ? "manual-jp.pdf"
						: localeTag.equals("de-DE") ? "manual-de.pdf" : "manual-english.pdf";
				try (InputStream stream = activity.getAssets().open(fileName)) {
					buffer = new byte[stream.available()];
					stream.read(buffer);
				}
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println(e);
			}
			if (buffer != null) {
				activity.docReader = activity.openBytes(buffer);
			}
			// A document that opens with zero pages is dropped, so callers of loadManual see
			// either null or a core with pages.
			if (activity.docReader != null && activity.docReader.countPages() == 0) {
				activity.docReader = null;
			}
		}
	}

	@Override
        public void onCreate(final Bundle savedInstanceState) {
		
                super.onCreate(savedInstanceState);

                docViewReader = new DocReaderView(this, this);
                setContentView(R.layout.manual_layout);
                pdfAlertBuilder = new AlertDialog.Builder(this);

                // Application class, holds the state of activity
                app = (TTRHeroApp) getApplication();

                app.activityState = 1;

                backButton = (ImageView) findViewById(R.id.page_manuall_BackButton);
                backButton.setOnClickListener(new FinishClickListener(this));

                // load the document on a background thread
                new Thread(new DocLoadRunnable(this)).start();
        }

	@Override
	public void onDestroy() {

		app.activityState = 0;

		if (docReader != null) {
			docReader.onDestroy();
		}
		
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		docReader = null;
		
		super.onDestroy();
	}

	// Handle state change cycle
	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public Object onRetainNonConfigurationInstance() {

		MuPDFCore mycore = docReader;

		// Clearing the field hands the core to the next instance and stops onDestroy from
		// destroying it through docReader.onDestroy().
		docReader = null;

		return mycore;
	}


	@Override
	protected void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onStart() {

		// Alerts and the alert task run only while a core exists; onStop undoes both.
		if (docReader != null) {
			docReader.startAlerts();
			startLoading();
		}
		
		super.onStart();
	}

	public final void startLoading() {
		
		loading = true;
		
		// Cancelling the old task and alert first keeps repeated onStart calls from stacking tasks
		// or dialogs.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		if (pdfAlert != null) {
			pdfAlert.cancel();
			pdfAlert = null;
		}

		loadTask = new AlertTask(this);
		// Each start uses a fresh ThreadExecutor instance.
		loadTask.executeOnExecutor(new ThreadExecutor(), new Void[0]);
	}

	@Override
	protected void onStop() {
		
		if (docReader != null) {
			loading = false;
			
			if (pdfAlert != null) {
				pdfAlert.cancel();
				pdfAlert = null;
			}
			
			if (loadTask != null) {
				loadTask.cancel(true);
				loadTask = null;
			}
			
			docReader.stopAlerts();
		}
		
		super.onStop();
	}
}
