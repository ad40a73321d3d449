/*
 * Redraws the game roughly every 10 ms. A background thread sleeps and then posts an empty message
 * to a Handler, whose handleMessage calls invalidate, and onDraw hands all painting to
 * gameViewUnit.gameDraw. onDestroy stops the thread, drops queued redraw messages and clears the
 * references.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calrora.tknattou.AppDelegate;

public class GameDrawView extends View {

	private GameViewUnit gameViewUnit = null;
	private AppDelegate appDelegate = null;

	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;
	
	private boolean drawFlag = false;
	private boolean drawingFlag = false;

    Handler mainHandler = null;
    Thread mainThread = null;
    
    public GameDrawView(Context context, float _finalwidth, float _finalheight, float _zoomrate, GameViewUnit _gameViewUnit) {
        super(context);
        
    	appDelegate = (AppDelegate) context.getApplicationContext();
    	
        gameViewUnit = _gameViewUnit;
        
    	finalWidth = _finalwidth;
    	finalHeight = _finalheight;
    	zoomRate = _zoomrate;
    	
        // A Handler built with no Looper binds to the constructing thread's Looper, so invalidate
        // runs there; the view must be built on the UI thread.
        mainHandler = new Handler() {
			@Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                invalidate();
            }
        };
        
        mainThread = new Thread( new Runnable() {
            @Override
            public void run() {
                // The loop runs until onDestroy interrupts the thread.
                while(!Thread.currentThread().isInterrupted()){
                    try{
                        //何らかの処理(今回は10ミリ毎にメッセージを送信)
                        Thread.sleep(10);
                        //メッセージを送る(その後、handleMessage()が呼ばれる)
                        mainHandler.sendEmptyMessage(0);
    
                    }catch(InterruptedException e){
                    	// An interrupt during sleep throws and clears the interrupted flag, so
                    	// this break is what ends the loop; the while test only catches interrupts
                    	// that arrive between sleeps.
                    	break;
                    }catch(Exception e){
                    	e.printStackTrace();
                    }
                }
            }
        });
        mainThread.start();
    }
    
    //Drawing
    @Override
    protected void onDraw(Canvas canvas) {
    	// A redraw still pending after onDestroy clears gameViewUnit draws nothing.
    	if( gameViewUnit != null) gameViewUnit.gameDraw(canvas);
    }
    
	public void onDestroy() {
		mainThread.interrupt();
		// Removes redraw requests already queued so they stop calling invalidate after teardown.
		mainHandler.removeMessages(0);
		gameViewUnit = null;
		appDelegate = null;
	}
	
}
