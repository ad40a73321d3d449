/*
 * A full-size black overlay whose opacity is set through changeAlpha and painted as a plain
 * rectangle in onDraw.
 */
package com.calrora.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class FadeFrontView extends View{
	
	public float finalWidth = 0;
	public float finalHeight = 0;
	public float alpha 	= 255.f;
	public int red		= 0;
	public int green	= 0;
	public int blue		= 0;

	public FadeFrontView(Context context, float _finalwidth, float _finalheight) {
		super(context);
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		alpha 	= 255.f;
		red		= 0;
		green	= 0;
		blue	= 0;
	}
	
	public void changeAlpha(float _alpha){
		alpha = _alpha;

		// Clamps to the 0 to 255 paint range, e.g. 300 becomes 255 and -10 becomes 0, after which
		// the view is set GONE so it no longer draws or takes layout space.
		if(alpha < 0)
			alpha = 0;
		else if(alpha > 255)
			alpha = 255;

		invalidate();
		
		if(alpha > 0)
			setVisibility(VISIBLE);
		else
			setVisibility(GONE);
	}
	
	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setARGB((int) alpha, 0, 0, 0);
		canvas.drawRect(0, 0, finalWidth, finalHeight, paint);
	}
	
}
