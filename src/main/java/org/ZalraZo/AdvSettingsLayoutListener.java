/*
 * Sizes the advanced-settings table rows once layout has been measured. On the first pre-draw pass
 * it spreads the scroll view's height, less 15 pixels, over six rows, then sets sensorReady so
 * later passes skip the work.
 */
package org.ZalraZo;

import android.view.ViewTreeObserver;
import android.widget.TableLayout;

final class AdvSettingsLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final YSwifi activity;
	AdvSettingsLayoutListener(YSwifi swifi){
		activity = swifi;
	}
	public final boolean onPreDraw(){
		if(!activity.sensorReady)
		{

			// Example: a 615-pixel scroll view gives (615-15)/6 = 100 pixels minimum per row, and
			// every child row gets that value.
			int height=(activity.findViewById(R.id.page_advsettings_scrollView1).getMeasuredHeight()-15)/6;
			TableLayout tableLayout=(TableLayout)activity.findViewById(R.id.page_advsettings_tableLayout1);
			for(int i=0;i<tableLayout.getChildCount();i++)
			{
				tableLayout.getChildAt(i).setMinimumHeight(height);
			}
			activity.sensorReady=true;
			// Returning true lets the frame draw.
			return true;
		}
		else
			return true;
	}
}
