/*
 * Draws the game on a transparent surface placed above the window, from a background thread. The
 * constructor starts AnimThread, which calls runDraw and then sleeps for the delegate's interval,
 * repeating while drawFlag is true. runDraw locks and posts a canvas only when the app is not
 * paused, the view is visible, and no frame is in progress. doDraw hands the canvas to
 * gameViewUnit only while the delegate's status is 1.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calrora.tknattou.AppDelegate;

public class MainGameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener
{
	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;
	/**
	 * drawFlag keeps the draw thread alive; drawingFlag marks a frame in progress.
	 */
	private boolean drawFlag = false;
	private boolean drawingFlag = false;	
	private SurfaceHolder surfaceHolder = null;
	private AppDelegate appDelegate = null;
	private GameViewUnit gameViewUnit = null;
	
	public MainGameSurfaceView(Context context,
			float _finalwidth, float _finalheight, float _zoomrate,
			GameViewUnit _gameViewUnit
	)
	{
		super(context);
		
		appDelegate = (AppDelegate)context.getApplicationContext();
		gameViewUnit = _gameViewUnit;
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;		
		
		setOnTouchListener(this);
		
		// Placing the surface on top with a translucent format lets cleared pixels show the views
		// underneath.
		setZOrderOnTop(true);
		
		surfaceHolder = getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		surfaceHolder.addCallback(this);
		
		setFocusable(true);
		
		drawFlag = false;
		drawingFlag = false;
		
		// The thread starts before the surface exists; until then lockCanvas can return null and
		// that frame is skipped.
		this.startDraw();
	}
	
	public void surfaceCreated (SurfaceHolder holder)
	{
		
	}
	
	public void surfaceChanged (SurfaceHolder holder, int format, int width, int height)
	{
		
	}
	
	public void surfaceDestroyed (SurfaceHolder holder)
	{
		
	}
	
	public void startDraw()
	{
		// The guard stops a second thread from starting while one is running.
		if( !drawFlag )
		{
			drawFlag = true;
			AnimThread anim = new AnimThread();
			Thread t = new Thread(anim);
			t.start();
		}
	}
	
	public void stopDraw()
	{
		// The thread ends at its next loop check, after its current sleep.
		drawFlag = false;
	}
	
	public void runDraw()
	{
		if( appDelegate != null )
		{
			if( !appDelegate.getOnPauseF() )
			{
				if( this.getVisibility() == View.VISIBLE )
				{					
					// Blocks a second frame from starting while one is being drawn.
					if (!drawingFlag && surfaceHolder != null) 
					{
						drawingFlag = true;
						
						Canvas canvas = null;
						
						try 
						{
							canvas = surfaceHolder.lockCanvas(null);
							if( canvas != null )
							{
								doDraw(canvas);
							}
						} 
						catch (Exception e) 
						{
							
						}
						
						// Posting sits outside the try, so a locked canvas is released even when
						// doDraw throws.
						if( canvas != null )
						{
							surfaceHolder.unlockCanvasAndPost(canvas);
						}
						
						drawingFlag = false;
					}
				}
			}
		}
	}
	
	@Override
	public boolean onTouch(View _view, MotionEvent _event) 
	{
		// Returning false leaves touches unconsumed.
		return false;
	}
	
	public void doDraw(Canvas canvas)
	{
		if( this.appDelegate.getNowStatus() == 1 )
		{
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);

			if( gameViewUnit != null )
			{
				gameViewUnit.gameDraw(canvas);
			}
		}
	}
	
	/**
	 * Renders one frame into an offscreen bitmap. The bitmap stays transparent unless the
	 * delegate's status is 1, and the view needs a laid-out size above zero.
	 */
	public Bitmap getScreenshot()
    {
    	Bitmap returnBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(returnBitmap);
    	this.doDraw(canvas);
        return returnBitmap;
    }
	
	public void onDestroy()
	{
		this.stopDraw();
		
		if( surfaceHolder != null )
		{
			surfaceHolder.removeCallback(this);
			surfaceHolder = null;
		}
		
		gameViewUnit = null;
		appDelegate = null;
	}
	
	/**
	 * Runnable that draws a single frame.
	 */
	class AnimControlThread implements Runnable
    {
        public AnimControlThread()
        {
        }

        @Override
        public void run()
        {
        	runDraw();
        }
    }
	
	class AnimThread implements Runnable
    {
        public AnimThread()
        {
        }

        @Override
        public void run()
        {        	
            while( drawFlag )
            {
                long nowTime = System.currentTimeMillis();
                
                try
                {                    
                	runDraw();
                	
                	// Any exception, including an interrupt, is swallowed and the loop continues
                	// while drawFlag holds.
                	Thread.sleep(appDelegate.drawSleepSeconds);
                }
                catch( Exception ex )
                {
                	
                }           
            }
        }        
     }
}
