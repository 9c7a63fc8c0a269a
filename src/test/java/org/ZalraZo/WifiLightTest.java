/*
 * Sends the connectivity-change broadcast twice and checks the Wi-Fi light image and the SSID
 * text. With no active network the light is grey and the text empty. With a connected Wi-Fi
 * network and connection info carrying an SSID, the light is on and the name shows.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Issue 7, J5: a connectivity broadcast lights the Wi-Fi light and shows the SSID, or greys it out. */
@RunWith(RobolectricTestRunner.class)
public class WifiLightTest {

	@Test
	public void connectivityChangeUpdatesLightAndSsid() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null active network is the disconnected case the receiver has to handle.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		broadcast(app);
		assertEquals(R.drawable.light_gray, shadowOf(app.wifiLightImage.getDrawable()).getCreatedFromResId());
		assertEquals("", app.wifiNameText.getText().toString());

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("TTRHero-AP");
		shadowOf((WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		broadcast(app);
		assertEquals(R.drawable.light, shadowOf(app.wifiLightImage.getDrawable()).getCreatedFromResId());
		assertEquals("\"TTRHero-AP\"", app.wifiNameText.getText().toString());
	}

	private static void broadcast(Context context) {
		// sendBroadcast only queues delivery, so idling the main looper runs the receiver before
		// the assertions read the views.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
