/*
 * Answers a document alert from a dialog built by AlertTask. It maps the pressed button to a slot
 * in the shared reply array, passes that reply back to the reader, and calls startLoading, but
 * only while the activity is still loading.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.artifex.mupdfdemo.MuPDFAlert;

final class AlertButtonListener implements DialogInterface.OnClickListener {
	final AlertTask owner;

	private final MuPDFAlert alert;
	private final MuPDFAlert.ButtonPressed[] buttonPresses;
	
	AlertButtonListener(AlertTask alertTask,MuPDFAlert alert,MuPDFAlert.ButtonPressed[] buttonPressed){
		this.owner = alertTask;
		this.alert=alert;
		this.buttonPresses=buttonPressed;
	}

	public final void onClick(DialogInterface dialog,int which){
		int index = 0;
		
		// The dialog closes either way, so the activity's reference is cleared before the loading
		// check.
		owner.activity.pdfAlert=null;
		if(owner.activity.loading)
		{
			// BUTTON_POSITIVE keeps index 0, so the indices match the slots AlertTask filled.
			switch(which){
				case AlertDialog.BUTTON_NEGATIVE:index=1;break;
				case AlertDialog.BUTTON_NEUTRAL:index=2;break;
			}
			this.alert.buttonPressed=this.buttonPresses[index];
			owner.activity.docReader.replyToAlert(this.alert);
			owner.activity.startLoading();
		}
	}
}
