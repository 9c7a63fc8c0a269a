/*
 * Opens the news tab with main button 04 and checks that its web view loaded the news URL with the
 * disconnected text hidden. It then hands the web view's client a host-lookup error and checks
 * that the text appears and the page is blanked.
 */
package org.ZalraZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 7, J59: the news tab's web view loads the news page; offline its client shows the disconnected text. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

	@Test
	public void newsPageLoadsOrShowsDisconnected() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		app.findViewById(R.id.ButtonMain04).performClick();
		WebView news = (WebView) app.findViewById(R.id.page_newswebview_webView);
		View disconnected = app.findViewById(R.id.page_news_net_disconnect_textView);
		// The last loaded URL is the one the app asked for, because the host never really loads
		// it.
		assertEquals("http://news.example/info/news/", shadowOf(news).getLastLoadedUrl());
		assertEquals(View.GONE, disconnected.getVisibility());

		// the host has no web engine: report the failed load as a device's WebView does offline
		WebViewClient client = shadowOf(news).getWebViewClient();
		// The error is given as ERROR_HOST_LOOKUP for the same URL, as a device without network
		// would report it.
		client.onReceivedError(news, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "http://news.example/info/news/");
		assertEquals(View.VISIBLE, disconnected.getVisibility());
		// On the error the client loads empty data with a base URL, which clears what the web view
		// shows.
		assertEquals("", shadowOf(news).getLastLoadDataWithBaseURL().data);
	}
}
