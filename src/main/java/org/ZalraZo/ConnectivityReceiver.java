/*
 * Forwards every broadcast it receives to YSwifi.updateWifiStatus without reading the intent, so
 * any action it is registered for triggers a refresh.
 */
package org.ZalraZo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by YSwifi for CONNECTIVITY_CHANGE; refreshes the Wi-Fi light and SSID.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	final YSwifi activity;
	ConnectivityReceiver(YSwifi swifi){
		activity = swifi;
	}
	@Override
	public final void onReceive(Context context, Intent intent){
		activity.updateWifiStatus();
	}
}
