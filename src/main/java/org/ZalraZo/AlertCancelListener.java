/*
 * Handles a dialog dismissed without a button. It clears the activity's alert reference and, while
 * the activity is loading, replies None to the reader before calling startLoading.
 */
package org.ZalraZo;

import android.content.DialogInterface;

import com.artifex.mupdfdemo.MuPDFAlert;

final class AlertCancelListener implements DialogInterface.OnCancelListener {
	final AlertTask owner;

	private final MuPDFAlert alert;
	
	AlertCancelListener(AlertTask alertTask,MuPDFAlert alert){
		this.owner = alertTask;
		this.alert=alert;
	}
	public final void onCancel(DialogInterface dialog){
		owner.activity.pdfAlert=null;
		
		if(owner.activity.loading){
			alert.buttonPressed=MuPDFAlert.ButtonPressed.None;
			owner.activity.docReader.replyToAlert(this.alert);
			owner.activity.startLoading();
		}
	}
}
