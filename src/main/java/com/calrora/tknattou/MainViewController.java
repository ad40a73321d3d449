/*
 * Root layout that stacks a main menu view and a main game view at full size and swaps them by
 * visibility. The status read from the application-level delegate picks which one is shown: in
 * this class, status 0 means the menu and status 1 means the game. The host's loop calls doLoop,
 * which sends each tick to the view for the current status. A manual overlay is created on first
 * use and slides in over the menu. onDestroy tears down the child views before the delegate
 * reference is dropped.
 */
package com.calrora.tknattou;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.calrora.manual.ManualLayout;
import com.calrora.page0.mainmenu.MainMenuViewController;
import com.calrora.page3.maingame.MainGameViewController;

public class MainViewController extends RelativeLayout {
	
	/**
	 * The size given to every child as it is added, cast to int. finalHeight is also how far the
	 * manual overlay slides.
	 */
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1.0f;
	
	private Boolean needSaveTimeSaveF = false;
	private Boolean needSaveMainSavesF = false;
	private short checkGameLoopCount = 0;
	private short saveCnt = 0;
	
	/**
	 * Taken from the application context by a cast, so the app's Application class must be an
	 * AppDelegate or construction throws ClassCastException.
	 */
	private AppDelegate appDelegate = null;
	public ManualLayout manualLayout = null;
	
	public MainMenuViewController mainMenuViewController = null;
	public MainGameViewController mainGameViewController = null;
	
	public MainViewController(Context context, float width, float height, float zoom,
			AppMainActivity appMainActivity ) {
		super(context);
		// Lets children draw beyond this layout's bounds.
		this.setClipChildren(false);
		appDelegate = (AppDelegate)context.getApplicationContext();
		
		finalWidth = width;
		finalHeight = height;
		zoomRate = zoom;
		
		needSaveTimeSaveF = false;
		needSaveMainSavesF = false;
		checkGameLoopCount = 0;
		saveCnt = 0;
		
		// The menu is added first and the game second, so the game sits above the menu in z-order;
		// a manual layout added later sits above both.
		mainMenuViewController = new MainMenuViewController(context, finalWidth, finalHeight, zoomRate ,  this , appDelegate);
		mainMenuViewController.setBackgroundColor(Color.BLACK);
		mainMenuViewController.setVisibility(View.VISIBLE);
		this.addView(mainMenuViewController ,(int)finalWidth, (int)finalHeight);
		
		
		mainGameViewController = new MainGameViewController(context, finalWidth, finalHeight, zoomRate,  this , appDelegate);
		mainGameViewController.setBackgroundColor(Color.TRANSPARENT);
		mainGameViewController.setVisibility(View.GONE);
		this.addView(mainGameViewController ,(int)finalWidth, (int)finalHeight);
	}
	
    public void initManualLayout(){
    	
    	// The guard keeps a second manual layout from being added on repeat calls.
    	if ( manualLayout == null ){
        	manualLayout = new ManualLayout(getContext(), finalWidth, finalHeight, zoomRate ,this);
        	manualLayout.setBackgroundColor(Color.BLACK);
        	
        	// Starts hidden; doManualLayoutDisplay makes it visible.
        	manualLayout.setVisibility(View.GONE);
        	this.addView( manualLayout, (int)finalWidth, (int)finalHeight );
    	}
    }
    
    public void backToMainMenuFromGame0(){
    	if ( appDelegate != null && mainMenuViewController != null ){
    		mainMenuViewController.backToMainMenuFromGame0();
    		appDelegate.backToMainMenu();
    	}
    }
    
    public void backToMainMenuFromStageSelectBig(){
    	if ( appDelegate != null && mainMenuViewController != null ){
    		mainMenuViewController.backToMainMenuFromStageSelectBig();
    		appDelegate.backToMainMenu();
    	}
    }
    
    public void goToStageSelectSmall( short stageGroupIndex ){
    	if( appDelegate == null ){
    		return;
    	}
    }
    
    public void backToStageSelectBigFromStageSelectSmall(){
    	if( appDelegate == null ){
    		return;
    	}
    }
    
