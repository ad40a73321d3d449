/*
 * View that paints one filled rounded rectangle with a centred blur shadow. The constructor sets
 * the fill and shadow to transparent and the rectangle's size to zero, so nothing shows until
 * setBackViewFrameWithShadow stores the geometry, colour and shadow and invalidates, making onDraw
 * repaint from those fields.
 */
package com.calrora.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CustomShadowView extends View {

	// [FRAME]
	public float zoomRate = 1;
	public float frameOffsetX = 0, frameOffsetY = 0, frameWidth = 0, frameHeight = 0;

	// [BACK_VIEW]
	public float backViewOffsetX = 0, backViewOffsetY = 0, backViewWidth = 0, backViewHeight = 0, backViewRadius = 0;

	public int backViewColor0 = 0;
	public float backViewStrokeWidth1 = 0;
	public int backViewColor1 = 0;
	public float backViewStrokeWidth2 = 0;
	public int backViewColor2 = 0;
	public float backViewStrokeWidth3 = 0;
	public int backViewColor3 = 0;

	public float backViewShadowOpacity = 0;
	public int backViewShadowColor = 0;

	// [ALPHA]
	public float alpha = 255;

	public CustomShadowView(Context context, float _zoomrate, float _backViewOffsetX, float _backViewOffsetY, float _backViewWidth, float _backViewHeight, float _backViewRadius){
		super(context);
		// Shadow layers need software rendering
		if(Build.VERSION.SDK_INT >= 11){
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		zoomRate = _zoomrate;

		// [BACK_VIEW]
		backViewOffsetX = zoomRate*0;
		backViewOffsetY = zoomRate*0;
		backViewWidth = frameWidth;
		backViewHeight = frameHeight;
		backViewRadius = _backViewRadius;

		backViewColor0 = 0x00000000;
		backViewStrokeWidth1 = 0;
		backViewColor1 = 0x00000000;
		backViewStrokeWidth2 = 0;
		backViewColor2 = 0x00000000;
		backViewStrokeWidth3 = 0;
		backViewColor3 = 0x00000000;

		backViewShadowOpacity = 0;
		backViewShadowColor = 0x00000000;

		// [ALPHA]
		alpha = 255;
	}

	/**
	 * Replaces the rectangle, fill colour, corner radius and shadow in one call; invalidate
	 * schedules onDraw to repaint with them.
	 */
	public void setBackViewFrameWithShadow(float _backViewOffsetX, float _backViewOffsetY, float _backViewWidth, float _backViewHeight, int _backViewColor0, float _backViewShadowOpacity, int _backViewShadowColor, float _backViewRadius){
		backViewOffsetX = _backViewOffsetX;
		backViewOffsetY = _backViewOffsetY;
		backViewWidth = _backViewWidth;
		backViewHeight = _backViewHeight;
		backViewColor0 = _backViewColor0;
		backViewRadius = _backViewRadius;
		backViewShadowOpacity = _backViewShadowOpacity;
		backViewShadowColor = _backViewShadowColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas _canvas){
		super.onDraw(_canvas);

		// A new Paint is built on every draw, so no paint state carries over between frames.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

		// [BACK_VIEW]
		paint.setColor(backViewColor0);
		paint.setStyle(Paint.Style.FILL);
		// backViewShadowOpacity is passed as the blur radius, with zero offset so the shadow
		// spreads evenly around the shape; a value of 0 removes the shadow layer.
		paint.setShadowLayer(backViewShadowOpacity, 0, 0, backViewShadowColor);
		// The rectangle is in the view's own coordinates, from the back view offset to offset plus
		// size.
		RectF rectF = new RectF(backViewOffsetX, backViewOffsetY, backViewOffsetX + backViewWidth, backViewOffsetY + backViewHeight );
		// The same radius is used for both corner axes, giving circular corners.
		_canvas.drawRoundRect(rectF, backViewRadius, backViewRadius, paint);
	}

}
