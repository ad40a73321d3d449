/*
 * Builds a row of three image buttons inside a FrameLayout, each 50 design units square and scaled
 * by zoomRate, and forwards a tap on any of them to MainGameBackView.shareButtonsViewUnit as index
 * 0, 1 or 2. Each button has a touch listener that dims it while pressed and restores it on
 * release or when the finger slides off; the listener returns false so the click listener still
 * fires. The middle button starts disabled and faded. open() re-checks, through AppDelegate,
 * whether a given package is installed before showing the view, and enables that button only if it
 * is. onDestroy releases the images and references, so open() should not be called after it.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.calrora.tknattou.AppDelegate;

public class ShareButtonsViewUnit extends FrameLayout {
	public float finalWidth = 0, finalHeight = 0;
	/**
	 * offsetX, offsetY, width and height are stored already multiplied by zoomRate; for example,
	 * _width 300 at zoomRate 2 gives 600.
	 */
	public float zoomRate = 1.0f, offsetX = 0, offsetY = 0, width = 0, height = 0;
	
	public float buttonShadowOpacity = 2.0f, buttonShadowOffsetX = 0.0f, buttonShadowOffsetY = 1.0f;
	public int buttonShadowColor = 0xff777777;

	private MainGameBackView delegate = null;
	private AppDelegate appDelegate = null;
	
	private ImageButton facebookButton = null, lineButton = null, mailButton = null;
	
	public ShareButtonsViewUnit(Context context, float _finalwidth, float _finalheight, float _zoomrate, 
			float _offsetX, float _offsetY, float _width, float _height,
			MainGameBackView _delegate, AppDelegate _appDelegate) {
		super(context);
		
		appDelegate = _appDelegate;
		delegate = _delegate;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		offsetX = _offsetX * zoomRate;
		offsetY = _offsetY * zoomRate;
		width = _width * zoomRate;
		height = _height * zoomRate;
		
		// Shadow values are rescaled so they keep their proportion at any zoom; zoomRate 1.5 gives
		// opacity 3.0 and offsetY 1.5.
		buttonShadowOpacity = 2.0f * zoomRate;
		buttonShadowOffsetX = 0.0f * zoomRate;
		buttonShadowOffsetY = 1.0f * zoomRate;
		buttonShadowColor = 0x99999999;

		// The int cast truncates the scaled size; zoomRate 1.5 gives a 75-pixel square button.
		FrameLayout.LayoutParams facebookButtonLayoutParams = 
			new FrameLayout.LayoutParams( (int)(50f*zoomRate), (int)(50f*zoomRate) );
		// The left margins of 30, 135 and 240 units space the buttons 105 units apart, which
		// leaves a 55-unit gap between 50-unit buttons.
		facebookButtonLayoutParams.leftMargin = (int)(30f * zoomRate);
		facebookButtonLayoutParams.topMargin = (int)(0f * zoomRate);
		// TOP|LEFT gravity makes the margins count from the frame's top-left corner.
		facebookButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		facebookButton = new ImageButton(context);
		facebookButton.setPadding(0, 0, 0, 0);
		facebookButton.setVisibility( View.VISIBLE );
		// Clearing the background and padding lets the drawable alone fill the button's box.
		facebookButton.setBackgroundDrawable(null); 
		facebookButton.setEnabled(true);
		facebookButton.setAlpha( 255 );
		facebookButton.setAdjustViewBounds( true );
		addView(facebookButton, facebookButtonLayoutParams);
		
		// The image comes from AppDelegate; if it is null, the button shows nothing but still
		// responds to taps.
		if ( facebookButton != null ) {
			if ( appDelegate.facebookButtonDrawable != null ) {
				facebookButton.setImageDrawable( appDelegate.facebookButtonDrawable );
			}
		}
		
		facebookButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
					facebookButton.setAlpha( 155 );
				}
				else if ( event.getAction() == MotionEvent.ACTION_UP ) {
					facebookButton.setAlpha( 255 );
				}
				else if ( event.getAction() == MotionEvent.ACTION_MOVE ) {
					// On a move, the touch point is in the button's own coordinates, so leaving
					// the box 0..width by 0..height restores full alpha; moving back inside does
					// not dim the button again.
					FrameLayout.LayoutParams facebookButtonLayoutParams = 
						(FrameLayout.LayoutParams)facebookButton.getLayoutParams();
					
					if ( event.getX() < 0 
							|| event.getX() > facebookButtonLayoutParams.width 
							|| event.getY() < 0 
							|| event.getY() > facebookButtonLayoutParams.height ) {
						facebookButton.setAlpha( 255 );
					}
				}
				
				// Returning false leaves the event to ImageButton's own handling, which is what
				// delivers the onClick.
				return false;
			}
			
		});
		facebookButton.setOnClickListener( new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// The index tells the delegate which button was tapped: 0 here, 1 for the middle
	        	// button and 2 for the last.
	        	delegate.shareButtonsViewUnit( (short) 0 );
	        }
		} );

		FrameLayout.LayoutParams lineButtonLayoutParams = 
			new FrameLayout.LayoutParams( (int)(50f*zoomRate), (int)(50f*zoomRate) );
		lineButtonLayoutParams.leftMargin = (int)(135f * zoomRate);
		lineButtonLayoutParams.topMargin = (int)(0f * zoomRate);
		lineButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		lineButton = new ImageButton(context);
		lineButton.setPadding(0, 0, 0, 0);
		lineButton.setVisibility( View.VISIBLE );
		lineButton.setBackgroundDrawable(null); 
		// The button stays disabled at alpha 100 until checkLineButtonStatuse finds the package
		// installed.
		lineButton.setEnabled(false);
		lineButton.setAlpha( 100 );
		lineButton.setAdjustViewBounds( true );
		addView(lineButton, lineButtonLayoutParams);
		
		if ( lineButton != null ) {
			if ( appDelegate.lineButtonDrawable != null ) {
				lineButton.setImageDrawable( appDelegate.lineButtonDrawable );
			}
		}

		lineButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
					lineButton.setAlpha( 155 );
				}
				else if ( event.getAction() == MotionEvent.ACTION_UP ) {
					lineButton.setAlpha( 255 );
				}
				else if ( event.getAction() == MotionEvent.ACTION_MOVE ) {
					FrameLayout.LayoutParams lineButtonLayoutParams = 
						(FrameLayout.LayoutParams)lineButton.getLayoutParams();
					
					if ( event.getX() < 0 
							|| event.getX() > lineButtonLayoutParams.width 
							|| event.getY() < 0 
							|| event.getY() > lineButtonLayoutParams.height ) {
						lineButton.setAlpha( 255 );
					}
				}
				
				return false;
			}
			
		});
		lineButton.setOnClickListener( new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	delegate.shareButtonsViewUnit( (short) 1 );
	        }
		} );

		LayoutParams mailButtonLayoutParams = 
				new FrameLayout.LayoutParams( (int)(50f*zoomRate), (int)(50f*zoomRate) );
			mailButtonLayoutParams.leftMargin = (int)(240f * zoomRate);
			mailButtonLayoutParams.topMargin = (int)(0f * zoomRate);
			mailButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			
			mailButton = new ImageButton(context);
			mailButton.setPadding(0, 0, 0, 0);
			mailButton.setVisibility( View.VISIBLE );
			mailButton.setBackgroundDrawable(null); 
			mailButton.setEnabled(true);
			mailButton.setAlpha( 255 );
			mailButton.setAdjustViewBounds( true );
			addView(mailButton, mailButtonLayoutParams);
			
			if ( mailButton != null ) {
				if ( appDelegate.mailButtonDrawable != null ) {
					mailButton.setImageDrawable( appDelegate.mailButtonDrawable );
				}
			}
			
			mailButton.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
						mailButton.setAlpha( 155 );
					}
					else if ( event.getAction() == MotionEvent.ACTION_UP ) {
						mailButton.setAlpha( 255 );
					}
					else if ( event.getAction() == MotionEvent.ACTION_MOVE ) {
						FrameLayout.LayoutParams mailButtonLayoutParams = 
							(FrameLayout.LayoutParams)mailButton.getLayoutParams();
						
						if ( event.getX() < 0 
								|| event.getX() > mailButtonLayoutParams.width 
								|| event.getY() < 0 
								|| event.getY() > mailButtonLayoutParams.height ) {
							mailButton.setAlpha( 255 );
						}
					}
					
					return false;
				}
				
			});
			mailButton.setOnClickListener( new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	delegate.shareButtonsViewUnit( (short) 2 );
		        }
			} );

	}
	
	/**
	 * Never consumes the event and has no other effect.
	 */
	public boolean gameOnTouch( MotionEvent event ) {
		
		return false;
	}
	
	/**
	 * Draws nothing.
	 */
	public void gameDraw( Canvas canvas ) {
		
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent( event );
	}

	/**
	 * The check runs on every open, so the middle button reflects any install or removal since the
	 * last time the view was shown.
	 */
	public void open() {
		checkLineButtonStatuse();
		setVisibility( View.VISIBLE );
	}

	/**
	 * Returns true only when appDelegate is set and the package is installed; with a null
	 * appDelegate, the button is left as it was and false is returned.
	 */
	public boolean checkLineButtonStatuse() {
		boolean okF = false;
		
		if ( appDelegate != null ) {
			if ( appDelegate.checkPackageInstalled( "jp.naver.line.android" ) ) {
				lineButton.setEnabled(true);
				lineButton.setAlpha( 255 );
				okF = true;
			}
			else {
				lineButton.setEnabled(false);
				lineButton.setAlpha( 100 );
			}
		}
		
		return okF;
	}

	/**
	 * Clearing the images stops these buttons from holding the drawables shared through
	 * AppDelegate.
	 */
	public void onDestroy() {
		if ( facebookButton != null ) {
			facebookButton.setImageDrawable( null );
			facebookButton = null;
		}
		if ( lineButton != null ) {
			lineButton.setImageDrawable( null );
			lineButton = null;
		}
		if ( mailButton != null ) {
			mailButton.setImageDrawable( null );
			mailButton = null;
		}
		delegate = null;
		appDelegate = null;
	}


}
