// Stand-in for Google Mobile Ads' InterstitialAd (ad network): it loads at once and only
// records that it was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener adListener;
	private boolean loaded = false;
	private boolean shown = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				shown = false;
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded && !shown;
	}

	/**
	 * Displays nothing and calls no listener, unlike the library, which calls onAdOpened.
	 */
	public void show() {
		shown = true;
	}
}
