/*
 * ImageView that records its bitmap's size in setImageBitmap so refreshImageMatrix can rotate,
 * mirror and stretch the image to its FrameLayout size.
 */
package com.calrora.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	public float rotate = 0;
	public float alpha = 255;
	public float bitmapWidth = 0, bitmapHeight = 0;
	public float revX = 1, revY = 1;

	public CustomImageView(Context context){
		super(context);
	}

	public void changeAlpha(float _alpha) {
		if(alpha != _alpha){
			alpha = _alpha;
			// The cast truncates, so 127.5 becomes 127.
			setAlpha((int) alpha);
		}
	}

	public void setRotate(float _rotate){
		// Ignored until setImageBitmap has stored a nonzero size, since refreshImageMatrix divides
		// by it.
		if(bitmapWidth > 0 && bitmapHeight > 0){
			if(rotate != _rotate){
				rotate = _rotate;
				refreshImageMatrix();
			}
		}
	}

	public void setRevX(float _revX){
		if(revX != _revX){
			revX = _revX;
			refreshImageMatrix();
		}
	}

	/**
	 * Rotates about the bitmap centre, then scales to the layout size; a negative revX mirrors the
	 * image, and translating by the layout width brings it back into view. With width 200 and a
	 * 100 pixel bitmap, revX -1 maps x 0 to 200 and x 100 to 0.
	 */
	public void refreshImageMatrix(){
		setScaleType(ImageView.ScaleType.MATRIX);  //required
		Matrix mtrx = new Matrix();
		FrameLayout.LayoutParams thisLayoutParams = (FrameLayout.LayoutParams)getLayoutParams();
		float scaleWidth=(thisLayoutParams.width / bitmapWidth);
		float scaleHeight=(thisLayoutParams.height / bitmapHeight);
		float bitmapCenterX = bitmapWidth / 2;
		float bitmapCenterY = bitmapHeight / 2;
		mtrx.postRotate(rotate, bitmapCenterX, bitmapCenterY);
		if(revX >= 0){
			mtrx.postScale(revX * scaleWidth, scaleHeight);
			mtrx.postTranslate(0,0);
		}
		else if(revX < 0){
			mtrx.postScale(revX * scaleWidth, scaleHeight);
			mtrx.postTranslate(thisLayoutParams.width,0);
		}
		setImageMatrix(mtrx);
	}

	@Override
	public void setImageBitmap(Bitmap _bitmap) {
		setImageDrawable(null);
		if(_bitmap != null){
			bitmapWidth = _bitmap.getWidth();
			bitmapHeight = _bitmap.getHeight();
		}else{
			bitmapWidth = 0;
			bitmapHeight = 0;
		}
		super.setImageBitmap(_bitmap);
	}

	public void onDestroy() {
		setImageDrawable(null);
	}

}
