/*
 * Builds a manual screen from three layers scaled by a zoom rate: a full-size back view, a scroll
 * view inset inside a box, and a full-size front view on top. Page changes go to both the scroll
 * and front views. The per-frame loop and the close request act only while this layout is visible.
 * Teardown releases each child and drops the shared references.
 */
package com.calrora.manual;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.MainViewController;

public class ManualLayout extends RelativeLayout {
	
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1;
	
	/**
	 * Unscaled box geometry; the constructor multiplies these by zoomRate.
	 */
	private float BIGBACKVIEW_OFFSET_X = 25;
	private float BIGBACKVIEW_OFFSET_Y = 55;
	private float BIGBACKVIEW_WIDTH = 270;
	private float BIGBACKVIEW_HEIGHT = 332;
	
	/**
	 * These initializers use the unscaled values and are recomputed in the constructor once
	 * scaling is done.
	 */
	private float SCROLLVIEW_OFFSET_X = BIGBACKVIEW_OFFSET_X + 4;
	private float SCROLLVIEW_OFFSET_Y = BIGBACKVIEW_OFFSET_Y + 4;
	private float SCROLLVIEW_WIDTH  = BIGBACKVIEW_WIDTH  - 8;
	private float SCROLLVIEW_HEIGHT = BIGBACKVIEW_HEIGHT - 8;
	
	private AppDelegate appDelegate;
	private MainViewController mainViewController;
	
	private ManualScrollViewUnit manualScrollViewUnit;
	private ManualFrontView manualFrontView;
	private ManualBackView manualBackView;
	
	public ManualLayout(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainViewController _mainViewController) {
		super(context);
		
		appDelegate = (AppDelegate) context.getApplicationContext();
		
		mainViewController = _mainViewController;
		
		finalWidth  = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		BIGBACKVIEW_OFFSET_X *= zoomRate;
		BIGBACKVIEW_OFFSET_Y *= zoomRate;
		BIGBACKVIEW_WIDTH  *= zoomRate;
		// With isRetina4 the box height becomes 420 scaled units instead of 332; for example,
		// zoomRate 2 gives 840, so the scroll height is 840 - 16 = 824.
		if(!appDelegate.isRetina4) {
			BIGBACKVIEW_HEIGHT *= zoomRate;
		} else {
			BIGBACKVIEW_HEIGHT = 420 * zoomRate;
		}
		
		// The scroll area sits 4 scaled units inside each edge of the box, so width and height
		// each lose 8.
		SCROLLVIEW_OFFSET_X = BIGBACKVIEW_OFFSET_X + 4*zoomRate;
		SCROLLVIEW_OFFSET_Y = BIGBACKVIEW_OFFSET_Y + 4*zoomRate;
		SCROLLVIEW_WIDTH  = BIGBACKVIEW_WIDTH  - 8*zoomRate;
		SCROLLVIEW_HEIGHT = BIGBACKVIEW_HEIGHT - 8*zoomRate;
		
		manualBackView = new ManualBackView(context, finalWidth, finalHeight, zoomRate);
		addView(manualBackView, (int)finalWidth, (int)finalHeight);
		
		manualScrollViewUnit = new ManualScrollViewUnit(context, 
				SCROLLVIEW_WIDTH, 
				SCROLLVIEW_HEIGHT,
				zoomRate);
		// A fully transparent background lets the back view show through around the scroll
		// content.
		manualScrollViewUnit.setBackgroundColor(0x00000000);
		RelativeLayout.LayoutParams manualScrollViewUnitLayoutParams = 
				new RelativeLayout.LayoutParams(
						(int)  SCROLLVIEW_WIDTH, 
						(int)  SCROLLVIEW_HEIGHT);
		manualScrollViewUnitLayoutParams.setMargins((int)  SCROLLVIEW_OFFSET_X, (int)  SCROLLVIEW_OFFSET_Y, 0, 0);
		addView(manualScrollViewUnit, manualScrollViewUnitLayoutParams);
		
		// Added last, so it is drawn over the other two layers.
		manualFrontView = new ManualFrontView(context, 
				finalWidth, 
				finalHeight,
				zoomRate,
				this);
		addView(manualFrontView, (int)finalWidth, (int)finalHeight);
		
	}
	
	public void changeManualIndex(short _manualIndex) {
		
		manualScrollViewUnit.changManualIndex(_manualIndex);
		manualFrontView.changManualIndex(_manualIndex);
		
	}
	
	public void doLoop() {
		
		if(getVisibility() == VISIBLE) {
			manualFrontView.doLoop();		
		}
		
	}
	
	public void doClose() {
		
		if(getVisibility() == VISIBLE) {
			
			// Both the sound and the hide request happen only while visible, so a close on a
			// hidden layout does nothing.
			appDelegate.doSoundPoolPlay(2);
			
			mainViewController.doManualLayoutHidden(true);
			
		}
		
	}
	
	public void doHidden() {
		
		clearBitmap();
		
	}
	
	public void finishHidden() {
		
	}
	
	public void clearBitmap() {
		
		manualScrollViewUnit.clearBitmap();
		
	}
	
	public void onDestroy() {
		
		// Bitmaps are cleared while the scroll unit still exists, before the children are released
		// and nulled.
		clearBitmap();
		
		if(manualFrontView != null) {
			manualFrontView.onDestroy();
			manualFrontView = null;
		}
		
		if(manualScrollViewUnit != null) {
			manualScrollViewUnit.onDestroy();
			manualScrollViewUnit = null;
		}
		
		if(manualBackView != null) {
			manualBackView.onDestroy();
			manualBackView = null;
		}
		
		mainViewController = null;
		appDelegate = null;
		
	}
	
}
