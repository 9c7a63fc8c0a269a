/*
 * Turns device tilt into stick outputs on flightState.lineView. Each sensor event's three values
 * become two tilt angles in degrees, which set rollOutput and pitchOutput within -400 to 400.
 */
package org.ZalraZo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Surface;

final class TiltSensorListener implements SensorEventListener {
	final YSwifi activity;
	TiltSensorListener(YSwifi swifi){
		activity = swifi;
	}

	public final void onAccuracyChanged(Sensor sensor,int accuracy){
		
	}
	public final void onSensorChanged(SensorEvent event){
		double y,x,z;
		y = (double)event.values[0];
		x = (double)event.values[1];
		z = (double)event.values[2];
		
		// In the default rotation, y and x are each measured against z. In any other rotation the
		// two axes swap and the new x angle is negated.
		if(activity.screenRotation == Surface.ROTATION_0) {//手机竖直放置计算前后和左右倾角
			y = (Math.atan2(y, z))*180.0d/Math.PI;
			x = (Math.atan2(x, z))*180.0d/Math.PI;
		}
		else//手机水平放置计算前后和左右倾角
		{
			double temp = x;
			x=-(Math.atan2(y, z))*180.0d/Math.PI;
			y = (Math.atan2(temp, z))*180.0d/Math.PI;
		}

		    // Beyond 41 degrees the output is left unchanged and holds its last value.
		    if(Math.abs(y) <=41)//控制左右螺距输出量
		    {
		    	// Within 1 degree the output is 0, and beyond that it changes by 10 per degree.
		    	// For y = 21, rollOutput = -(int)(20*10) = -200, and at 41 degrees it reaches
		    	// -400.
		    	if(Math.abs(y)<1)
		    	{
		    		activity.flightState.lineView.rollOutput = 0;
		    	}
		    	else if(y>=1&&y<=41)
		    	{
		    		activity.flightState.lineView.rollOutput = -(int)((y-1)*400.0f/40.0f);
		    	}
		    	else if(y>=-41&&y<=-1)
		    	{
		    		activity.flightState.lineView.rollOutput = -(int)((y+1)*400.0f/40.0f);
		    	}
		    }
		    
		    if(Math.abs(x) <=41)//控制前后螺距输出量
		    {
		    	if(Math.abs(x)<1)
		    	{
		    		activity.flightState.lineView.pitchOutput = 0;
		    	}
		    	else if(x>=1&&x<=41)
		    	{
		    		// Pitch uses the same scale without the sign flip: x = -11 gives (int)(-10*10)
		    		// = -100.
		    		activity.flightState.lineView.pitchOutput = (int)((x-1)*400.0f/40.0f);
		    	}
		    	else if(x>=-41&&x<=-1)
		    	{
		    		activity.flightState.lineView.pitchOutput = (int)((x+1)*400.0f/40.0f);
		    	}
		    }
	}
}
