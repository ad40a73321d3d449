/*
 * Runs one shake-to-reveal minigame screen as a numbered state machine held in nowStatus, with
 * statusCnt as a counter whose meaning depends on the state. The owner forwards drawing, touches
 * and frame steps through gameDraw, gameOnTouch and doLoop to Game0BackView, which holds every
 * message, button status and animation value that this controller writes. Every state change goes
 * through setNewStatus, which first clears the back view's buttons and messages and stops the
 * accelerometer, then applies the new state only when the current state is the one before it. The
 * states run from -1 (fade-in) to 0 (start button), 1 (counting shakes), 2 and 3 (Handler-timed
 * animations) and 4 (stored result with share and restart buttons); -2 means left or destroyed.
 */
package com.calrora.gamepage.game0;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.MainViewController;
import com.calrora.tknattou.R;

import java.io.File;

/**
 * Implements SensorEventListener so accStart can register this object for accelerometer readings.
 */
public class Game0ViewController implements SensorEventListener {

	private MainViewController mainViewController;
	private AppDelegate appDelegate;
	
	/**
	 * zoomRate scales the 200-unit item height that states 2 and 3 compute.
	 */
	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.00f;
	
	
	/**
	 * hidden gates doLoop, gameDraw, gameOnTouch and doButtonClick, and stays true until
	 * goToGame0.
	 */
	public boolean hidden = true;	
	/**
	 * accTotal counts shakes that arrive while the item view's status count is nonzero, so they do
	 * not count as steps. It only grows here and is set back to 0 in backToMainMenuFromGame0.
	 */
	public short accTotal = 0;
	
	public short nowStatus = -1;
	/**
	 * In state 1 statusCnt holds the shakes still needed and starts at 3. In state 3 it holds the
	 * 500 ms ticks left and starts at 6.
	 */
	public short statusCnt = 0;
	
	/**
	 * preX and preY hold the last accelerometer reading, and a shake is measured as the change
	 * from it.
	 */
	public float preX = 0.0f; //X轴 
	public float preY = 0.0f; //Y轴 
	/**
	 * onSensorChanged ignores readings while accF is false, so it follows whether accStart or
	 * accStop ran last.
	 */
	public boolean accF = false; //是否执行加速度感应器
	
	private Game0BackView game0BackView;
	
	private SensorManager mSensorManager; //定义传感器 
	private Sensor mLight;
	
