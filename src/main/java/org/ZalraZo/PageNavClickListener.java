/*
 * Routes clicks from many navigation and control buttons by view id. Most switch YSwifi's tab with
 * selectTab; others toggle remote control or attitude mode on flightState, send the calibration
 * command, or open MuPDFActivity. Settings can be opened from the main page or from flight info,
 * and returnToMain records which, so the settings back button returns there. Ids with no case do
 * nothing.
 */
package org.ZalraZo;

import android.content.Intent;
import android.view.View;

final class PageNavClickListener implements View.OnClickListener {
	final YSwifi activity;
	PageNavClickListener(YSwifi swifi){
		activity=swifi;
	}
	public final void onClick(View view){
		
		Intent localIntent;
		switch(view.getId())
		{
		case R.id.page_map_BackButton:
			activity.selectTab(1);
			break;
		
		case R.id.page_mobliecontrol_openremotecontrol:
			activity.flightState.hideQuitAttitudeButtons();
			// Toggles remoteControlOn between 0 and 1, and turning it off also hides
			// closeMotorButton. In both cases controlOutput is reset to 0 and the line view is
			// redrawn.
			if(activity.flightState.remoteControlOn==0)
			{
				activity.flightState.remoteControlOn++;
			}
			else
			{
				activity.flightState.remoteControlOn=0;
				activity.flightState.closeMotorButton.setVisibility(View.GONE);
				
			}
			activity.flightState.lineView.controlOutput=0;
			activity.flightState.lineView.invalidate();		
			activity.flightState.updateControlMenu();
			break;
		
		case R.id.page_main_button_news:
			localIntent = new Intent();
			localIntent.setClass(activity, MuPDFActivity.class);
			activity.startActivity(localIntent);
	        break;
	       
		case R.id.page_settings_BackButton:
			// returnToMain is set true by the main page's settings button and false by the
			// flight-info settings button.
			if(activity.returnToMain)
			{
				activity.selectTab(0);
			}
			else
			{
				activity.selectTab(1);//返回上一页
			}
			break;
		case R.id.page_settings_advancesettings_imageView:
			
			activity.selectTab(4);
			
			// performClick runs after the tab switch, so that button's click handler runs with tab
			// 4 already selected.
			activity.flightState.getSettingsButton.performClick();
			break;
			
		case R.id.page_flightinfo_waypoint_imageView:
			activity.selectTab(7);
			break;
		case R.id.page_transmittercalibration_BackButton:
			activity.selectTab(4);
			break;
		case R.id.page_flightinfo_mobilecontrol_imageView:
			activity.selectTab(5);
			break;
		case R.id.page_advsettings_BackButton:
			activity.selectTab(2);
			break;
		case R.id.page_flightinfo_settings_imageView:
			activity.returnToMain=false;

			activity.selectTab(2);
			// The same order applies here: first the settings tab is selected, then
			// getSettingsButton is clicked.
			activity.flightState.getSettingsButton.performClick();
			break;
		case R.id.page_news_BackButton:
			activity.selectTab(0);
			break;
		case R.id.page_flightinfo_BackButton:
			activity.selectTab(0);
			break;
		case R.id.page_mobilecontrol_BackButton:
			activity.selectTab(1);
			break;
		case R.id.page_mobilecontrol_openattitude://显示姿态按钮
			// Turning attitude mode on also forces remoteControlOn to 1; turning it off is left to
			// hideQuitAttitudeButtons.
			if(activity.flightState.lineView.attitudeMode==0)
			{
				activity.flightState.lineView.attitudeMode=1;
				activity.flightState.remoteControlOn=1;
			}
			else
			{
				activity.flightState.hideQuitAttitudeButtons();
			}
			activity.flightState.updateControlMenu();			
			break;
		case R.id.page_advsettings_calibration_imageView:
			// The capture UI is put into a waiting state (hint shown, text hidden, button
			// disabled) before command 117 is sent, and only then does tab 8 open.
			activity.flightState.captureHintText.setVisibility(View.VISIBLE);
			activity.flightState.captureText.setVisibility(View.INVISIBLE);
			activity.flightState.captureButton.setEnabled(false);
			
			activity.flightState.command=117;
			activity.flightState.executeCommand();
			
			activity.selectTab(8);
			break;
		case R.id.page_main_button_flightinfo:
			activity.selectTab(1);	
			break;
		case R.id.page_main_button_settings:
			activity.returnToMain=true;
			activity.selectTab(2);
			activity.flightState.getSettingsButton.performClick();
			break;
		case R.id.ButtonMain01: activity.selectTab(0); break;
		case R.id.ButtonMain02: activity.selectTab(1); break;
		case R.id.ButtonMain03: activity.selectTab(2); break;
		case R.id.ButtonMain04: activity.selectTab(3); break;
		case R.id.ButtonMain05: activity.selectTab(4); break;

		}

	}
}
