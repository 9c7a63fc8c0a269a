/*
 * Waits for the document reader's next alert and turns it into an AlertDialog. doInBackground
 * blocks in waitForAlert only while the activity is loading. onPostExecute fills a three-slot
 * reply array and attaches buttons that share one AlertButtonListener, which uses the button index
 * to pick a slot; AlertCancelListener replies None instead. The dialog is kept in
 * activity.pdfAlert so both listeners can clear it.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.artifex.mupdfdemo.AsyncTask;
import com.artifex.mupdfdemo.MuPDFAlert;

final class AlertTask extends AsyncTask<Void,Void,MuPDFAlert> {
	final MuPDFActivity activity;
	
	AlertTask(MuPDFActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected MuPDFAlert doInBackground(Void... paramArrayOfVoid) {
		// When the activity is not loading, null is returned and onPostExecute shows nothing.
		if(activity.loading) return activity.docReader.waitForAlert();
		else return null;
	}

	@Override
	protected void onPostExecute(MuPDFAlert result) {
		final MuPDFAlert alert=result;
		if(alert!=null)
		{
			// Slot 0 is the positive button, 1 the negative and 2 the neutral; slots that a button
			// group does not use stay None.
			final MuPDFAlert.ButtonPressed[] buttonPressed=new MuPDFAlert.ButtonPressed[3];//0-2
			for(int i=0;i<buttonPressed.length;i++)
			buttonPressed[i]=MuPDFAlert.ButtonPressed.None;
			DialogInterface.OnClickListener listener=new AlertButtonListener(AlertTask.this,alert,buttonPressed);

			activity.pdfAlert=activity.pdfAlertBuilder.create();
			activity.pdfAlert.setTitle(alert.title);
			activity.pdfAlert.setMessage(alert.message);
			// Every icon case is empty, so the icon type has no effect on the dialog.
			switch (alert.iconType)
			{
			case Error:
				break;
			case Warning:
				break;
			case Question:
				break;
			case Status:
				break;
			}
			switch (alert.buttonGroupType)
			{
			// There is no break here, so OkCancel falls into Ok and gets Cancel on the negative
			// button plus OK on the positive. Ok alone gets only the positive button.
			case OkCancel:
				activity.pdfAlert.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel),listener);
				buttonPressed[1]=MuPDFAlert.ButtonPressed.Cancel;
			case Ok:
				activity.pdfAlert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.okay),listener);
				buttonPressed[0]=MuPDFAlert.ButtonPressed.Ok;
				break;
			// YesNoCancel also falls through: it puts Cancel on the neutral button (slot 2), then
			// adds Yes and No.
			case YesNoCancel:
				activity.pdfAlert.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.cancel),listener);
				buttonPressed[2]=MuPDFAlert.ButtonPressed.Cancel;
			case YesNo:
				activity.pdfAlert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.yes),listener);
				buttonPressed[0]=MuPDFAlert.ButtonPressed.Yes;
				
				activity.pdfAlert.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.no),listener);
				buttonPressed[1]=MuPDFAlert.ButtonPressed.No;
				break;
			}
			// Dismissing the dialog without pressing a button goes to this listener, which answers
			// None.
			activity.pdfAlert.setOnCancelListener(new AlertCancelListener(AlertTask.this,alert));
			activity.pdfAlert.show();
		}
	}
}
