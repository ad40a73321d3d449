/*
 * Builds a touchable button from children stacked in a FrameLayout: a back stroke view, normal and
 * pressed images, an icon image, a stroked title label and a front overlay, plus a block overlay
 * added lazily on top. The setters reposition and fill those children after construction. A touch
 * down shows pressed feedback and posts delayClick 100 ms later, which clears the feedback and
 * reports the button to its CustomButton00Interface delegate. The clickF flag gates new presses,
 * clicked() and reset() switch a blocked look on and off, and onDestroy releases the children,
 * after which no other method should be called.
 */
package com.calrora.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrora.tknattou.AppDelegate;

public class CustomButton00 extends FrameLayout {

	private AppDelegate appDelegate;

	/**
	 * Multiplies the built-in sizes used in the constructor and initBlockStrokeView; setter
	 * arguments are applied as given, without it.
	 */
	public float zoomRate = 1;
	/**
	 * Button size in pixels; width and height, truncated to int, size every child made in the
	 * constructor and the block overlay.
	 */
	public float offsetX = 0, offsetY = 0, width = 0, height = 0;
	/**
	 * True while a touch down may start a press; cleared on press and by clicked(), set again by
	 * delayClick() and reset().
	 */
	public boolean clickF = true;
	/**
	 * Pressed feedback mode: 1 shows backClickedImageView, any other value shows frontStrokeView
	 * on touch or blockStrokeView in clicked(); setBackClickedImageView switches it to 1.
	 */
	public short clickType = 0;
	public short tag = 0;

	// interface
	private CustomButton00Interface delegate = null;

	public CustomStrokeShadowView backStrokeView = null;
	public ImageView backNormalImageView = null;
	public ImageView backClickedImageView = null;
	public CustomStrokeLabel titleLabel = null;
	public ImageView imageView0 = null;
	public CustomStrokeShadowView frontStrokeView = null, blockStrokeView = null;

