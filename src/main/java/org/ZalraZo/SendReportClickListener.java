/*
 * Lets the user send the crash text shown by UncaughtExDisplayActivity. It builds an ACTION_SEND
 * intent with a fixed recipient and subject, puts errorText and a prompt to describe the crash in
 * the body, and opens a chooser so the user picks the sending app.
 */
package org.ZalraZo;

import android.content.Intent;
import android.view.View;

final class SendReportClickListener implements View.OnClickListener {
	final UncaughtExDisplayActivity activity;
	SendReportClickListener(UncaughtExDisplayActivity uncaughtexdisplayactivity){
		this.activity=uncaughtexdisplayactivity;
	}
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND); 
		intent.setType("plain/text"); 
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "crash-report@mail.example" }); 
		intent.putExtra(Intent.EXTRA_SUBJECT, "UncaughtExceptionHandlerMy");
		intent.putExtra(Intent.EXTRA_TEXT, activity.errorText+"\n"+" Please describe what you were doing when this crash happended: "+"\n");
		activity.startActivity(Intent.createChooser(intent, "Send e-mail"));
	}
}
