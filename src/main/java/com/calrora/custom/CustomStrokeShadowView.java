/*
 * Stacks two child views in one frame: a shadow view, created only on API 11 and up, and a stroke
 * view above it, both sized to the box given to the constructor. setBackViewWithRadius is the
 * styling entry point; it copies the stroke colours and widths to the stroke child, then enlarges
 * and shifts the shadow child from the shadow values. Children are drawn in the order they were
 * added, so the shadow sits beneath the stroke.
 */
package com.calrora.custom;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;

public class CustomStrokeShadowView extends FrameLayout {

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
	public float backViewShadowOpacity		= 0;
	public float backViewShadowOffsetX		= 0;
	public float backViewShadowOffsetY		= 0;
	public int backViewShadowColor		= 0;
	
	public float alpha		= 255;
	
	/**
	 * Stays null below API 11, so every use checks for null first.
	 */
	CustomShadowView backShadowView;
	CustomStrokeView backStrokeView;

	public float zoomRate = 1.f;

	public CustomStrokeShadowView(Context context, float _zoomrate, float _backViewOffsetX, float _backViewOffsetY, float _backViewWidth, float _backViewHeight, float _backViewRadius) {
		super(context);

		backShadowView	= null;
		backStrokeView	= null;
		
		// Lets the shadow child draw outside this frame when its margins go negative in
		// setBackViewWithRadius.
		setClipChildren(false);

		zoomRate = _zoomrate;
		backViewOffsetX		= _backViewOffsetX;
		backViewOffsetY		= _backViewOffsetY;
		backViewWidth		= _backViewWidth;
		backViewHeight		= _backViewHeight;
		backViewRadius		= _backViewRadius;	
		
		backViewShadowOpacity		= 0;
		backViewShadowOffsetX		= 0;
		backViewShadowOffsetY		= 0;
		backViewShadowColor			= 0;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			FrameLayout.LayoutParams backShadowViewLayoutParams = new FrameLayout.LayoutParams((int)backViewWidth, (int)backViewHeight);
			backShadowViewLayoutParams.topMargin	= 0;
			backShadowViewLayoutParams.leftMargin	= 0;
			backShadowViewLayoutParams.gravity		= Gravity.LEFT | Gravity.TOP;
			// Created with zero offsets and zero radius; real values arrive only through
			// setBackViewWithRadius.
			backShadowView = new CustomShadowView(context, zoomRate, 0, 0, backViewWidth, backViewHeight, zoomRate * 0);
			backShadowView.setVisibility(VISIBLE);
			addView(backShadowView, backShadowViewLayoutParams);
		}
		
		backViewColor0	= 0;
		backViewStrokeWidth1		= 0;
		backViewColor1	= 0;
		backViewStrokeWidth2		= 0;
		backViewColor2	= 0;
		backViewStrokeWidth3		= 0;
		backViewColor3	= 0;
		FrameLayout.LayoutParams backStrokeViewLayoutParams = new FrameLayout.LayoutParams((int)backViewWidth, (int)backViewHeight);
		backStrokeViewLayoutParams.topMargin	= 0;
		backStrokeViewLayoutParams.leftMargin	= 0;
		backStrokeViewLayoutParams.gravity		= Gravity.LEFT | Gravity.TOP;
		// Added after the shadow child so it is drawn on top of it.
		backStrokeView = new CustomStrokeView(context, zoomRate, 0, 0, backViewWidth, backViewHeight, zoomRate * 0);
		backStrokeView.setVisibility(VISIBLE);
		addView(backStrokeView, backStrokeViewLayoutParams);
		
		alpha		= 255;
	}
	    
    public void setBackViewWithRadius(int _backViewColor0,
    	float _backViewStrokeWidth1,
    	int _backViewColor1,
    	float _backViewStrokeWidth2,
    	int _backViewColor2,
    	float _backViewStrokeWidth3,
    	int _backViewColor3,
    	float _backViewRadius,
    	float _backViewShadowOpacity,
    	float _backViewShadowOffsetX,
    	float _backViewShadowOffsetY,
    	int _backViewShadowColor)
    {
		backViewRadius		= _backViewRadius;
		backViewColor0		= _backViewColor0;
		backViewStrokeWidth1		= _backViewStrokeWidth1;
		backViewColor1		= _backViewColor1;
		backViewStrokeWidth2		= _backViewStrokeWidth2;
		backViewColor2		= _backViewColor2;
		backViewStrokeWidth3		= _backViewStrokeWidth3;
		backViewColor3		= _backViewColor3;
		
		// The stroke child invalidates itself inside this call.
		if(backStrokeView != null){
			backStrokeView.setBackViewWithRadius(backViewColor0, backViewStrokeWidth1, backViewColor1, backViewStrokeWidth2, backViewColor2, backViewStrokeWidth3, backViewColor3, backViewRadius);
		}
		
		backViewShadowOpacity		= _backViewShadowOpacity;
		backViewShadowOffsetX		= _backViewShadowOffsetX;
		backViewShadowOffsetY		= _backViewShadowOffsetY;
		backViewShadowColor		= _backViewShadowColor;
		
		if(backShadowView != null){
			FrameLayout.LayoutParams backShadowViewLayoutParams = (FrameLayout.LayoutParams)backShadowView.getLayoutParams();
			// The shadow opacity is used as padding on every side and the offsets shift the child;
			// e.g. a 100 by 40 box with opacity 5 and offsets 2 and 3 gives a 110 by 50 child at
			// left margin -3 and top margin -2, truncated to int.
			backShadowViewLayoutParams.width	= (int)(backViewWidth + backViewShadowOpacity * 2);
			backShadowViewLayoutParams.height	= (int)(backViewHeight + backViewShadowOpacity * 2);
			backShadowViewLayoutParams.leftMargin		= (int)(-1.f * backViewShadowOpacity + backViewShadowOffsetX);
			backShadowViewLayoutParams.topMargin		= (int)(-1.f * backViewShadowOpacity + backViewShadowOffsetY);
			backShadowViewLayoutParams.gravity			= Gravity.LEFT | Gravity.TOP;
			backShadowView.setLayoutParams(backShadowViewLayoutParams);
			// The first two arguments repeat the opacity used as padding above, while width and
			// height stay the unpadded box size.
			backShadowView.setBackViewFrameWithShadow(backViewShadowOpacity, backViewShadowOpacity, backViewWidth, backViewHeight, 0, backViewShadowOpacity, backViewShadowColor, backViewRadius);
		}
    }

	    
	public void onDestroy(){
		// Detaches both child views from this frame.
		removeAllViews();
	}
}
