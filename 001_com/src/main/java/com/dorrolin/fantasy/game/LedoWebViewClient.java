/*
 * Loads every link the page follows into the same WebView. Returning true stops the system from
 * also opening it.
 */
package com.dorrolin.fantasy.game;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens followed links in the same web view instead of a browser.
 */
public class LedoWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
