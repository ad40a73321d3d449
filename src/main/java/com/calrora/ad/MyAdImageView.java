/*
 * Shows a pair of downloaded banner images that take turns and opens a link when tapped.
 * requestStart first clears the view through stopAll, then downloads both images on a pool thread
 * and posts the result back to the main-looper handler. Only the newest request, with both images
 * decoded, is shown. After that, changeImageRunnable keeps posting itself again on the same
 * handler to swap the images, until stopAll removes it. The main-looper handler runs both
 * runnables on the UI thread, so they read and change bitmaps, imageIndex and requestCount on that
 * thread.
 */
package com.calrora.ad;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * The house-ad banner: requestStart fetches two images in the background, then shows itself and
 * alternates them every given number of seconds; a tap opens the given uri.
 */
class MyAdImageView extends ImageView {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Bitmap[] bitmaps = null;
	private int imageIndex = 0;
	private long intervalMillis = 0;
	private String uriString = null;
	private int requestCount = 0;

	private final Runnable changeImageRunnable = new Runnable() {
		@Override
		public void run() {
			if (bitmaps == null) return;
			// With two bitmaps the index goes 0, 1, 0, 1. The null check above lets a tick that
			// fires after stopAll end without posting itself again.
			imageIndex = (imageIndex + 1) % bitmaps.length;
			setImageBitmap(bitmaps[imageIndex]);
			handler.postDelayed(this, intervalMillis);
		}
	};

	MyAdImageView(Context context, int _width, int _height, float _zoomRate) {
		super(context);
		setScaleType(ImageView.ScaleType.FIT_XY);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null uri makes a tap do nothing; any failure to start the viewer is
				// swallowed.
				if (uriString == null || uriString.length() <= 0) return;
				try {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
				} catch (Exception e) {
				}
			}
		});
	}

	/** Replaces any earlier request. */
	public void requestStart(final String _url0, final String _url1, String _uri, String _uriPk, float _seconds) {
		stopAll();
		// stopAll has already added one, so this request gets a fresh number. For example,
		// requestCount 4 becomes 5 in stopAll and 6 here. Any later requestStart, stopAll or
		// onDestroy moves the counter past this number.
		final int request = ++requestCount;
		uriString = _uri;
		// Seconds become milliseconds, truncated, so 2.5 gives 2500. A value of 0 makes each swap
		// post the next one with no delay.
		intervalMillis = (long)(_seconds * 1000);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap0 = fetchBitmap(_url0);
				final Bitmap bitmap1 = fetchBitmap(_url1);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the result if a newer request or a stop came in after this
						// download began, or if either image failed. In that case the view stays
						// hidden.
						if (request != requestCount || bitmap0 == null || bitmap1 == null) return;
						bitmaps = new Bitmap[] {bitmap0, bitmap1};
						imageIndex = 0;
						setImageBitmap(bitmap0);
						setVisibility(View.VISIBLE);
						handler.postDelayed(changeImageRunnable, intervalMillis);
					}
				});
			}
		});
	}

	/**
	 * Returns null on any exception, such as a bad URL or a connect or read that exceeds 10
	 * seconds. decodeStream can also return null when the data is not an image.
	 */
	private static Bitmap fetchBitmap(String _urlString) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(_urlString).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream inputStream = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Shared by requestStart and onDestroy. Raising the counter makes any download still in flight
	 * drop its result.
	 */
	private void stopAll() {
		requestCount++;
		handler.removeCallbacks(changeImageRunnable);
		bitmaps = null;
		setImageDrawable(null);
		setVisibility(View.GONE);
	}

	public void onDestroy() {
		stopAll();
		uriString = null;
	}
}
