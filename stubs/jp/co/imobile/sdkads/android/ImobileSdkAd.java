// Stand-in for the i-mobile ad SDK (ad network): spots are kept in memory, and showing one puts
// a plain placeholder into the given layout.
package jp.co.imobile.sdkads.android;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ImobileSdkAd {
	private static final Map<String, ImobileSdkAdListener> listeners = new HashMap<String, ImobileSdkAdListener>();

	private ImobileSdkAd() {
	}

	public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
	}

	public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
	}

	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
		listeners.put(spotId, listener);
	}

	/**
	 * Readiness is reported with no ad fetched, unlike the real SDK.
	 */
	public static void start(String spotId) {
		final ImobileSdkAdListener listener = listeners.get(spotId);
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdReadyCompleted();
			}
		});
	}

	public static void showAd(Activity activity, String spotId, ViewGroup layout) {
		TextView placeholder = new TextView(activity);
		placeholder.setText("i-mobile banner (stand-in)");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(0xFFC62828);
		placeholder.setGravity(Gravity.CENTER);
		layout.removeAllViews();
		layout.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * No full-screen ad appears here; the listener only hears it was shown.
	 */
	public static void showAdforce(Activity activity, String spotId) {
		ImobileSdkAdListener listener = listeners.get(spotId);
		if (listener != null) listener.onAdShowCompleted();
	}

	public static void activityDestory() {
		listeners.clear();
	}
}