	public CustomButton00(Context context, float _zoomrate, float _offsetX, float _offsetY, float _width, float _height, CustomButton00Interface _delegate, AppDelegate _appDelegate){
		super(context);
		setClipChildren(false);

		appDelegate = _appDelegate;
		delegate = _delegate;

		zoomRate = _zoomrate;
		offsetX = _offsetX;
		offsetY = _offsetY;
		width = _width;
		height = _height;
		clickF = true;
		clickType = 0;
		tag = 0;

		// Children are added back to front, and FrameLayout draws later children above earlier
		// ones, so this stroke view is the bottom layer.
		LayoutParams backStrokeViewLayoutParams = new LayoutParams((int)width, (int)height);
		backStrokeViewLayoutParams.topMargin = 0;
		backStrokeViewLayoutParams.leftMargin = 0;
		backStrokeViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		backStrokeView = new CustomStrokeShadowView(context, zoomRate, 0, 0, width, height, zoomRate * 0);
		backStrokeView.setVisibility(View.VISIBLE);
		addView(backStrokeView, backStrokeViewLayoutParams);

		LayoutParams backNormalImageViewLayoutParams = new LayoutParams((int)width, (int)height);
		backNormalImageViewLayoutParams.leftMargin = (int)(0 * zoomRate);
		backNormalImageViewLayoutParams.topMargin = (int)(0 * zoomRate);
		backNormalImageViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		backNormalImageView = new ImageView(context);
		backNormalImageView.setVisibility(View.GONE);
		addView(backNormalImageView, backNormalImageViewLayoutParams);

		LayoutParams backClickedImageViewLayoutParams = new LayoutParams((int)width, (int)height);
		backClickedImageViewLayoutParams.leftMargin = (int)(0 * zoomRate);
		backClickedImageViewLayoutParams.topMargin = (int)(0 * zoomRate);
		backClickedImageViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		backClickedImageView = new ImageView(context);
		backClickedImageView.setVisibility(View.GONE);
		addView(backClickedImageView, backClickedImageViewLayoutParams);

		LayoutParams imageView0LayoutParams = new LayoutParams((int)width, (int)height);
		imageView0LayoutParams.leftMargin = (int)(0 * zoomRate);
		imageView0LayoutParams.topMargin = (int)(0 * zoomRate);
		imageView0LayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		imageView0 = new ImageView(context);
		imageView0.setVisibility(View.GONE);
		addView(imageView0, imageView0LayoutParams);

		LayoutParams titleLabelLayoutParams = new LayoutParams((int)width, (int)height);
		titleLabelLayoutParams.leftMargin = (int)(0 * zoomRate);
		titleLabelLayoutParams.topMargin = (int)(0 * zoomRate);
		titleLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		titleLabel = new CustomStrokeLabel(context, zoomRate);
		titleLabel.setVisibility(View.VISIBLE);
		addView(titleLabel, titleLabelLayoutParams);
		// The label starts with every style value at zero, alpha 0 and an empty string, so it
		// stays invisible until setTitleLabel supplies real values.
		titleLabel.labelStringAlignment = 0;
		titleLabel.typeface = appDelegate.typeface_FONTNAME_00;
		titleLabel.fontSize = 0 * zoomRate;
		titleLabel.labelStringOffsetX = 0;
		titleLabel.labelStringOffsetY = 0;
		titleLabel.labelStringColor0 = 0;
		titleLabel.labelStringStroke1Width = 0 * zoomRate;
		titleLabel.labelStringStroke1Color = 0;
		titleLabel.labelStringStroke2Width = 0 * zoomRate;
		titleLabel.labelStringStroke2Color = 0;
		titleLabel.labelStringShadowOpacity = 0;
		titleLabel.labelStringShadowOffsetX = 0;
		titleLabel.labelStringShadowOffsetY = 0;
		titleLabel.labelStringShadowColor = 0;
		titleLabel.changeAlpha(0);
		titleLabel.setLabelString("");

		// Starts hidden: it is the pressed overlay, shown only between a touch down and delayClick
		// when clickType is not 1.
		LayoutParams frontStrokeViewLayoutParams = new LayoutParams((int)width, (int)height);
		frontStrokeViewLayoutParams.topMargin = 0;
		frontStrokeViewLayoutParams.leftMargin = 0;
		frontStrokeViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		frontStrokeView = new CustomStrokeShadowView(context, zoomRate, 0, 0, width, height, zoomRate * 0);
		frontStrokeView.setVisibility(View.GONE);
		addView(frontStrokeView, frontStrokeViewLayoutParams);
	}

	/**
	 * Shows the blocked look without a touch and clears clickF so onTouchEvent ignores touches; it
	 * posts no callback and does not call the delegate. It needs frontStrokeView alive to build
	 * the block overlay.
	 */
	public void clicked(){
		clickF = false;
		initBlockStrokeView();
		if(clickType == 1){
			blockStrokeView.setVisibility(View.GONE);
			backClickedImageView.setVisibility(View.VISIBLE);
		}
		else{
			backClickedImageView.setVisibility(View.GONE);
			blockStrokeView.setVisibility(View.VISIBLE);
		}
		if(titleLabel != null){
			// 127.5 is half of the 255 that reset() restores, dimming the title while blocked.
			titleLabel.changeAlpha(127.5f);
		}
	}

	/**
	 * Undoes clicked(): hides both blocked visuals, restores full title alpha and re-enables
	 * presses; the null checks let it run even if clicked() never did.
	 */
	public void reset(){
		initBlockStrokeView();
		if(blockStrokeView != null){
			blockStrokeView.setVisibility(View.GONE);
		}
		if(backClickedImageView != null){
			backClickedImageView.setVisibility(View.GONE);
		}
		if(titleLabel != null){
			titleLabel.changeAlpha(255.0f);
		}
		clickF = true;
	}

