/*
 * Any button of this dialog sets the app's activityState back to 0 and does nothing else.
 */
package org.ZalraZo;

import android.content.DialogInterface;

final class DownloadFinishedOkListener implements DialogInterface.OnClickListener {
	final YSwifi activity;
	DownloadFinishedOkListener(YSwifi swifi){
		activity = swifi;
	}

	public final void onClick(DialogInterface dialog,int which)
	{
		activity.app.activityState=0;
	}
}
