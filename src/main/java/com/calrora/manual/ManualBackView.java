package com.calrora.manual;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.calrora.custom.MyDraw;
import com.calrora.tknattou.AppDelegate;

/**
 * The manual's panel behind ManualLayout's scroll view: at 25,55, 270 units wide and 332 tall
 * (420 on the tall layout), with a 4-unit frame around the scroll view.
 */
public class ManualBackView extends View {
	private float zoomRate = 1;
	private float panelHeight = 332;

	public ManualBackView(Context context, float _finalWidth, float _finalHeight, float _zoomRate) {
		super(context);
		zoomRate = _zoomRate;
		AppDelegate appDelegate = (AppDelegate) context.getApplicationContext();
		// The tall layout is 568 units high against 480, and 332 + 88 = 420 takes up the extra 88
		// units.
		if (appDelegate.isRetina4) panelHeight = 420;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Two bands, 2 grey then 2 of the body color, make the 4-unit frame. The panel spans 25 to
		// 295 across the 320-unit width.
		MyDraw.drawStrokeRect(canvas, 25 * zoomRate, 55 * zoomRate, 270 * zoomRate, panelHeight * zoomRate,
				0xFFFFFFF0, 2 * zoomRate, 0xFFCCCCCC, 2 * zoomRate, 0xFFFFFFF0, 0, 0, 10 * zoomRate);
	}

	public void onDestroy() {
	}
}
