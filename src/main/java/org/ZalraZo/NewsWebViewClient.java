/*
 * Keeps link navigation inside the news WebView. When a load fails, it blanks the view and shows
 * the network-disconnected text.
 */
package org.ZalraZo;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsWebViewClient extends WebViewClient {
	final YSwifi activity;
	NewsWebViewClient(YSwifi swifi){
		activity = swifi;
	}
	public void onPageFinished(WebView webView ,String str)
	{
	}
	
	public void onReceivedError(WebView webview,int errorCode,String description,String failingUrl)
	{
			// Loading empty HTML clears whatever partial page was on screen.
			activity.newsWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			activity.findViewById(R.id.page_news_net_disconnect_textView).setVisibility(View.VISIBLE);
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		//复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示
		view.loadUrl(url);
		// Returning true tells the WebView the URL was handled here, so it does not start a load
		// of its own.
		return true;
	}
	
}