	/**
	 * Only stores collaborators and looks up the accelerometer. The listener is not registered
	 * until accStart runs.
	 */
	public Game0ViewController(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainViewController _mainViewController, AppDelegate _appDelegate) {
		appDelegate = _appDelegate;
		mainViewController = _mainViewController;
		
		hidden = true;		
		accTotal = 0;
		
		nowStatus = -1;
		statusCnt = 0;
		
		preX = 0.0f;
		preY = 0.0f;
		accF = false;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		game0BackView = new Game0BackView(finalWidth, finalHeight, zoomRate, this, appDelegate);
		
		mSensorManager = (SensorManager) appDelegate.getSystemService(Context.SENSOR_SERVICE); //获得传感器管理器 
    	mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); //获取加速度传感器 
	}
	
	/**
	 * Reloads bitmaps before unhiding, so the first draw after entry has them. After onDestroy
	 * appDelegate is null and nothing happens.
	 */
	public void goToGame0() {
		if (appDelegate != null) {
			refreshBitmap();
			
			hidden = false;			
			refresh();
		}
	}
	
	/**
	 * Restarts at state -1, which puts up the full fade cover and the ready message, and starts
	 * BGM track 1. The restart button (tag 1) also calls this.
	 */
	public void refresh() {
		setNewStatus((short)-1);
		appDelegate.doBGMPlay(1);
	}
	
	
	/**
	 * In state -1 each call lowers the fade alpha by 20. From 255 it takes 13 calls (255 - 20*12 =
	 * 15, then -5, clamped to 0) before the state moves to 0.
	 */
	public void doLoop() {
		if (!hidden) {
			if (appDelegate != null && game0BackView != null) {
				if (nowStatus == -1) {
					game0BackView.fadeFrontViewAlpha -= 20;
					if (game0BackView.fadeFrontViewAlpha <= 0) {
						game0BackView.fadeFrontViewAlpha = 0;
						setNewStatus((short)0);
					}
				}//end if (nowStatus == -1)
			}			
		}//end if (!hidden)
	}

	
	/**
	 * The reset above the branches runs on every call. A value whose required previous state does
	 * not match still stops the sensor, puts drawSleepSeconds back to 50 and clears buttons and
	 * messages, but leaves nowStatus unchanged.
	 */
	public void setNewStatus(short _newstatus) {
		accStop();
		appDelegate.drawSleepSeconds = 50;
		statusCnt = 0;
		
		game0BackView.game0Item0ViewSetNewStatus((short)-1);
		game0BackView.fadeFrontViewAlpha = 0;
		game0BackView.startButtonStatus = -1;
		game0BackView.restartButtonStatus = -1;
		game0BackView.facebookButtonStatus = -1;
		game0BackView.mailButtonStatus = -1;
		game0BackView.unclickAllButton();
		
		game0BackView.message0LabelString = "";
		game0BackView.message1LabelString = "";
		game0BackView.message2LabelString = "";
		
		// State -2 checks no previous state and leaves an opaque cover with empty messages.
		if (_newstatus == -2) {
			nowStatus = _newstatus;
			game0BackView.fadeFrontViewAlpha = 255;
		} else if (_newstatus == -1) {
		
			String languageString = appDelegate.getLocaleLanguage();
			if (languageString.equals("ja-JP")) {
				game0BackView.message0LabelString = "始めますか？";
				game0BackView.message1LabelString = "";	
				game0BackView.message2LabelString = "";
				
			} else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
				game0BackView.message0LabelString = "準備好了？";
				game0BackView.message1LabelString = "";
				game0BackView.message2LabelString = "";
				
			} else if (languageString.equals("zh-CN")) {
				game0BackView.message0LabelString = "准备好了？";
				game0BackView.message1LabelString = "";
				game0BackView.message2LabelString = "";
				
			} else {
				game0BackView.message0LabelString = "Are you ready?";
				game0BackView.message1LabelString = "";
				game0BackView.message2LabelString = "";
			}
			
			// Full alpha here gives doLoop a cover to fade out.
			game0BackView.fadeFrontViewAlpha = 255;
			nowStatus = _newstatus;
			
		} else if (_newstatus == 0) {
		
			if (nowStatus == -1) {
				String languageString = appDelegate.getLocaleLanguage();
				if (languageString.equals("ja-JP")) {
					game0BackView.message0LabelString = "始めますか？";
					game0BackView.message1LabelString = "";	
					game0BackView.message2LabelString = "";
					
				} else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
					game0BackView.message0LabelString = "準備好了？";
					game0BackView.message1LabelString = "";
					game0BackView.message2LabelString = "";
					
				} else if (languageString.equals("zh-CN")) {
					game0BackView.message0LabelString = "准备好了？";
					game0BackView.message1LabelString = "";
					game0BackView.message2LabelString = "";
					
				} else {
					game0BackView.message0LabelString = "Are you ready?";
					game0BackView.message1LabelString = "";
					game0BackView.message2LabelString = "";
				}
				
				// The start button is shown only in state 0, and doButtonClick tag 0 acts only
				// then.
				game0BackView.startButtonStatus = 0;
				nowStatus = _newstatus;
			}
		
		} else if (_newstatus == 1) {
		
			if (nowStatus == 0) {
				// drawSleepSeconds drops from 50 to 10 only in states 1 and 2. Every other state
				// keeps the 50 set by the reset.
				appDelegate.drawSleepSeconds = 10;
				
				String languageString = appDelegate.getLocaleLanguage();
				if (languageString.equals("ja-JP")) {
					game0BackView.message0LabelString = "左右に3回振ってください。";
					game0BackView.message1LabelString = "";
					game0BackView.message2LabelString = "";
					
				} else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
					game0BackView.message0LabelString = "請左右搖晃手機三下。";
					game0BackView.message1LabelString = "";
					game0BackView.message2LabelString = "";
					
				} else if (languageString.equals("zh-CN")) {
					game0BackView.message0LabelString = "请左右摇晃手机三下。";
					game0BackView.message1LabelString = "";
					game0BackView.message2LabelString = "";
					
				} else {
					game0BackView.message0LabelString = "Shake the device for 3";
					game0BackView.message1LabelString = "times.";
					game0BackView.message2LabelString = "";
				}
				
				game0BackView.game0Item0ViewSetNewStatus((short)-1);
				
				// Three shakes are needed. onSensorChanged lowers the count and fills the progress
				// marks in message2.
				statusCnt = 3;
				nowStatus = _newstatus;			
				// The reset stopped the sensor, so it has to be started again here for counting to
				// happen.
				accStart();
			}
			
		} else if (_newstatus == 2) {
		
			if (nowStatus == 1) {
				appDelegate.drawSleepSeconds = 10;
				
				game0BackView.message0LabelString = "！ ！ ！";
				game0BackView.message1LabelString = "";
				game0BackView.message2LabelString = "";
				
				game0BackView.game0Item0ViewSetNewStatus((short)0);
				// Item 1 starts at its origin, and its height is always its offset plus
				// 200*zoomRate.
				game0BackView.game0Item1ViewOffsetY = game0BackView.game0Item1ViewOriginY;
				game0BackView.game0Item1ViewHeight = game0BackView.game0Item1ViewOffsetY + 200*zoomRate;
				
				statusCnt = 0;
				nowStatus = _newstatus;
				
				// This starts the first animation step at once, inside this call.
				readyDoStatus2Anime();
			}			
		
		} else if (_newstatus == 3) {
		
			if (nowStatus == 2) {
				game0BackView.message0LabelString = "！ ！ ！";
				game0BackView.message1LabelString = "";
				game0BackView.message2LabelString = "";
				
				game0BackView.game0Item0ViewSetNewStatus((short)0);
				// Each doStatus3Anime tick takes one from 6, 500 ms apart. The tick that reaches 3
				// (about 1.5 s in) shows the question marks, and the tick that reaches 0 (about 3
				// s in) moves to state 4.
				statusCnt = 6;
				nowStatus = _newstatus;
				
				// new Handler() binds to the calling thread's Looper, so the posted steps run on
				// that same thread.
				Handler r0Handler = new Handler();
				r0Handler.postDelayed(new Runnable(){
				    public void run() {
				    	doStatus3Anime();
				    }
				}, 500);
			}	
		
		} else if (_newstatus == 4) {
		
			if (nowStatus == 3) {
				
				if (appDelegate != null) {
					appDelegate.displayFullAdView();
				}
				
				game0BackView.checkLineButtonStatuse();							
				appDelegate.doBGMStop();
				// The back view picks resultNum. It is saved under two preference keys with the
				// egg id fixed at 0, and commit writes them at once, before the message is chosen.
				game0BackView.game0ResultViewRand();
				
				if (appDelegate.defaultSharedPreferences != null) {
					SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
			    	editor.putInt("new_result_egg_id", 0);
			    	editor.putInt("new_result_character_id", game0BackView.resultNum);
					
					editor.commit();
				}
				
				String languageString = appDelegate.getLocaleLanguage();
				// Result 14 has its own message. Every other result uses the template message.
				if (game0BackView.resultNum == 14) {		
					if (languageString.equals("ja-JP")) {
						game0BackView.message0LabelString = "ふらふらしちゃった ！";
						game0BackView.message1LabelString = "";	
						game0BackView.message2LabelString = "";
						
					} else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
						game0BackView.message0LabelString = "被搖到頭暈了 ！";
						game0BackView.message1LabelString = "";
						game0BackView.message2LabelString = "";
						
					} else if (languageString.equals("zh-CN")) {
						game0BackView.message0LabelString = "被搖到頭暈了 ！";
						game0BackView.message1LabelString = "";
						game0BackView.message2LabelString = "";
						
					} else {
						game0BackView.message0LabelString = "Feel dizzy...";
						game0BackView.message1LabelString = "";
						game0BackView.message2LabelString = "";
					}
					
				} else {
				
					String resultString = "";
					if (languageString.equals("ja-JP")) {	
						game0BackView.message0LabelString = "結果は『" + resultString + "』です 。";
						game0BackView.message1LabelString = "";
						game0BackView.message2LabelString = "";
						
					} else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
						game0BackView.message0LabelString = "結果是『" + resultString + "』 。";
						game0BackView.message1LabelString = "";
						game0BackView.message2LabelString = "";
						
					} else if (languageString.equals("zh-CN")) {
						game0BackView.message0LabelString = "结果是『" + resultString + "』 。";
						game0BackView.message1LabelString = "";
						game0BackView.message2LabelString = "";
						
					} else {
						game0BackView.message0LabelString = "\"" + resultString + "\".";
						game0BackView.message1LabelString = "";
						game0BackView.message2LabelString = "";
					}
				}
				
				appDelegate.doSoundPoolPlay(5);
				
				// These buttons appear only in state 4, which matches doButtonClick: tags 1, 10,
				// 11 and 12 act only when nowStatus is 4.
				game0BackView.restartButtonStatus = 0;
				game0BackView.facebookButtonStatus = 0;
				game0BackView.mailButtonStatus = 0;
				nowStatus = _newstatus;
			}	
		
		}
	}
	
	/**
	 * The guard stops the sound and the animation if the state changed between setNewStatus(2) and
	 * this call.
	 */
	public void readyDoStatus2Anime() {
		if (nowStatus == 2) {			
						
			appDelegate.doSoundPoolPlay(6);
			doStatus2Anime();
		}
	}
	
	/**
	 * Each step adds game0Item1ViewAddY to the offset and posts the next step 15 ms later, until
	 * the offset reaches its maximum, is clamped and moves to state 3. With origin 0, step 10 and
	 * max 95, the tenth step clamps 100 to 95. The status guard makes a pending step do nothing
	 * once the state has changed.
	 */
	public void doStatus2Anime() {
		if (nowStatus == 2) {
		
			game0BackView.game0Item1ViewOffsetY += game0BackView.game0Item1ViewAddY;
			game0BackView.game0Item1ViewHeight = game0BackView.game0Item1ViewOffsetY + (zoomRate * 200);
			
			if (game0BackView.game0Item1ViewOffsetY >= game0BackView.game0Item1ViewOffsetYMax) {
				game0BackView.game0Item1ViewOffsetY = game0BackView.game0Item1ViewOffsetYMax;
				game0BackView.game0Item1ViewHeight = game0BackView.game0Item1ViewOffsetY + (zoomRate * 200);
				
				setNewStatus((short)3);
				
			} else {							
				Handler r0Handler = new Handler();
				r0Handler.postDelayed(new Runnable(){
				    public void run() {
				    	doStatus2Anime();
				    }
				}, 15);
			}
		}
	}
	
	/**
	 * Posts itself every 500 ms while ticks remain. The guard ends the chain if the state leaves 3
	 * first.
	 */
	public void doStatus3Anime() {
		if (nowStatus == 3) {
			statusCnt--;
			
			if (statusCnt <= 0) {
				setNewStatus((short)4);  
			} else {
			
				if (statusCnt == 3) {	
					game0BackView.message0LabelString = "？ ？ ？";
					game0BackView.message1LabelString = "";
					game0BackView.message2LabelString = "";
					
					appDelegate.doSoundPoolPlay(4);
				}
									
				Handler r0Handler = new Handler();
				r0Handler.postDelayed(new Runnable(){
				    public void run() {
				    	doStatus3Anime();
				    }
				}, 500);				
			}
		}
	}
	
	public void clearBitmap() {
		if (game0BackView != null) {
			game0BackView.clearBitmap();
		}
	}
	
	public void refreshBitmap() {
		if (game0BackView != null) {
			game0BackView.refreshBitmap();
		}
	}
	
	/**
	 * Touches pass through only while visible and in state 0 or higher, so during the fade-in (-1)
	 * and after leaving (-2) this returns false.
	 */
	public boolean gameOnTouch(MotionEvent event) {
		boolean returnF = false;
		if (!hidden) {
			if (nowStatus >= 0 && game0BackView != null) {
				returnF = game0BackView.gameOnTouch(event);
			}
		}
		
		return returnF;
	}
	
	/**
	 * _tag values are compared as plain numbers, and each branch also checks the state it needs.
	 */
	public void doButtonClick(short _tag) {
		
		Log.d("HelpLayout", "clicked" + _tag);
		if (appDelegate != null && !hidden) {
			if (_tag == 0) {
				if (nowStatus == 0) {
					appDelegate.doSoundPoolPlay(1);
					// Starting the sensor 500 ms early lets the else branch of onSensorChanged
					// keep preX and preY current. The first shake in state 1 is then measured from
					// a recent reading rather than from 0.
					accStart();
					
					Handler r0Handler = new Handler();
					r0Handler.postDelayed(new Runnable(){
					    public void run() {
					    	// Checked again because the state may change during the delay.
					    	if (nowStatus == 0) {
					    		setNewStatus((short)1);
					    	}
					    }
					}, 500);
				}
				
			} else if (_tag == 1) {
				if (nowStatus == 4) {			
					appDelegate.doSoundPoolPlay(1);
					
					refresh();
				}
				
			} else if (_tag == 10) {
				if (nowStatus == 4) {
					appDelegate.doSoundPoolPlay(1);
					
					shareToFacebook();
				}
				
			} else if (_tag == 11) {
				if (nowStatus == 4) {
					appDelegate.doSoundPoolPlay(1);
					shareToLine();		
				}
				
			} else if (_tag == 12) {
				if (nowStatus == 4) {
					appDelegate.doSoundPoolPlay(1);
					shareToMail();		
				}
			
			} else if (_tag == 99) {
				// Leaving works in any visible state from 0 up, but not during the fade-in.
				if (nowStatus >= 0) {
					backToMainMenuFromGame0();
				}
			}
		}
	}
	
	public void shareToFacebook() {
		if (appDelegate != null){
			// Shows the no-connection dialog when checkInterNet reports false.
			if (!appDelegate.checkInterNet()){
				appDelegate.showNoInternetAlertDialog();
			}
		}
	}
	
	/**
	 * Sharing happens only if the screenshot was saved. shareToLine, shareToMail and getScreenShot
	 * each build the same files/character_pic.png path, so all three must stay the same.
	 */
	public void shareToLine() {
		boolean successF = getScreenShot();
		if (successF) {		
			sendPhotoLine();
		}
	}
	
	public void sendPhotoLine() {
		if (appDelegate != null) {
			
			String filePath = "/data/data/" + appDelegate.getPackageName() + "/files";
			String fileName = "character_pic.png";
			
			File file = new File(filePath +  File.separator + fileName);		
			
			appDelegate.shareToLineWithImage(Uri.fromFile(file));			
		}
	}
	
	public void shareToMail() {
		boolean successF = getScreenShot();
		if (successF) {
			sendPhotoMail();
		}
	}
	
	public void sendPhotoMail() {
		String intentTitle = appDelegate.getResources().getString(R.string.TellFriendsTKNT);
		String subject = appDelegate.getResources().getString(R.string.TsuchinokoNattou);
		String text = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + 
				" (Free App)\n\niOS: http://www.app-site.example/apps/ios.html\n\nAndroid: http://www.app-site.example/apps/android.html\n";
		
		String filePath = "/data/data/" + appDelegate.getPackageName() + "/files";
		String fileName = "character_pic.png";					
		File file = new File(filePath +  File.separator + fileName);		
		
		appDelegate.shareMailWithUriImage(intentTitle, subject, text, Uri.fromFile(file));
	}
	
	/**
	 * Crops from the result view's offset, passing width and height as the Width and Height fields
	 * minus that offset, so those fields act as the right and bottom edges. Returns false when
	 * takeScreenShot gives null or savePic fails.
	 */
	public boolean getScreenShot() {
		boolean successF = false;
		
		Bitmap shareBitmap = null;
		
		if (!appDelegate.isRetina4) {
			shareBitmap = appDelegate.takeScreenShot(game0BackView.resultBackViewOffsetX, game0BackView.resultBackViewOffsetY, 
					game0BackView.resultBackViewWidth - game0BackView.resultBackViewOffsetX, game0BackView.resultBackViewHeight - game0BackView.resultBackViewOffsetY);
		} else {
			shareBitmap = appDelegate.takeScreenShot(game0BackView.resultBackViewOffsetX, game0BackView.resultBackViewOffsetY, 
					game0BackView.resultBackViewWidth - game0BackView.resultBackViewOffsetX, game0BackView.resultBackViewHeight - game0BackView.resultBackViewOffsetY);
		}
		
		if (shareBitmap != null) {
			String filePath = "/data/data/" + appDelegate.getPackageName() + "/files";
			String fileName = "character_pic.png";					
			successF = appDelegate.savePic(shareBitmap, filePath, fileName);
		}
		
		return successF;
		
	}
	
	public void backToMainMenuFromGame0() {
		// Hiding first stops drawing, touches and frame steps. Status -2 then resets the view and
		// stops the sensor, and bitmaps are cleared last, after the main view controller has
		// switched screens.
		hidden = true;
		
		setNewStatus((short)-2);
		
		accTotal = 0;
		
		appDelegate.doBGMStop();
		appDelegate.doSoundPoolPlay(2);
		mainViewController.backToMainMenuFromGame0();
		clearBitmap();
	}
	
	public void gameDraw(Canvas canvas) {
		if (!hidden && game0BackView != null) {
			game0BackView.gameDraw(canvas);
		}
	}
	
	
	/**
	 * With a zero baseline, the next reading's full value becomes its change, so any axis above
	 * 2.2 would count as a shake.
	 */
	public void accReset() {
		preX = 0.0f;
		preY = 0.0f;
	}
	
	public void accStart() {
		accF = true;
		// SENSOR_DELAY_GAME asks for a fast reading rate, and each reading arrives in
		// onSensorChanged.
		mSensorManager.registerListener(this, mLight, SensorManager.SENSOR_DELAY_GAME);
	}
	
	public void accStop() {
		// Unregistering this listener removes it from every sensor it was registered for.
		mSensorManager.unregisterListener(this);
		accF = false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {		
		
		if (appDelegate != null) {
			// Shakes count only while the app is not paused, the sensor flag is on, the state is 1
			// and shakes remain. The else branch only tracks the latest reading. The 2.2 threshold
			// is in the accelerometer's m/s² units: x moving from 0.5 to 3.0 changes by 2.5 and
			// counts.
			if (!appDelegate.getOnPauseF() && accF && nowStatus == 1 && statusCnt > 0) {
				
				// while the item animation is still running, shakes only add to the total
				if (game0BackView.game0Item0ViewStatusCnt != 0) {
					// The baseline still moves, so the next change is measured from this reading.
					float accX = Math.abs(event.values[0] - preX); 
				    float accY = Math.abs(event.values[1] - preY); 
				    preX = event.values[0];
				    preY = event.values[1];
				    
				    if (accX > 2.2 || accY > 2.2) {							
						accTotal++;
				    }
				    
				} else {
				
					float accX = Math.abs(event.values[0] - preX); 
				    float accY = Math.abs(event.values[1] - preY); 
				    preX = event.values[0];
				    preY = event.values[1];
				    if (accX > 2.2 || accY > 2.2) {
				    	Log.d("FarmListScrollLayout", "ACTION_UP   X= " + accX + ", Y=  " + accY);
						
						// Counts down 3 to 2 to 1 to 0, and message2 gains one mark each time:
						// "～1", then "～1 ～2", then all three.
						statusCnt--;
						if (statusCnt >= 0) {
							String languageString = appDelegate.getLocaleLanguage();
							if (languageString.equals("ja-JP")) {
								game0BackView.message0LabelString = "左右に3回振ってください。";
								game0BackView.message1LabelString = "";								
								
							} else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
								game0BackView.message0LabelString = "請左右搖晃手機三下。";
								game0BackView.message1LabelString = "";
								
							} else if (languageString.equals("zh-CN")) {
								game0BackView.message0LabelString = "请左右摇晃手机三下。";
								game0BackView.message1LabelString = "";
								
							} else {
								game0BackView.message0LabelString = "Shake the device for 3";
								game0BackView.message1LabelString = "times.";
							}

							if (statusCnt == 2) {
								game0BackView.message2LabelString = "～1";
							} else if (statusCnt == 1) {
								game0BackView.message2LabelString = "～1 ～2";
							} else if (statusCnt == 0) {
								game0BackView.message2LabelString = "～1 ～2 ～3";
							}
						}
						
						// Starting the item animation again makes game0Item0ViewStatusCnt nonzero,
						// so later shakes go to accTotal until it returns to 0.
						game0BackView.game0Item0ViewSetNewStatus((short)1);
						appDelegate.doSoundPoolPlay(3);
				    }
					
				    // This check also runs on readings that are not shakes. Once the count reaches
				    // zero, every later reading posts another goToStatus2 until the state leaves
				    // 1. Only the first one changes anything, because goToStatus2 requires
				    // nowStatus == 1.
				    if (statusCnt <= 0) {
						statusCnt = 0;
						
						// This can run only on the reading whose shake took the count to 0,
						// because later readings fail the statusCnt > 0 test above. After a
						// one-second pause, goToStatus2 acts only if the state is still 1.
						Handler r0Handler = new Handler();
						r0Handler.postDelayed(new Runnable(){
						    public void run() {
						    	goToStatus2();
						    }
						}, 1000);							  
					}
				}

			} else {
				preX = event.values[0];
				preY = event.values[1];
			}
		}
	}

	/**
	 * Lets a late post do nothing after the state has left 1.
	 */
	public void goToStatus2() {
		if (nowStatus == 1) {
			setNewStatus((short)2);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	
	/**
	 * Stops the sensor before dropping references. A late sensor event finds appDelegate null and
	 * does nothing, and status -2 makes every step that is still posted do nothing too.
	 */
	public void onDestroy() {
		nowStatus = -2;
		accStop();
		// Runs before game0BackView is set to null, because clearBitmap goes through that view.
		clearBitmap();
		
		if (game0BackView != null) {
			game0BackView = null;
		}
		
		
		// With appDelegate null, goToGame0, doLoop, doButtonClick and onSensorChanged all skip
		// their work.
		mainViewController = null;
		appDelegate = null;
	}
}
