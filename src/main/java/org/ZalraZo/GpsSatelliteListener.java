/*
 * Counts the satellites in each GPS satellite-status update and stores the count in
 * flightState.channel; other status events are ignored.
 */
package org.ZalraZo;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

final class GpsSatelliteListener implements GpsStatus.Listener {
	final YSwifi activity;
	GpsSatelliteListener(YSwifi swifi){
		activity = swifi;
	}
	  public final void onGpsStatusChanged(int event) {
		  GpsStatus gpsStatus=activity.mgr.getGpsStatus(null);
		  switch (event)
		  {
		  
		   //event 发生变化的动作标志
		  case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			  int i=0; 
			  Iterator<GpsSatellite> iterator=gpsStatus.getSatellites().iterator();
			  // The count is capped at getMaxSatellites: with 14 satellites listed and a maximum
			  // of 12, channel becomes 12.
			  int maxSatellites = gpsStatus.getMaxSatellites();
			  while(iterator.hasNext()&&i<maxSatellites)
			  {
				  i++;
				  iterator.next();
			  }
			  activity.flightState.channel=i;
			  break; 
		  }
	  }
}
