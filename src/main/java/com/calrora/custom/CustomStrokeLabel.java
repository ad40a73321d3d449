/*
 * Draws a single text label, optionally over a filled rounded rectangle with one outline, and can
 * rotate the whole drawing around that rectangle's centre. Callers set the public style fields,
 * the typeface and the font size, then call setLabelString, which measures the text and stores the
 * X and Y draw offsets. onDraw later reads those offsets and hands all text styling to MyDraw.
 * Offsets are recomputed only in setLabelString, so a change to font, alignment or width takes
 * effect only after another setLabelString call.
 */
package com.calrora.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class CustomStrokeLabel extends View{

	public float			zoomRate			= 1.f;
	public String			labelString			= "";
	/**
	 * The constructor overrides this with -1; setLabelString treats 1 as right, 0 as centred and
	 * any other value as left.
	 */
	public short			labelStringAlignment = 0;
	public Typeface		typeface;
	public float			fontSize			= 0;
	public float			backViewOffsetX		= 0;
	public float			backViewOffsetY		= 0;
	public float			backViewWidth		= 0;
	public float			backViewHeight		= 0;
	public float			backViewRadius		= 0;
	public int				backViewColor		= 0;
	public float			backViewStroke1Width= 0;
	public int				backViewStroke1Color= 0;
	public float			labelStringAddX		= 0;
	public float			labelStringAddY		= 0;
	public float			labelStringOffsetX	= 0;
	public float			labelStringOffsetY	= 0;
	public int				labelStringColor0	= 0xFF000000;
	public float			labelStringStroke1Width = 0;
	public int				labelStringStroke1Color	= 0;
	public float			labelStringStroke2Width = 0;
	public int				labelStringStroke2Color= 0;
	public float			labelStringShadowOpacity= 0;
	public float			labelStringShadowOffsetX= 0;
	public float			labelStringShadowOffsetY= 0;
	public int				labelStringShadowColor	= 0;
	/**
	 * Kept on a 0 to 255 scale; onDraw casts it to short for the text drawing call.
	 */
	public float			alpha				= 255.f;
	/**
	 * Degrees; onDraw rotates around the centre of the background box, so when that box has zero
	 * size the pivot is the top-left corner.
	 */
	public float			rotate				= 0;
	
	public CustomStrokeLabel(Context context, float _zoomrate) {
		super(context);
		zoomRate		= _zoomrate;
		backViewOffsetX	= 0;
		backViewOffsetY	= 0;
		backViewWidth	= 0;
		backViewHeight	= 0;
		backViewRadius	= 0;
		backViewColor	= 0;
		backViewStroke1Width	= zoomRate * 0;
		backViewStroke1Color	= 0;
		labelString		= "";
		labelStringAlignment	= -1;
		typeface		= Typeface.DEFAULT_BOLD;
		fontSize		= 0;
		labelStringAddX	= 0;
		labelStringAddY	= 0;
		labelStringOffsetX	= 0;
		labelStringOffsetY	= 0;
		labelStringColor0	= 0xFF000000;
		labelStringStroke1Width	= 0;
		labelStringStroke1Color	= 0;
		labelStringStroke2Width	= 0;
		labelStringStroke2Color	= 0;
		labelStringShadowOpacity	= 0;
		labelStringShadowOffsetX	= 0;
		labelStringShadowOffsetY	= 0;
		labelStringShadowColor		= 0;
		alpha			= 255.f;
	}
	
	public void changeAlpha(float _alpha) {	
		// Skips the redraw when the value is unchanged.
		if(alpha != _alpha){
			alpha = _alpha;
			invalidate();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void refrehAlpha(){
		// The TargetApi annotation only silences the lint check; this runtime test keeps
		// View.setAlpha from being called on older platforms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setAlpha(alpha);
		}
	}
	
    public void setBackView(float _backViewOffsetX,
    	float _backViewOffsetY,
    	float _backViewWidth,
    	float _backViewHeight,
    	float _backViewRadius,
    	int _backViewColor){
    	backViewOffsetX	= _backViewOffsetX;
    	backViewOffsetY	= _backViewOffsetY;
    	backViewWidth	= _backViewWidth;
    	backViewHeight	= _backViewHeight;
    	backViewRadius	= _backViewRadius;
    	backViewColor	= _backViewColor;
    }

    public void setBackViewWithStroke(float _backViewOffsetX,
        	float _backViewOffsetY,
        	float _backViewWidth,
        	float _backViewHeight,
        	float _backViewRadius,
        	int _backViewColor,
        	float _backViewStroke1Width,
        	int _backViewStroke1Color){
        	backViewOffsetX	= _backViewOffsetX;
        	backViewOffsetY	= _backViewOffsetY;
        	backViewWidth	= _backViewWidth;
        	backViewHeight	= _backViewHeight;
        	backViewRadius	= _backViewRadius;
        	backViewColor	= _backViewColor;
        	backViewStroke1Width	= _backViewStroke1Width;
        	backViewStroke1Color	= _backViewStroke1Color;
        }

    public void setLabelString(String _labelString){
    	labelString		= _labelString;
    	
    	Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    	
    	newPaint.setTypeface(typeface);
    	newPaint.setTextSize(fontSize);
		// Only the 0 and 1 branches read this, so a right-aligned or centred label needs
		// FrameLayout layout params assigned before this call; the default left alignment works
		// without them.
		FrameLayout.LayoutParams thisLayoutParams = (FrameLayout.LayoutParams)getLayoutParams();
		// Example: a layout width of 200 and text measuring 80 give 120 when right-aligned and 60
		// when centred, before labelStringAddX is added.
		if(labelStringAlignment == 1){
			// 右寄せ
			labelStringOffsetX = (thisLayoutParams.width - newPaint.measureText(labelString));
		}else if(labelStringAlignment == 0){
			// 中央寄せ
			labelStringOffsetX = (thisLayoutParams.width - newPaint.measureText(labelString)) / 2;
		}else{
			// デフォルト（左寄せ）
			labelStringOffsetX = 0;
		}
		
		labelStringOffsetX += labelStringAddX;
		// The Y offset is the text baseline, so this places the baseline one font size below the
		// top, shifted by labelStringAddY.
		labelStringOffsetY = fontSize + labelStringAddY;
    	
    	invalidate();
    }

	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// 回転
		if(rotate != 0){
			canvas.save();
			canvas.rotate(rotate, backViewWidth / 2.f, backViewHeight / 2.f);
		}
		
		// 背景
		if(backViewWidth > 0 && backViewHeight > 0){
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			RectF rect = new RectF(0, 0, backViewWidth, backViewHeight);
			paint.setColor(backViewColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(rect, backViewRadius, backViewRadius, paint);
			
			// 縁2番目の色
			if(backViewStroke1Width > 0){
				paint.setColor(backViewStroke1Color);
				paint.setStrokeWidth(backViewStroke1Width);
				paint.setStyle(Paint.Style.STROKE);
		        float blocksize 	= 1 * zoomRate;
		        float blockoffsetx 	= blocksize;
		        float blockoffsety 	= blocksize;
		        float blockwidth 	= backViewWidth - blocksize*2;
		        float blockheight 	= backViewHeight - blocksize*2;
		        float blockradius 	= backViewRadius;

		        RectF blockRect = new RectF(blockoffsetx, blockoffsety, blockwidth, blockheight);
		        canvas.drawRoundRect(blockRect, blockradius, blockradius, paint);
			}
		}
		
		// 文字列の描画
		MyDraw.drawShadowStrokeTextWithAlpha(canvas, labelStringOffsetX, labelStringOffsetY, typeface, labelString, fontSize, labelStringColor0,
							labelStringStroke1Width, labelStringStroke1Color, labelStringStroke2Width, labelStringStroke2Color,
							labelStringShadowOpacity, labelStringShadowOffsetX, labelStringShadowOffsetY, labelStringShadowColor, (short)alpha);

		if(rotate != 0)
			canvas.restore();
		
		// Reapplies the alpha field to the view after each draw on API 11 and up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			refrehAlpha();
		}
	}

}
