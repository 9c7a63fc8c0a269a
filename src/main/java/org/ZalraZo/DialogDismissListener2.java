package org.ZalraZo;

import android.content.DialogInterface;

final class DialogDismissListener2 implements DialogInterface.OnClickListener {
	final YSwifi activity;
	DialogDismissListener2(YSwifi swifi){
		activity = swifi;
	}

	public final void onClick(DialogInterface dialog,int which)
	{
		activity.app.activityState=0;
	}
}
