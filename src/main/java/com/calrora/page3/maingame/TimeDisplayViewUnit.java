/*
 * Draws a rounded time gauge: a black back rectangle with a white stroke, plus an inner orange bar
 * inset by 3*zoomRate on every side. The bar's width follows usedTime/timeLimit.
 * setTimeWithUsedTime recomputes that width and invalidates the view only when it changes, and
 * onDraw then passes both rectangles to MyDraw.drawStrokeRect.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.calrora.custom.MyDraw;
import com.calrora.tknattou.AppDelegate;

public class TimeDisplayViewUnit extends View {
	private MainGameBackView mainGameBackView = null;
	private AppDelegate appDelegate = null;
	
	public float finalWidth = 0, finalHeight = 0;
	public float zoomRate = 1.0f, offsetX = 0, offsetY = 0, width = 0, height = 0;
	public float timeGuageBackViewOffsetX = 0, timeGuageBackViewOffsetY = 0;
	public float timeGuageBackViewWidth = 0, timeGuageBackViewHeight = 0;
	private int timeGuageBackViewColor0 = 0xff000000;
	private float timeGuageBackViewStroke1Width = 2;
	private int timeGuageBackViewColor1 = 0xff000000;
	private float timeGuageBackViewStroke2Width = 1;
	private int timeGuageBackViewColor2 = 0xff000000;
	public float timeGuageBackViewRadius = 6.0f;

	public float timeGuageViewOffsetX = 0.0f, timeGuageViewOffsetY = 0.0f;
	public float timeGuageViewWidth = 0.0f, timeGuageViewDrawWidth = 0.0f, timeGuageViewHeight = 0.0f;
	private int timeGuageViewColor0 = 0xffff0000;
	private float timeGuageViewStroke1Width = 2;
	private int timeGuageViewColor1 = 0xff000000;
	private float timeGuageViewStroke2Width = 1;
	private int timeGuageViewColor2 = 0xff000000;
	public float timeGuageViewRadius = 6.0f;

	public TimeDisplayViewUnit(Context context, float _finalwidth, float _finalheight, float _zoomrate, 
			float _offsetX, float _offsetY, float _width, float _height,
			MainGameBackView _mainGameBackView, AppDelegate _appDelegate) {
		super(context);
		
		appDelegate = _appDelegate;
		mainGameBackView = _mainGameBackView;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		// Position and size are kept unscaled, so the caller passes pixel values; only strokes,
		// radii and the inset are multiplied by zoomRate.
		offsetX = _offsetX * 1;
		offsetY = _offsetY * 1;
		width = _width * 1;
		height = _height * 1;

		timeGuageBackViewOffsetX = 0 * 1;
		timeGuageBackViewOffsetY = 0 * 1;
		timeGuageBackViewWidth = width;
		timeGuageBackViewHeight = height;
		timeGuageBackViewColor0 = 0xff000000;
		timeGuageBackViewStroke1Width = 1 * zoomRate;
		timeGuageBackViewColor1 = 0xffffffff;
		timeGuageBackViewStroke2Width = 1 * zoomRate;
		timeGuageBackViewColor2 = 0xff000000;
		timeGuageBackViewRadius = 5.0f * zoomRate;

		// The inner bar is inset by 3*zoomRate per side; for example, width 200 at zoomRate 2
		// gives a bar from x=6 with full width 188.
		timeGuageViewOffsetX = timeGuageBackViewOffsetX + 3 * zoomRate;
		timeGuageViewOffsetY = timeGuageBackViewOffsetY + 3 * zoomRate;
		timeGuageViewWidth = width - 6 * zoomRate;
		// The drawn width starts at full, so the bar appears full until the first update.
		timeGuageViewDrawWidth = width - 6 * zoomRate;
		timeGuageViewHeight = height - 6 * zoomRate;
		timeGuageViewColor0 = 0xfff68f11;
		// The inner bar has zero-width strokes with color 0, so only its fill shows.
		timeGuageViewStroke1Width = 0 * zoomRate;
		timeGuageViewColor1 = 0;
		timeGuageViewStroke2Width = 0 * zoomRate;
		timeGuageViewColor2 = 0;
		timeGuageViewRadius = 2.0f * zoomRate;
}

	@Override
	protected void onDraw(Canvas canvas) {
		MyDraw.drawStrokeRect( canvas, timeGuageBackViewOffsetX, timeGuageBackViewOffsetY, 
				timeGuageBackViewWidth, timeGuageBackViewHeight, 
				timeGuageBackViewColor0, timeGuageBackViewStroke1Width, timeGuageBackViewColor1, 
				timeGuageBackViewStroke2Width, timeGuageBackViewColor2, 0, 0, timeGuageBackViewRadius );
		
		MyDraw.drawStrokeRect( canvas, timeGuageViewOffsetX, timeGuageViewOffsetY, 
				timeGuageViewDrawWidth, timeGuageViewHeight, 
				timeGuageViewColor0, timeGuageViewStroke1Width, timeGuageViewColor1, 
				timeGuageViewStroke2Width, timeGuageViewColor2, 0, 0, timeGuageViewRadius );

	}

	/**
	 * The bar width is fullWidth * used / limit, so 188 * 5 / 20 gives 47. A limit of 0 or less
	 * yields 0, and the result is clamped to 0..fullWidth, so used time beyond the limit draws a
	 * full bar.
	 */
	public void setTimeWithUsedTime( float _usedTime, float _timeLimit ) {
		float newWidth = 0;
		
		if ( _timeLimit > 0 ) {
			newWidth = timeGuageViewWidth * _usedTime / _timeLimit;
		}
		
		if ( newWidth <= 0 ) {
			newWidth = 0;
		} else if ( newWidth > timeGuageViewWidth ) {
			newWidth = timeGuageViewWidth;
		}
		
		// Invalidating only on change prevents a redraw on every call when the bar has not moved.
		if ( timeGuageViewDrawWidth != newWidth ) {
			timeGuageViewDrawWidth = newWidth;
			invalidate();
		}
	}

	/**
	 * Drops the references to the parent view and AppDelegate.
	 */
	public void onDestroy() {
		mainGameBackView = null;
		appDelegate = null;
	}

}
