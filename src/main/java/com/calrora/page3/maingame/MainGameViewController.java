/*
 * Hosts a MainGameBackView and drives a game round through the state code in nowStatus. doLoop
 * moves the pre-game states forward and calls the back view's game loop; event methods such as
 * doTimeOut, gameEnd and doRestart switch state only from specific states and ignore the call
 * otherwise. nextStatusCnt counts down status-update ticks inside the timed states. Starting a
 * stage sets -3 for the countdown; play runs in state 0; after play comes 1 on timeout, or 2 and
 * then 3 for the result.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.MainViewController;

public class MainGameViewController extends FrameLayout 
{
	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;
	
	/**
	 * -1000 means no round is active; it is set at construction and on return to the menu.
	 */
	public short nowStatus = -1000;
	/**
	 * Remaining update ticks in the current state; -1 when the state has no timer.
	 */
	public short nextStatusCnt = -1;
	
	public short stageIndex = -1;
	
	private MainViewController mainViewController = null;
	private MainGameBackView mainGameBackView = null;
	
	private AppDelegate appDelegate = null;
	
	public MainGameViewController(Context context, 			
			float _finalwidth, float _finalheight, float _zoomrate,		
			MainViewController _mainViewController,
			AppDelegate _appDelegate)
	{
		super(context);
		
		// Lets children draw outside this layout's bounds.
		this.setClipChildren(false);

		appDelegate = _appDelegate;
		mainViewController = _mainViewController;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;		
		
		mainGameBackView = new MainGameBackView(
				context, 
				this.finalWidth, 
				this.finalHeight, 
				this.zoomRate,
				this,
				appDelegate
		);
		mainGameBackView.setBackgroundColor(Color.BLACK);
		mainGameBackView.setVisibility(View.VISIBLE);
		mainGameBackView.setClipChildren(false);
		this.addView(mainGameBackView, (int)(finalWidth), (int)(finalHeight));
		
		nowStatus = -1000;
		nextStatusCnt = -1;
		
		stageIndex = -1;
	}
	
	public void reset(short _stageIndex)
	{
		if( appDelegate != null )
		{
			this.refresh(_stageIndex);
		}
	}
	
	public void doContinue()
	{
		if( appDelegate != null )
		{
			appDelegate.doSoundPoolPlay(1);
			
			// Continue works only after a timeout, and returns straight to play.
			if( nowStatus == 1 )
			{				
				if( mainGameBackView != null )
				{
					mainGameBackView.doContinue();
				}
				
				nextStatusCnt = -1;
				nowStatus = 0;
			}
		}
	}
	
	public void doRestart()
	{
		if( appDelegate != null )
		{
			appDelegate.doSoundPoolPlay(1);
			
			// Restart is allowed from timeout, end or result. It reloads the same stageIndex and
			// reruns the 60-tick countdown.
			if( nowStatus == 1 || nowStatus == 2 || nowStatus == 3 )
			{				
				if( mainGameBackView != null )
				{
					mainGameBackView.refresh(stageIndex);
					mainGameBackView.doReady();
				}
				
				nextStatusCnt = 60;				
				nowStatus = -3;
			}
		}
	}	
	
	public void refresh(short _stageIndex)
	{
		if( appDelegate != null )
		{
			stageIndex = _stageIndex;
			
			if( mainGameBackView != null )
			{
				mainGameBackView.refresh(stageIndex);
				mainGameBackView.doReady();
			}
			
			// The countdown lasts 60 status-update ticks; see doLoop.
			nextStatusCnt = 60;				
			nowStatus = -3;
		}
	}
	
	public void goToMainGame(short _stageIndex)
	{
		if( appDelegate != null )
		{
			reset(_stageIndex);
		}
	}
	
	// ゲーム終了
	public void doTimeOut()
	{
		if( appDelegate != null )
		{
			// The sound plays before the state check, so it sounds even when the call is ignored.
			appDelegate.doSoundPoolPlay(1);
			
			if( nowStatus == 0 )
			{				
				if( mainGameBackView != null )
				{
					mainGameBackView.doTimeOut();
				}
				
				nextStatusCnt = -1;
				nowStatus = 1;
			}
		}
	}
	
	// ゲーム終了
	public void gameEnd()
	{
		if( appDelegate != null )
		{
			if( nowStatus == 0 )
			{				
				if( mainGameBackView != null )
				{
					mainGameBackView.gameEnd();
				}
				
				// The result appears after 50 update ticks in state 2.
				nextStatusCnt = 50;
				nowStatus = 2;
			}
		}
	}
	
	public void doDisplayResult()
	{
		if( appDelegate != null )
		{			
			if( nowStatus == 2 )
			{
				if( mainGameBackView != null )
				{
					mainGameBackView.doDisplayResult();
				}
				
				nextStatusCnt = -1;
				nowStatus = 3;
			}
		}
	}
	
	public void backToMainMenuFromMainGame()
	{
		if( appDelegate != null )
		{
			if( appDelegate != null )
			{
				// This runs before the state check, so it happens even when the return is refused.
				appDelegate.changefullAdViewDisplayF(true);
			}
			
			appDelegate.doSoundPoolPlay(2);
			
			// Return is allowed only while the delegate's status is 1 and the round is in state 1,
			// 2 or 3.
			if( appDelegate.getNowStatus() == 1 && (nowStatus == 1 || nowStatus == 2 || nowStatus == 3) )
			{				
				if( mainViewController != null )
				{
					nextStatusCnt = -1;
					// Resetting to -1000 first stops doLoop from driving the back view. The menu
					// switch itself runs 100 ms later, on the looper of the calling thread.
					nowStatus = -1000;
					stageIndex = -1;
					
					if( mainGameBackView != null )
					{
						mainGameBackView.backToMainMenu();
					}					
					
					new Handler().postDelayed(
							new Runnable()
							{
					            @Override
					            public void run()
					            {
					                doBackToMainMenuFromMainGame();
					            }
					        }
							, 100
					); 
				}
			}
		}
	}
	
	public void doBackToMainMenuFromMainGame()
	{
		if( mainViewController != null )
			mainViewController.backToMainMenuFromMainGame();
	}
	
	public void doLoop()
	{
		if( appDelegate != null )
		{
			if( mainGameBackView != null )
			{
				// The door animation runs on every call in any state at or below 0, including
				// idle, not only on update ticks.
				if( nowStatus <= 0 )
				{
					mainGameBackView.animeLoop();
				}
				
				// status updates run only on one tick of the timer loop
				if( appDelegate.timerLoopCnt == 5 )
				{
					// Countdown trace: at 60 shows "3", at 40 "2", at 20 "1", and at 10 opens the
					// door. The tick that takes the counter from 1 to 0 calls doStart and moves to
					// -2 with the counter at 0. Each update also lowers the fade alpha by 25 while
					// it is positive.
					if( nowStatus == -3 )
					{
						if( mainGameBackView.fadeFrontView.alpha > 0.0f )
						{
							mainGameBackView.fadeFrontView.changeAlpha(mainGameBackView.fadeFrontView.alpha - 25.0f);
						}
						
						if( nextStatusCnt > 0 )
						{
							if( nextStatusCnt == 60 )
							{
								mainGameBackView.changeFrontMessageLabelString("3");
							}
							else if( nextStatusCnt == 40 )
							{
								mainGameBackView.changeFrontMessageLabelString("2");
							}
							else if( nextStatusCnt == 20 )
							{
								mainGameBackView.changeFrontMessageLabelString("1");
							}
							else if( nextStatusCnt == 10 )
							{
								mainGameBackView.openDoor();
							}
							
							nextStatusCnt--;
						}
						
						
						if( nextStatusCnt <= 0 )
						{
							if( mainGameBackView != null )
							{
								mainGameBackView.doStart();
							}
							
							nextStatusCnt = 0;
							nowStatus = -2;
						}
					}
					else if( nowStatus == -2 )
					{
						// The counter arrives here at 0, so the very next update fades in and
						// moves to -1.
						if( nextStatusCnt > 0 )
						{
							nextStatusCnt--;
						}
						
						if( nextStatusCnt <= 0 )
						{
							if( mainGameBackView != null )
							{
								mainGameBackView.doFadeInToGame();
							}
							
							// State -1 replaces this value with -1 on its first update, after
							// starting the game.
							nextStatusCnt = 20;
							nowStatus = -1;
						}
					}
					else if( nowStatus == -1 )
					{
						mainGameBackView.doGameStart();
						
						nextStatusCnt = -1;
						nowStatus = 0;
					}
					else if( nowStatus == 0 )
					{
						if( mainGameBackView.fadeFrontView.alpha > 0.0f )
						{
							mainGameBackView.fadeFrontView.changeAlpha(mainGameBackView.fadeFrontView.alpha - 25.0f);
						}					
						
						mainGameBackView.gameLoop();
					}
					else if( nowStatus == 1 )
					{
						
					}
					else if( nowStatus == 2 )
					{
						// After 50 updates this calls doDisplayResult, which moves to state 3.
						if( nextStatusCnt > 0 )
						{
							nextStatusCnt--;
						}
						
						if( nextStatusCnt <= 0 )
						{
							this.doDisplayResult();
						}
					}
				}
			}
		}	
	}
	
	public void readyUnLockBigStageSound()
	{
		// Schedules the follow-up one second later on the calling thread's looper.
		new Handler().postDelayed(
				new Runnable()
				{
		            @Override
		            public void run()
		            {
		                doBreakSoundAndReadyUnLockBigStageAlert();
		            }
		        }
		        , 1000
		);
	}
	
	public void doBreakSoundAndReadyUnLockBigStageAlert()
	{
		// The sound plays only if the result is still showing when the delay ends.
		if( nowStatus == 3 )
		{
			appDelegate.doSoundPoolPlay(4);
			
			new Handler().postDelayed(
					new Runnable()
					{
			            @Override
			            public void run()
			            {
			            }
			        }
			        , 1000
			);
		}
	}
	
	/**
	 * After this, every method that checks appDelegate does nothing.
	 */
	public void onDestroy()
	{
		if( mainGameBackView != null )
		{
			mainGameBackView.onDestroy();
			mainGameBackView = null;
		}
		
		mainViewController = null;
		
		appDelegate = null;
	}	
}
