/*
 * Runs the small-stage selection screen with the same status machine as the big-stage screen:
 * -1000 idle, -1 fading in, 0 accepting touches, 1 fading out, 100 handed off. refresh records the
 * chosen big-stage index and passes it to the back view before the fade-in. A touch in state 0
 * stores the small-stage index, and when doLoop finishes the fade-out only that small index goes
 * to MainViewController.goToMainGame. Going back requires AppDelegate status 2 while this screen
 * is idle.
 */
package com.calrora.page2.stageselectsmall;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.MainViewController;

public class StageSelectSmallViewController {
	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;

	private AppDelegate appDelegate;
	private MainViewController mainViewController;

	public short nowStatus = -1000;

	public short selecteBigIndex = -1;
	public short selecteSmallIndex = -1;

	private StageSelectSmallBackView stageSelectSmallBackView;

	public StageSelectSmallViewController(float _finalwidth,float _finalheight,float _zoomrate,
			MainViewController _mainViewController,AppDelegate _appDelegate){
		appDelegate = _appDelegate;
		mainViewController = _mainViewController;

		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;

		stageSelectSmallBackView = new StageSelectSmallBackView(finalWidth,finalHeight,zoomRate,this,appDelegate);

		nowStatus = -1000;
		selecteBigIndex = -1;
		selecteSmallIndex = -1;
	}

	public void refresh(final short _index){
		if(appDelegate != null){
			refreshBitmap();
			if(stageSelectSmallBackView != null){
				// The back view gets the index after its bitmaps are reloaded, and the overlay
				// starts fully opaque so the screen fades in.
				stageSelectSmallBackView.refresh(_index);
				stageSelectSmallBackView.fadeFrontViewAlpha = 255;
			}
			nowStatus = -1;
			selecteBigIndex = _index;
			selecteSmallIndex = -1;
		}
	}
	/**
	 * goToMainGame does not clear the bitmaps, so returning from the game only restarts the
	 * fade-in and keeps selecteBigIndex.
	 */
	public void backToStageSelectSmallFromMainGame(){
		if(stageSelectSmallBackView != null){
			stageSelectSmallBackView.fadeFrontViewAlpha = 255;
		}
		nowStatus = -1;
	}

	public void goToStageSelectSmall(final short _index){
		if(appDelegate != null){
			refresh(_index);
		}
	}

	public void backToStageSelectBigFromStageSelectSmall(){

		if(appDelegate != null){

			// The sound plays on every call, even when the checks below reject the return.
			appDelegate.doSoundPoolPlay(2);

			if(appDelegate.getNowStatus() == 2
					&& nowStatus == 0
					&& mainViewController != null){
				// The status leaves the drawable range before the screen switch, so this view is
				// neither drawn nor touched while its bitmaps are released below.
				nowStatus = -1000;

				if(stageSelectSmallBackView != null){
					stageSelectSmallBackView.fadeFrontViewAlpha = 255;
				}

				mainViewController.backToStageSelectBigFromStageSelectSmall();
				clearBitmap();
			}
		}
	}

	public void doLoop(){
		if(appDelegate != null
				&& stageSelectSmallBackView != null){
			if(nowStatus == -1){
				// Eleven frames of -25 take 255 to -20, which is clamped to 0 before touches are
				// accepted.
				if(stageSelectSmallBackView.fadeFrontViewAlpha > 0){
					stageSelectSmallBackView.fadeFrontViewAlpha -= 25;
				}
				if(stageSelectSmallBackView.fadeFrontViewAlpha <= 0){
					stageSelectSmallBackView.fadeFrontViewAlpha = 0;
					nowStatus = 0;
				}
			}
			else if(nowStatus == 0){
				if(stageSelectSmallBackView.fadeFrontViewAlpha != 0){
					stageSelectSmallBackView.fadeFrontViewAlpha = 0;
				}
			}

			if(nowStatus == 1){
				// Six frames of +60 reach 360, and goToMainGame then runs in the same call.
				if(stageSelectSmallBackView.fadeFrontViewAlpha < 360){
					stageSelectSmallBackView.fadeFrontViewAlpha += 60;
				}
				if(stageSelectSmallBackView.fadeFrontViewAlpha >= 360){
					stageSelectSmallBackView.fadeFrontViewAlpha = 360;

					goToMainGame();
				}
			}
		}
	}

	public void readyGoToMainGameViewController(short _selecteIndex){
		// Ignored outside state 0, so taps during a fade cannot replace selecteSmallIndex.
		if(nowStatus == 0){

			appDelegate.doSoundPoolPlay(1);

			if(stageSelectSmallBackView != null){
				stageSelectSmallBackView.fadeFrontViewAlpha = 0;
			}
			selecteSmallIndex = _selecteIndex;
			nowStatus = 1;
		}
	}

	public void goToMainGame(){
		if(mainViewController != null
				&& nowStatus == 1){

			if(stageSelectSmallBackView != null){
				stageSelectSmallBackView.fadeFrontViewAlpha = 255;
			}

			if(mainViewController != null){
				mainViewController.goToMainGame(selecteSmallIndex);
			}

			// Status 100 blocks a repeat call from doLoop and hides the screen from gameDraw and
			// gameOnTouch.
			nowStatus = 100;
		}
	}

	public void clearBitmap(){
		if(stageSelectSmallBackView != null){
			stageSelectSmallBackView.clearBitmap();
		}
	}
	public void refreshBitmap(){
		if(stageSelectSmallBackView != null){
			stageSelectSmallBackView.refreshBitmap();
		}
	}

	public boolean gameOnTouch(MotionEvent event){
		boolean returnF = false;

		if(nowStatus == 0
				&& stageSelectSmallBackView != null){
			returnF = stageSelectSmallBackView.gameOnTouch(event);
		}
		return returnF;
	}

	public void gameDraw(Canvas canvas){
		if(nowStatus >= -1 && nowStatus <= 1
				&& stageSelectSmallBackView != null){
			stageSelectSmallBackView.gameDraw(canvas);
		}
	}

	public void onDestroy(){

		clearBitmap();

		if(stageSelectSmallBackView != null){
			stageSelectSmallBackView.onDestroy();
			stageSelectSmallBackView = null;
		}

		mainViewController = null;
		appDelegate = null;
	}
}
