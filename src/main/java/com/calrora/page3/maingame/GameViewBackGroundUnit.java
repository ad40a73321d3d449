/*
 * Shows a stage's background as layered images: a back picture, two sliding door halves, and one
 * of two front overlays. The constructor scales the door geometry by zoomRate and loads stage 0.
 * resetBackGroundImage first drops the old drawables through clearDrawable, then decodes five
 * asset images. openDoor, closeDoor and animeLoop share doorImageViewSideX: a positive value moves
 * the doors apart on each animeLoop call, and a negative value freezes them. onDraw stacks back,
 * doors, then the front overlay chosen by openDoorF.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calrora.tknattou.AppDelegate;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GameViewBackGroundUnit extends View
{
	/**
	 * Size and scale passed in by the caller; offsetX/offsetY and width/height together set the
	 * background rectangle.
	 */
	public float finalWidth = 0.0f;
	public float finalHeight = 0.0f;
	public float zoomRate = 1.0f;
	public float offsetX = 0.0f;
	public float offsetY = 0.0f;
	public float width = 0.0f;
	public float height = 0.0f;	
	
	/**
	 * Background rectangle as left, top, right and bottom edges, not as a size.
	 */
	public float backGroundOffsetX = 0.0f;
	public float backGroundOffsetY = 0.0f;
	public float backGroundWidth = 0.0f;
	public float backGroundHeight = 0.0f;
	
	/**
	 * These starting values are replaced in the constructor by 115 x 90 scaled by zoomRate.
	 */
	public float doorImageViewOriginWidth = 115.0f;
	public float doorImageViewOriginHeight = 90.0f;
	
	/**
	 * Per-frame door step, current slide distance and its limit; a negative slide distance means
	 * the doors are not animating.
	 */
	public float doorImageViewAddX = 0.0f;
	public float doorImageViewSideX = 0.0f;
	public float doorImageViewSideX_Max = 60.0f;
	
	/**
	 * Left door's resting x, right door's resting x, and the doors' top edge.
	 */
	public float doorImageViewOffsetX_0 = 45.0f;
	public float doorImageViewOffsetX_1 = 160.0f;
	public float doorImageViewOffsetY = 160.0f;
	/**
	 * Bottom edge of the doors, not their height; the constructor sets it to top plus door height.
	 */
	public float doorImageViewHeight = 90.0f;
	
	/**
	 * Selects the front overlay: true draws front_1, false draws front_0.
	 */
	public boolean openDoorF = false;

	
	private Drawable back_ground_back_0_Drawale = null;
	
	private Drawable back_back_0_front_0_Drawale = null;

	private Drawable back_back_0_front_1_Drawale = null;
	private Drawable back_back_0_door_0_Drawale = null;
	private Drawable back_back_0_door_1_Drawale = null;
	private GameViewUnit gameViewUnit = null;
	private AppDelegate appDelegate = null;
	
	public GameViewBackGroundUnit(
			Context context, 			
			float _finalwidth, float _finalheight, float _zoomrate,
			float _offsetX, float _offsetY, float _width, float _height,
			GameViewUnit _gameViewUnit,
			AppDelegate _appDelegate
	)
	{
		super(context);
		
		appDelegate = _appDelegate;
		gameViewUnit = _gameViewUnit;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		offsetX = _offsetX;
		offsetY = _offsetY;		
		
		width = _width;
		height = _height;
		// Integer division 0/3 gives 0, so the background starts at x 0.
		backGroundOffsetX = (float)(0/3);
		backGroundOffsetY = 0.0f;
		// Right edge is offsetX + width, so the background spans from 0 past the offset; for
		// example, offsetX 20 and width 320 give 340.
		backGroundWidth = (float)(offsetX + width);
		backGroundHeight = (float)(offsetY + height);
		
		// For example, at zoomRate 2 each door is 230 x 180.
		doorImageViewOriginWidth = 115.0f * zoomRate;
		doorImageViewOriginHeight = 90.0f * zoomRate;
		
		doorImageViewAddX = 3.0f * zoomRate;
		doorImageViewSideX = 0.0f * zoomRate;
		// The slide limit equals one door width, so each half slides its full width out.
		doorImageViewSideX_Max = 115.0f * zoomRate;
		
		doorImageViewOffsetX_0 = 45.0f * zoomRate;
		doorImageViewOffsetX_1 = 160.0f * zoomRate;
		doorImageViewOffsetY = 5.0f * zoomRate;
		// At zoomRate 1 this is 5 + 90 = 95.
		doorImageViewHeight = doorImageViewOffsetY + doorImageViewOriginHeight;
		
		openDoorF = false;
		
		// Door drawables get no bounds during loading, so they stay invisible until openDoor,
		// closeDoor or animeLoop positions them.
		this.resetBackGroundImage(0);
	}

	public void resetBackGroundImage(int _stageIndex)
	{
		// Clearing first means an index outside the range, or a null delegate, leaves nothing to
		// draw.
		this.clearDrawable();
		
		if( appDelegate != null )
		{
			// only one stage background set exists
			if( _stageIndex >= 0 && _stageIndex < 1 )
			{
				AssetManager asm = appDelegate.getAssets();
				InputStream inputStream = null;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// The first pass reads only the image size and allocates no pixels.
				opt.inJustDecodeBounds = true;
				BitmapFactory.Options opt2 = new BitmapFactory.Options();
				opt2.inJustDecodeBounds = false;
				opt2.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opt2.inPurgeable = true;
				opt2.inInputShareable = true;				
				
				// If any open or decode throws IOException, the rest of this block is skipped.
				// Layers loaded before the failure stay set, later ones stay null, and onDraw
				// skips nulls.
				try
				{
					inputStream = asm.open("png/Back/back_"+(_stageIndex)+"_0.jpg");
										
					BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, opt);
					
					opt2.inSampleSize = 1;
					if( appDelegate != null )
					{
						// The sample size is measured from the back image only, but opt2 is reused
						// for all five images, so every layer decodes at that same sample size.
						opt2.inSampleSize = appDelegate.getBitmapScale(opt.outWidth, finalWidth);
					}
					// The bounds pass read the stream, so the file is opened again for this decode.
					inputStream.close();
					inputStream = asm.open("png/Back/back_"+(_stageIndex)+"_0.jpg");
					back_ground_back_0_Drawale = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));	
					// The back and both front layers share the background rectangle and are
					// stretched to it.
					back_ground_back_0_Drawale.setBounds((int)backGroundOffsetX, (int)backGroundOffsetY, (int)backGroundWidth, (int)(backGroundHeight));
					inputStream.close();
					
					inputStream = asm.open("png/Back/back_"+(_stageIndex)+"_front_0.png");
					back_back_0_front_0_Drawale = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
					back_back_0_front_0_Drawale.setBounds((int)backGroundOffsetX, (int)backGroundOffsetY, (int)backGroundWidth, (int)(backGroundHeight));
					inputStream.close();
					
					inputStream = asm.open("png/Back/back_"+(_stageIndex)+"_front_1.png");
					back_back_0_front_1_Drawale = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
					back_back_0_front_1_Drawale.setBounds((int)backGroundOffsetX, (int)backGroundOffsetY, (int)backGroundWidth, (int)(backGroundHeight));
					inputStream.close();
					
					inputStream = asm.open("png/Back/back_"+(_stageIndex)+"_door_0.png");
					back_back_0_door_0_Drawale = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
					inputStream.close();
					
					inputStream = asm.open("png/Back/back_"+(_stageIndex)+"_door_1.png");
					back_back_0_door_1_Drawale = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
					inputStream.close();
				}
				catch( IOException ex )
				{
					
				}
				
				// Asks the VM to collect the bitmaps that clearDrawable dropped.
				System.gc();
			}
		}
	}
	
	/**
	 * Detaches each drawable's callback and drops the reference; the bitmaps themselves are not
	 * recycled here.
	 */
	public void clearDrawable()
	{
		if( back_ground_back_0_Drawale != null )
		{
			back_ground_back_0_Drawale.setCallback(null);
			back_ground_back_0_Drawale = null;
		}
		
		if( back_back_0_front_0_Drawale != null )
		{
			back_back_0_front_0_Drawale.setCallback(null);
			back_back_0_front_0_Drawale = null;
		}
		
		if( back_back_0_front_1_Drawale != null )
		{
			back_back_0_front_1_Drawale.setCallback(null);
			back_back_0_front_1_Drawale = null;
		}
		
		if( back_back_0_door_0_Drawale != null )
		{
			back_back_0_door_0_Drawale.setCallback(null);
			back_back_0_door_0_Drawale = null;
		}
		
		if( back_back_0_door_1_Drawale != null )
		{
			back_back_0_door_1_Drawale.setCallback(null);
			back_back_0_door_1_Drawale = null;
		}
	}
	
	/**
	 * The negative offset both stops animeLoop and nudges the halves one unit inward. At zoomRate
	 * 1 the left door spans 46 to 161 and the right door 159 to 274.
	 */
	public void closeDoor()
	{
		openDoorF = false;
		
		doorImageViewSideX = -1.0f * zoomRate;
		
		float drawDoorImageViewOffsetX_0 = doorImageViewOffsetX_0 - doorImageViewSideX;
		float drawDoorImageViewOffsetX_1 = doorImageViewOffsetX_1 + doorImageViewSideX;
		
		if( back_back_0_door_0_Drawale != null )
		{
			back_back_0_door_0_Drawale.setBounds(
					(int)drawDoorImageViewOffsetX_0, 
					(int)doorImageViewOffsetY, 
					(int)(drawDoorImageViewOffsetX_0 + doorImageViewOriginWidth), 
					(int)doorImageViewHeight
			);
		}
		
		if( back_back_0_door_1_Drawale != null )
		{
			back_back_0_door_1_Drawale.setBounds(
					(int)drawDoorImageViewOffsetX_1, 
					(int)doorImageViewOffsetY, 
					(int)(drawDoorImageViewOffsetX_1 + doorImageViewOriginWidth), 
					(int)doorImageViewHeight
			);
		}
		
		this.invalidate();
	}
	
	/**
	 * A positive offset starts the slide in animeLoop; at zoomRate 1 the first frame puts the left
	 * door at 44 and the right door at 161.
	 */
	public void openDoor()
	{
		openDoorF = true;
		
		doorImageViewSideX = 1.0f * zoomRate;
		
		float drawDoorImageViewOffsetX_0 = doorImageViewOffsetX_0 - doorImageViewSideX;
		float drawDoorImageViewOffsetX_1 = doorImageViewOffsetX_1 + doorImageViewSideX;
		
		if( back_back_0_door_0_Drawale != null )
		{
			back_back_0_door_0_Drawale.setBounds(
					(int)drawDoorImageViewOffsetX_0, 
					(int)doorImageViewOffsetY, 
					(int)(drawDoorImageViewOffsetX_0 + doorImageViewOriginWidth), 
					(int)doorImageViewHeight
			);
		}
		
		if( back_back_0_door_1_Drawale != null )
		{
			back_back_0_door_1_Drawale.setBounds(
					(int)drawDoorImageViewOffsetX_1, 
					(int)doorImageViewOffsetY, 
					(int)(drawDoorImageViewOffsetX_1 + doorImageViewOriginWidth), 
					(int)doorImageViewHeight
			);
		}
		
		this.invalidate();
	}
	
	/**
	 * At zoomRate 1 the offset goes 1, 4, 7 … 115, reaching the limit after 38 calls. At that
	 * point the left door's x is 45 - 115 = -70 and the right door's is 275.
	 */
	public void animeLoop()
	{
		if( doorImageViewSideX > 0.0f )
		{
			doorImageViewSideX += doorImageViewAddX;
			
			if( doorImageViewSideX >= doorImageViewSideX_Max )
			{
				doorImageViewSideX = doorImageViewSideX_Max;
			}
				
				float drawDoorImageViewOffsetX_0 = doorImageViewOffsetX_0 - doorImageViewSideX;
				float drawDoorImageViewOffsetX_1 = doorImageViewOffsetX_1 + doorImageViewSideX;
				
				if( back_back_0_door_0_Drawale != null )
				{
					back_back_0_door_0_Drawale.setBounds(
							(int)drawDoorImageViewOffsetX_0, 
							(int)doorImageViewOffsetY, 
							(int)(drawDoorImageViewOffsetX_0 + doorImageViewOriginWidth), 
							(int)doorImageViewHeight
					);
				}
				
				if( back_back_0_door_1_Drawale != null )
				{
					back_back_0_door_1_Drawale.setBounds(
							(int)drawDoorImageViewOffsetX_1, 
							(int)doorImageViewOffsetY, 
							(int)(drawDoorImageViewOffsetX_1 + doorImageViewOriginWidth), 
							(int)doorImageViewHeight
					);
				}
				
				this.invalidate();
				
				// The final frame is drawn before the offset goes negative; without this step
				// every later call would redraw the doors in the same place.
				if( doorImageViewSideX >= doorImageViewSideX_Max )
				{
					doorImageViewSideX = -1.0f * zoomRate;
				}
			
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Clears to transparent so nothing from the previous frame shows through.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		
		PaintFlagsDrawFilter pfd =
			    new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			// Applies antialiasing and bitmap filtering to every draw on this canvas.
			canvas.setDrawFilter(pfd);
		
		if( back_ground_back_0_Drawale != null )
		{
			back_ground_back_0_Drawale.draw(canvas);
		}
		
		if( back_back_0_door_0_Drawale != null )
		{
			back_back_0_door_0_Drawale.draw(canvas);
		}
		
		if( back_back_0_door_1_Drawale != null )
		{
			back_back_0_door_1_Drawale.draw(canvas);
		}		
		
		// The front overlay is drawn after the doors, so it covers them.
		if( openDoorF )
		{
			if( back_back_0_front_1_Drawale != null )
			{
				back_back_0_front_1_Drawale.draw(canvas);
			}
		}
		else
		{
			if( back_back_0_front_0_Drawale != null )
			{
				back_back_0_front_0_Drawale.draw(canvas);
			}
		}
		
	}
	
	/**
	 * Drawables are kept; with appDelegate null, a later resetBackGroundImage only clears them.
	 */
	public void onDestroy()
	{
		gameViewUnit = null;
		appDelegate = null;
	}

}
