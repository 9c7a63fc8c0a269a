/*
 * On its first pre-draw pass, spreads the flight-info scroll view's measured height, less 15
 * pixels, over six table rows as a minimum row height. It then sets locationReady so later passes
 * do nothing.
 */
package org.ZalraZo;

import android.view.ViewTreeObserver;
import android.widget.TableLayout;

final class FlightInfoLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final YSwifi activity;
	
	FlightInfoLayoutListener(YSwifi swifi){
		activity = swifi;
	}
	
	public final boolean onPreDraw(){
		if(!activity.locationReady)
		{

			int height=(activity.findViewById(R.id.page_flightinfo_scrollView1).getMeasuredHeight()-15)/6;//有6行
			TableLayout tableLayout=(TableLayout)activity.findViewById(R.id.page_flightinfo_tableLayout1);
			for(int i=0;i<tableLayout.getChildCount();i++)
			{
				// Every child gets the same minimum height, whatever the actual row count.
				tableLayout.getChildAt(i).setMinimumHeight(height);
			}
			activity.locationReady=true;
			// Returning true lets the frame draw.
			return true;
		}
		else
			return true;
	}
}
