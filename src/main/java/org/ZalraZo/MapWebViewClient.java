/*
 * Drives the FlightPage map WebView. Once the first page load finishes, it centers the map on the
 * saved position and zoom by running a script call. It also stops any link inside the page from
 * navigating.
 */
package org.ZalraZo;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MapWebViewClient extends WebViewClient {

        final FlightPage owner;

        MapWebViewClient(FlightPage mapClass) {
                owner = mapClass;
        }


        // add flag counter to avoid looping
        @Override
        public final void onPageFinished(WebView view, String url) {

                FlightPage parent = owner;

                SharedPreferences settings = parent.activity.getSharedPreferences("map", Context.MODE_PRIVATE);

                int first = settings.getInt("first", 0);
                int zoomLev = settings.getInt("zoom", 12);
                float centerLat = settings.getFloat("lat", 40f);
                float centerLng = settings.getFloat("lng", 116.794f);

                // With the defaults this builds "javascript:centerAtZP(40.0,116.794,12)", because
                // String.valueOf prints 40f as 40.0.
                String exec = "javascript:centerAtZP(" + String.valueOf(centerLat) + "," + String.valueOf(centerLng) + "," + String.valueOf(zoomLev) + ")";
                // cCounter is set before loading, so only the first onPageFinished for this
                // FlightPage triggers the centering call.
                if (parent.cCounter == 0) {
                        parent.cCounter = 1;
                        parent.webView.loadUrl(exec);
                }

        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
        }
}