    public void goToMainGame( short stageIndex ){
    	if ( appDelegate != null ){    		
			if ( mainMenuViewController != null ){
	        	// The menu is hidden only if the status is still 0 before the switch.
	        	if ( appDelegate.getNowStatus() == 0 ){
	        		mainMenuViewController .setVisibility(View.GONE);
	        	}
			}
    		
    		if ( mainGameViewController != null ){
    			mainGameViewController.goToMainGame( stageIndex );
    			// The delegate's status changes only after the game view has been prepared, and
    			// the game view is shown only if the status now reads 1.
    			appDelegate.goToMainGame();
    			if ( appDelegate.getNowStatus() == 1 ){
    	    		mainGameViewController .setVisibility(View.VISIBLE);
    	    	}
    		}
    	}
    }
    
    public void backToMainMenuFromMainGame(){
    	if ( appDelegate != null ){
			if ( mainGameViewController != null ){
    	    	// Mirrors goToMainGame: hide the game view while the status is 1, update the menu
    	    	// and the delegate, then show the menu once the status reads 0.
    	    	if ( appDelegate.getNowStatus() == 1 ){
    	    		mainGameViewController .setVisibility(View.GONE);
    	    	}
			}
    		
    		if ( mainMenuViewController != null ){
    			mainMenuViewController.backToMainMenuFromMainGame();
    			appDelegate.backToMainMenu();
    			if ( appDelegate.getNowStatus() == 0 ){
    	    		mainMenuViewController .setVisibility(View.VISIBLE);
    	    	}
    		}
    	}
    }
    
    public void backToStageSelectSmallFromMainGame(){
    }
    
    public void doLoop(){
    	
    	if ( appDelegate != null ){
    		if ( appDelegate.getNowStatus() == 0 ){
    			if (mainMenuViewController != null ){
        			// The menu loop runs only on ticks where timerLoopCnt equals 5, while the game
        			// loop runs on every call.
        			if ( appDelegate.timerLoopCnt == 5 ){
        				mainMenuViewController.doLoop();
        			}
    			}
    		}
    		else if ( appDelegate.getNowStatus() == 1 ){
    			if ( mainGameViewController != null ){
    				mainGameViewController.doLoop();
    			}
    		}
    	}
    }
    
	public void doManualLayoutDisplay( short manualIndex ) {
		if ( appDelegate != null ){
			// The manual opens only while the menu status (0) is active, and is created lazily on
			// first use.
			if ( appDelegate.getNowStatus() == 0 ){
				
				if ( manualLayout == null ){
					this.initManualLayout();
				}
				
				manualLayout.changeManualIndex( manualIndex );
				manualLayout.setVisibility(View.VISIBLE);
		    	// Slides from one screen height below up to its place; with finalHeight 1280 it
		    	// starts 1280 px down and arrives after 400 ms.
		    	TranslateAnimation transAni = new  TranslateAnimation(  0.0f, 0.0f,  finalHeight,  0.0f);
		    	transAni.setDuration(400);
		    	manualLayout.startAnimation(transAni);
			}			
		}
	}
	
    public void doManualLayoutHidden( boolean animeF ){
		if ( manualLayout != null ){
			if ( manualLayout .getVisibility( ) == View.VISIBLE ){
				// Visibility is set to GONE before the slide-out starts; without animation,
				// doHidden is never called.
				manualLayout.setVisibility(View.GONE);
				if ( animeF == true ){
		    		// Slides from its place down by finalHeight over 500 ms, then doHidden runs
		    		// when the animation ends.
		    		TranslateAnimation transAni = new  TranslateAnimation(  0.0f, 0.0f,  0.0f,  finalHeight);
		    	    transAni.setDuration( 500 );
		    	    transAni.setAnimationListener( new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						manualLayout.doHidden();
						}
					} );	
		    	    manualLayout.startAnimation(transAni);
				}
			}
		}
    }

	/**
	 * Children are destroyed and nulled first, and the delegate last; after this, every method
	 * that checks appDelegate does nothing.
	 */
	public void onDestroy() {

    	if ( manualLayout != null ){
    		manualLayout.onDestroy();
    		manualLayout = null;
    	}
    	
    	if ( mainGameViewController != null ){
    		mainGameViewController.onDestroy();
    		mainGameViewController = null;
    	}

    	if ( mainMenuViewController != null ){
    		mainMenuViewController.onDestroy();
    		mainMenuViewController = null;
    	}

    	appDelegate = null;
	}
}