	// Lazily creates the translucent overlay shown while the button is blocked
	public void initBlockStrokeView(){
		// Builds the overlay once, and only while frontStrokeView is alive, since it copies that
		// view's layout and corner radius.
		if(blockStrokeView == null && frontStrokeView != null){
			// Passes frontStrokeView's own LayoutParams object to addView, so both overlays share
			// one instance and a later change to it affects both.
			LayoutParams blockStrokeViewLayoutParams = (LayoutParams)frontStrokeView.getLayoutParams();
			blockStrokeView = new CustomStrokeShadowView(getContext(), zoomRate, 0, 0, width, height, 0 * zoomRate);
			blockStrokeView.setVisibility(View.GONE);
			// Added last, so it draws above every other child, frontStrokeView included.
			addView(blockStrokeView, blockStrokeViewLayoutParams);
			blockStrokeView.setBackViewWithRadius(0x99FFFFFF, 0 * zoomRate, 0, 0 * zoomRate, 0, 0 * zoomRate, 0, frontStrokeView.backViewRadius, 0, 0, 0, 0x00000000);
		}
	}

	/**
	 * Lays out and styles the title; all values are pixels used as given, and position and size
	 * are truncated to int, so an offset of 12.9 becomes a 12 pixel margin. The offsets serve both
	 * as layout margins and as the label's string offsets, and _alpha uses the 0 to 255 scale of
	 * clicked() and reset().
	 */
	public void setTitleLabel(float _offsetX, float _offsetY, float _width, float _height, Typeface _typeface, String _textString, float _fontSize, int _color0, float _strokeWidth1, int _color1, float _strokeWidth2, int _color2, float _shadowOpacity, float _shadowOffsetX, float _shadowOffsetY, int _shadowColor, short _alpha){
		LayoutParams titleLabelLayoutParams = (LayoutParams)titleLabel.getLayoutParams();
		titleLabelLayoutParams.leftMargin = (int)_offsetX;
		titleLabelLayoutParams.topMargin = (int)_offsetY;
		titleLabelLayoutParams.width = (int)_width;
		titleLabelLayoutParams.height = (int)_height;
		titleLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		titleLabel.setLayoutParams(titleLabelLayoutParams);
		titleLabel.typeface = _typeface;
		titleLabel.fontSize = _fontSize;
		titleLabel.labelStringOffsetX = _offsetX;
		titleLabel.labelStringOffsetY = _offsetY;
		titleLabel.labelStringColor0 = _color0;
		titleLabel.labelStringStroke1Width = _strokeWidth1;
		titleLabel.labelStringStroke1Color = _color1;
		titleLabel.labelStringStroke2Width = _strokeWidth2;
		titleLabel.labelStringStroke2Color = _color2;
		titleLabel.labelStringShadowOpacity = _shadowOpacity;
		titleLabel.labelStringShadowOffsetX = _shadowOffsetX;
		titleLabel.labelStringShadowOffsetY = _shadowOffsetY;
		titleLabel.labelStringShadowColor = _shadowColor;
		titleLabel.changeAlpha(_alpha);
		titleLabel.setLabelString(_textString);
	}

