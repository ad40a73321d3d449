package com.calrora.ad;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The house "icon ad" strip shown during play: a web page in a WebView. start loads the URL
 * given by setNewAdUrl again on each call.
 */
public class IconAdView extends FrameLayout {
	public short tag = 0;
	private WebView webView;
	private String adUrlString = "";

	public IconAdView(Context context, int _width, int _height, float _zoomRate, Object _delegate) {
		super(context);
		webView = new WebView(context);
		addView(webView, new FrameLayout.LayoutParams(_width, _height));
	}

	public void setNewAdUrl(String _adUrlString) {
		// A null URL is kept as "", so start can test the length without a null check.
		adUrlString = (_adUrlString == null) ? "" : _adUrlString;
	}

	public void start() {
		// Does nothing when no URL is set or after onDestroy. Otherwise each call reloads the page
		// from the start.
		if (webView != null && adUrlString.length() > 0) {
			webView.loadUrl(adUrlString);
		}
	}

	public void stop() {
		if (webView != null) webView.stopLoading();
	}

	public void onDestroy() {
		if (webView != null) {
			removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
}
