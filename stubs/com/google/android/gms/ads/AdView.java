// Stand-in for Google Mobile Ads' AdView (ad network): loading shows a plain placeholder banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The ad unit id and size are not checked here; the real AdView throws when they are unset.
	 */
	public void loadAd(AdRequest adRequest) {
		if (getChildCount() == 0) {
			TextView placeholder = new TextView(getContext());
			placeholder.setText("AdMob banner (stand-in)");
			placeholder.setTextColor(Color.WHITE);
			placeholder.setBackgroundColor(0xFF1565C0);
			placeholder.setGravity(Gravity.CENTER);
			addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public void destroy() {
		removeAllViews();
		adListener = null;
	}
}