	/**
	 * Places the normal background image; a null drawable leaves the view empty and hidden, any
	 * other shows it.
	 */
	public void setBackNormalImageView(float _offsetX, float _offsetY, float _width, float _height, Drawable _drawable){
		LayoutParams backNormalImageViewLayoutParams = (LayoutParams)backNormalImageView.getLayoutParams();
		backNormalImageViewLayoutParams.leftMargin = (int)_offsetX;
		backNormalImageViewLayoutParams.topMargin = (int)_offsetY;
		backNormalImageViewLayoutParams.width = (int)_width;
		backNormalImageViewLayoutParams.height = (int)_height;
		backNormalImageViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		backNormalImageView.setLayoutParams(backNormalImageViewLayoutParams);
		backNormalImageView.setImageDrawable(null);
		if(_drawable != null){
			backNormalImageView.setImageDrawable(_drawable);
			backNormalImageView.setVisibility(View.VISIBLE);
		}else{
			backNormalImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Places the pressed image and switches clickType to 1 even when the drawable is null; the
	 * view stays hidden, since only onTouchEvent and clicked() show it.
	 */
	public void setBackClickedImageView(float _offsetX, float _offsetY, float _width, float _height, Drawable _drawable){
		clickType = 1;
		LayoutParams backClickedImageViewLayoutParams = (LayoutParams)backClickedImageView.getLayoutParams();
		backClickedImageViewLayoutParams.leftMargin = (int)_offsetX;
		backClickedImageViewLayoutParams.topMargin = (int)_offsetY;
		backClickedImageViewLayoutParams.width = (int)_width;
		backClickedImageViewLayoutParams.height = (int)_height;
		backClickedImageViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		backClickedImageView.setLayoutParams(backClickedImageViewLayoutParams);
		backClickedImageView.setImageDrawable(null);
		if(_drawable != null){
			backClickedImageView.setImageDrawable(_drawable);
		}
		backClickedImageView.setVisibility(View.GONE);
	}

	/**
	 * Same layout and null handling as setBackNormalImageView, for the icon layer above the back
	 * images and below the title.
	 */
	public void setImageView0(float _offsetX, float _offsetY, float _width, float _height, Drawable _drawable) {
		LayoutParams imageView0LayoutParams = (LayoutParams)imageView0.getLayoutParams();
		imageView0LayoutParams.leftMargin = (int)_offsetX;
		imageView0LayoutParams.topMargin = (int)_offsetY;
		imageView0LayoutParams.width = (int)_width;
		imageView0LayoutParams.height = (int)_height;
		imageView0LayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		imageView0.setLayoutParams(imageView0LayoutParams);
		imageView0.setImageDrawable(null);
		if(_drawable != null){
			imageView0.setImageDrawable(_drawable);
			imageView0.setVisibility(View.VISIBLE);
		}else{
			imageView0.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only on ACTION_DOWN, so the press fires about 100 ms after the finger lands whether or
	 * not it lifts or moves away; returning true for every action consumes the whole gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){

		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// A down while clickF is false, such as during the 100 ms wait or while blocked, is
			// swallowed without effect.
			if(clickF){
				clickF = false;
				if(clickType == 1){
					frontStrokeView.setVisibility(View.GONE);
					backClickedImageView.setVisibility(View.VISIBLE);
				}
				else{
					backClickedImageView.setVisibility(View.GONE);
					frontStrokeView.setVisibility(View.VISIBLE);
				}

				// A Handler made without arguments uses the calling thread's Looper, the UI thread
				// for touch events, so delayClick runs there.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run(){
						delayClick();
					}
				}, 100);
			}
		}

		return true;
	}

	/**
	 * Ends the press begun in onTouchEvent. clickF is set true before the delegate call, so a
	 * delegate that calls clicked() leaves the button blocked instead of having it re-enabled
	 * afterwards.
	 */
	public void delayClick(){
		// A delayed run after onDestroy finds the delegate null and does nothing.
		if(delegate == null) return;
		frontStrokeView.setVisibility(View.GONE);
		backClickedImageView.setVisibility(View.GONE);
		clickF = true;
		delegate.clicked(this);
	}

	public void onDestroy(){
		if(blockStrokeView != null){
			blockStrokeView.onDestroy();
			blockStrokeView = null;
		}
		if(frontStrokeView != null){
			frontStrokeView.onDestroy();
			frontStrokeView = null;
		}
		if(backStrokeView != null){
			backStrokeView.onDestroy();
			backStrokeView = null;
		}
		if(titleLabel != null){
			titleLabel = null;
		}
		if(imageView0 != null){
			imageView0.setImageDrawable(null);
			imageView0 = null;
		}
		if(backNormalImageView != null){
			backNormalImageView.setImageDrawable(null);
			backNormalImageView = null;
		}
		if(backClickedImageView != null){
			backClickedImageView.setImageDrawable(null);
			backClickedImageView = null;
		}
		removeAllViews();
		delegate = null;
		appDelegate = null;
	}

}
