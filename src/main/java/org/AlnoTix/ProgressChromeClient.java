/*
 * Drives the owning view's progressBar from page load progress: the bar is shown and updated below
 * 100 and hidden at 100.
 */
package org.AlnoTix;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient
{
	final ProgressWebView view;
	
	public ProgressChromeClient(ProgressWebView view)
	{
		this.view = view;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) 
	{
		if (newProgress == 100) 
		{
			this.view.progressBar.setVisibility(View.GONE);
		} 
		else 
		{
			// Shows the bar again when a new load starts after an earlier one hid it.
			if (this.view.progressBar.getVisibility() == View.GONE) 
			{
				this.view.progressBar.setVisibility(View.VISIBLE);
			}
			this.view.progressBar.setProgress(newProgress);
			
		}
		super.onProgressChanged(view, newProgress);
	}

}
