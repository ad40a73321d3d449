/*
 * Draws a rounded box with up to three outline bands by handing every style field to
 * MyDraw.drawStrokeRectWithShadow on each draw. Styling comes from setBackViewWithRadius, which
 * triggers a redraw; setFrame only moves and resizes the drawn box.
 */
package com.calrora.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class CustomStrokeView extends View{

	public float backViewOffsetX		= 0;
	public float backViewOffsetY		= 0;
	public float backViewWidth		= 0;
	public float backViewHeight	= 0;
	public float backViewRadius	= 0;
	public int backViewColor0	= 0;
	public float backViewStrokeWidth1		= 0;
	public int backViewColor1	= 0;
	public float backViewStrokeWidth2		= 0;
	public int backViewColor2	= 0;
	public float backViewStrokeWidth3		= 0;
	public int backViewColor3	= 0;
	/**
	 * The constructor zeroes the shadow fields and no method here sets them, so onDraw passes
	 * zeros unless a caller writes these public fields.
	 */
	public float backViewShadowOpacity		= 0;
	public float backViewShadowOffsetX		= 0;
	public float backViewShadowOffsetY		= 0;
	public int backViewShadowColor		= 0;
	
	public float alpha		= 255;

	public float zoomRate = 1.f;

	public CustomStrokeView(Context context, float _zoomrate, float _backViewOffsetX, float _backViewOffsetY, float _backViewWidth, float _backViewHeight, float _backViewRadius) {
		super(context);

		zoomRate = _zoomrate;
		backViewOffsetX		= _backViewOffsetX;
		backViewOffsetY		= _backViewOffsetY;
		backViewWidth		= _backViewWidth;
		backViewHeight		= _backViewHeight;
		backViewRadius		= _backViewRadius;	
		
		backViewColor0	= 0;
		backViewStrokeWidth1		= 0;
		backViewColor1	= 0;
		backViewStrokeWidth2		= 0;
		backViewColor2	= 0;
		backViewStrokeWidth3		= 0;
		backViewColor3	= 0;
		
		backViewShadowOpacity		= 0;
		backViewShadowOffsetX		= 0;
		backViewShadowOffsetY		= 0;
		backViewShadowColor			= 0;
		
		alpha		= 255;
	}
	
	/**
	 * Does not invalidate, so the new frame shows only at the next redraw triggered elsewhere,
	 * such as a later setBackViewWithRadius call.
	 */
	public void setFrame(float _backViewOffsetX, float _backViewOffsetY, float _backViewWidth, float _backViewHeight) {
		backViewOffsetX		= _backViewOffsetX;
		backViewOffsetY		= _backViewOffsetY;
		backViewWidth		= _backViewWidth;
		backViewHeight		= _backViewHeight;
	}
	    
    public void setBackViewWithRadius(int _backViewColor0,
    	float _backViewStrokeWidth1,
    	int _backViewColor1,
    	float _backViewStrokeWidth2,
    	int _backViewColor2,
    	float _backViewStrokeWidth3,
    	int _backViewColor3,
    	float _backViewRadius)
    {
		backViewColor0		= _backViewColor0;
		backViewStrokeWidth1		= _backViewStrokeWidth1;
		backViewColor1		= _backViewColor1;
		backViewStrokeWidth2		= _backViewStrokeWidth2;
		backViewColor2		= _backViewColor2;
		backViewStrokeWidth3		= _backViewStrokeWidth3;
		backViewColor3		= _backViewColor3;
		backViewRadius		= _backViewRadius;
		
		// Needed because the fields are read only in onDraw; without it the new styling waits for
		// an unrelated redraw.
		invalidate();
    }

	protected void changeAlpha(float _alpha) {
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Offsets are relative to this view; the shadow and stroke frame creates it with zero
		// offsets, so the box starts at its top-left corner.
		MyDraw.drawStrokeRectWithShadow(canvas, backViewOffsetX, backViewOffsetY, backViewWidth, backViewHeight,
				backViewColor0, backViewStrokeWidth1, backViewColor1,
				backViewStrokeWidth2, backViewColor2, backViewStrokeWidth3,
				backViewColor3, backViewRadius,
				backViewShadowOpacity, backViewShadowOffsetX,
				backViewShadowOffsetY, backViewShadowColor);
	}

}
