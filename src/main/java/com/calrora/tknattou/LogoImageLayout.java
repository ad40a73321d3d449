package com.calrora.tknattou;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The start-up screen shown until AppDelegate has loaded and the menu is built: the app icon
 * centred in the play area. A failed asset open leaves it plain.
 */
public class LogoImageLayout extends FrameLayout {
	private ImageView logoImageView = null;
	private Bitmap logoBitmap = null;

	public LogoImageLayout(Context context, int _dispWidth, int _dispHeight, int _finalWidth, int _notRetina4Height, float _zoomRate) {
		super(context);

		// An open that throws leaves logoBitmap null, and decodeStream also gives null for data it
		// cannot decode; in both cases no view is added.
		try {
			InputStream inputStream = context.getAssets().open("png/icon.png");
			logoBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
		}

		if (logoBitmap != null) {
			logoImageView = new ImageView(context);
			logoImageView.setImageBitmap(logoBitmap);
			// The icon is 120 units square in the middle of the 2:3 play area.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(120 * _zoomRate), (int)(120 * _zoomRate));
			layoutParams.gravity = Gravity.CENTER;
			addView(logoImageView, layoutParams);
		}
	}

	public void onDestroy() {
		if (logoImageView != null) {
			// The drawable is dropped before the bitmap is recycled, so the view never draws a
			// recycled bitmap. Both fields end null, so a second call does nothing.
			logoImageView.setImageDrawable(null);
			removeView(logoImageView);
			logoImageView = null;
		}
		if (logoBitmap != null) {
			if (!logoBitmap.isRecycled()) logoBitmap.recycle();
			logoBitmap = null;
		}
	}
}
