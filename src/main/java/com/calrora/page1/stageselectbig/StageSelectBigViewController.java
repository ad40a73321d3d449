/*
 * Drives the big-stage selection screen as a small state machine over nowStatus: -1000 idle, -1
 * fading in, 0 accepting touches, 1 fading out, and 100 handed off. Entry methods set the status
 * to -1 and the back view's fadeFrontViewAlpha to 255. doLoop is called once per frame; it steps
 * that alpha and advances the status, and when the fade-out ends it passes selecteIndex to
 * MainViewController. gameDraw draws only in states -1 to 1, and gameOnTouch forwards touches only
 * in state 0.
 */
package com.calrora.page1.stageselectbig;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.MainViewController;
import com.calrora.tknattouunit.BigStageDictionary;

public class StageSelectBigViewController {
	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;

	private AppDelegate appDelegate;
	private MainViewController mainViewController;

	public short nowStatus = -1000;

	public short selecteIndex = -1;

	private StageSelectBigBackView stageSelectBigBackView;

	public StageSelectBigViewController(float _finalwidth,float _finalheight,float _zoomrate,
			MainViewController _mainViewController,AppDelegate _appDelegate){
		appDelegate = _appDelegate;
		mainViewController = _mainViewController;

		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;

		stageSelectBigBackView = new StageSelectBigBackView(finalWidth,finalHeight,zoomRate,this,appDelegate);

		nowStatus = -1000;
		selecteIndex = -1;
	}

	public void refresh(){
		if(appDelegate != null){

			// Unlock the first unplayed stage that follows a fully cleared one
			if(appDelegate.savesDictionary != null
					&& appDelegate.savesDictionary.scoreHistorysArrayList != null){
				boolean saveF = false;
				// preClearRate starts at 1.0, so a negative first entry is also unlocked. Null
				// entries are skipped without changing it, and the break limits the change to one
				// stage per refresh. Example: rates 1.0, -1, -1 become 1.0, 0, -1, while rates
				// 1.0, 0.5, -1 stay as they are because 0.5 is not exactly 1.0.
				float preClearRate = 1.0f;
				for(int i = 0;i < appDelegate.savesDictionary.scoreHistorysArrayList.size();i++){
					BigStageDictionary bigStageDictionary = appDelegate.savesDictionary.scoreHistorysArrayList.get(i);

					if(bigStageDictionary != null){
						if(bigStageDictionary.getClearRate() < 0.0f
								&& preClearRate == 1.0f ){
							bigStageDictionary.setClearRate(0.0f);
							saveF = true;
							break;
						}
						preClearRate = bigStageDictionary.getClearRate();
					}
				}
				// The save is written only when an entry actually changed.
				if(saveF){
					appDelegate.doSaveSavesDictionaryOperation();
				}
			}

			refreshBitmap();
			if(stageSelectBigBackView != null){
				stageSelectBigBackView.fadeFrontViewAlpha = 255;
			}
			nowStatus = -1;
			selecteIndex = -1;
		}
	}
	/**
	 * goToStageSelectSmall does not clear the bitmaps, so returning here only restarts the
	 * fade-in, without refresh's unlock pass or bitmap reload.
	 */
	public void backToStageSelectBigFromStageSelectSmall(){
		if(stageSelectBigBackView != null){
			stageSelectBigBackView.fadeFrontViewAlpha = 255;
		}
		nowStatus = -1;
	}

	public void goToStageSelectBig(){
		if(appDelegate != null){
			refresh();
		}
	}

	public void backToMainMenuFromStageSelectBig(){
		if(appDelegate != null){
			// The sound plays on every call, even when the checks below reject the return.
			appDelegate.doSoundPoolPlay(2);

			if(appDelegate.getNowStatus() == 1
					&& nowStatus == 0
					&& mainViewController != null){
				// The status leaves the drawable and touchable range first, so gameDraw and
				// gameOnTouch ignore this screen once its bitmaps are released below.
				nowStatus = -1000;

				if(stageSelectBigBackView != null){
					stageSelectBigBackView.fadeFrontViewAlpha = 255;
				}

				mainViewController.backToMainMenuFromStageSelectBig();
				clearBitmap();
			}
		}
	}

	public void doLoop(){
		if(appDelegate != null
				&& stageSelectBigBackView != null){
			if(nowStatus == -1){
				// From 255, subtracting 25 per frame reaches 5 after ten frames and -20 on the
				// eleventh. That value is clamped to 0, and the screen then accepts touches.
				if(stageSelectBigBackView.fadeFrontViewAlpha > 0){
					stageSelectBigBackView.fadeFrontViewAlpha -= 25;
				}
				if(stageSelectBigBackView.fadeFrontViewAlpha <= 0){
					stageSelectBigBackView.fadeFrontViewAlpha = 0;
					nowStatus = 0;
				}
			}
			else if(nowStatus == 0){
				// Keeps the overlay fully clear while the screen is idle.
				if(stageSelectBigBackView.fadeFrontViewAlpha != 0){
					stageSelectBigBackView.fadeFrontViewAlpha = 0;
				}
			}

			if(nowStatus == 1){
				// The fade-out climbs 0, 60, … 360 in six frames, and the hand-off happens in the
				// same call that reaches 360.
				if(stageSelectBigBackView.fadeFrontViewAlpha < 360){
					stageSelectBigBackView.fadeFrontViewAlpha += 60;
				}
				if(stageSelectBigBackView.fadeFrontViewAlpha >= 360){
					stageSelectBigBackView.fadeFrontViewAlpha = 360;

					goToStageSelectSmall();
				}
			}
		}
	}

	public void readyGoToStageSelectSmallViewController(short _selecteIndex){
		// Only the idle state starts a transition, so taps during a fade are ignored and
		// selecteIndex keeps the first choice.
		if(nowStatus == 0){

			appDelegate.doSoundPoolPlay(1);

			if(stageSelectBigBackView != null){
				stageSelectBigBackView.fadeFrontViewAlpha = 0;
			}
			selecteIndex = _selecteIndex;
			nowStatus = 1;
		}
	}

	public void goToStageSelectSmall(){
		if(mainViewController != null
				&& nowStatus == 1){

			if(stageSelectBigBackView != null){
				stageSelectBigBackView.fadeFrontViewAlpha = 255;
			}

			if(mainViewController != null){
				mainViewController.goToStageSelectSmall(selecteIndex);
			}

			// Status 100 stops doLoop from calling this again and falls outside gameDraw's range.
			nowStatus = 100;
		}
	}

	public void clearBitmap(){
		if(stageSelectBigBackView != null){
			stageSelectBigBackView.clearBitmap();
		}
	}
	public void refreshBitmap(){
		if(stageSelectBigBackView != null){
			stageSelectBigBackView.refreshBitmap();
		}
	}

	public boolean gameOnTouch(MotionEvent event){
		boolean returnF = false;

		if(nowStatus == 0
				&& stageSelectBigBackView != null){
			returnF = stageSelectBigBackView.gameOnTouch(event);
		}
		return returnF;
	}

	public void gameDraw(Canvas canvas){
		if(nowStatus >= -1 && nowStatus <= 1
				&& stageSelectBigBackView != null){
			stageSelectBigBackView.gameDraw(canvas);
		}
	}

	public void onDestroy(){

		// Bitmaps are released before the back view is destroyed and the references are dropped.
		// After that, the null checks make doLoop, gameDraw and gameOnTouch do nothing.
		clearBitmap();

		if(stageSelectBigBackView != null){
			stageSelectBigBackView.onDestroy();
			stageSelectBigBackView = null;
		}

		mainViewController = null;
		appDelegate = null;
	}
}
