// Plain stand-in for the MuPDF library (a renderer), written for this project.
// It opens the PDF bytes and counts their page objects; it renders nothing and has no alerts.
package com.artifex.mupdfdemo;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	private final int pageCount;

	public MuPDFCore(Context context, byte[] buffer) throws Exception {
		String text = new String(buffer, StandardCharsets.ISO_8859_1);
		if (!text.startsWith("%PDF-")) throw new Exception("not a PDF document");
		int count = 0;
		// Counts raw /Type /Page entries, so pages inside compressed object streams go uncounted,
		// unlike MuPDF.
		for (Matcher m = PAGE.matcher(text); m.find(); ) count++;
		pageCount = count;
	}

	public int countPages() {
		return pageCount;
	}

	public void onDestroy() {
	}

	public void startAlerts() {
	}

	public void stopAlerts() {
	}

	// The stand-in has no alerts to give.
	public MuPDFAlert waitForAlert() {
		return null;
	}

	public void replyToAlert(MuPDFAlert alert) {
	}
}
