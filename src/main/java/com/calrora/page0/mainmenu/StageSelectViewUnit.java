/*
 * Builds a stage-select panel with two children: an image button for the stage's tool, and a
 * CustomButton00 start button. Both are placed from design coordinates multiplied by zoomRate. The
 * constructor lays out both buttons, then calls changeStageWithStageIndex(0). That call loads the
 * tool bitmaps from assets and shows one of them, depending on whether AppDelegate returns a
 * non-empty tool string for the stage. A tool-button click goes to sendTool0ToTk, and start-button
 * clicks come back through clicked(), which routes by tag; both open alerts on
 * MainMenuViewController. onDestroy detaches the images before recycling the bitmaps, then drops
 * both references.
 */
package com.calrora.page0.mainmenu;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Interface;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.io.IOException;
import java.io.InputStream;

public class StageSelectViewUnit extends FrameLayout implements CustomButton00Interface {
	//메인액티비티
    private AppDelegate appDelegate;
    private MainMenuViewController mainMenuViewController;
    /**
     * Screen-space values supplied by the constructor; the backView copies mirror offset and size.
     */
    public float finalWidth = 0;
	public float finalHeight = 0;
	public float zoomRate = 1;
	public float offsetX = 0;
	public float offsetY = 0;
	public float width = 0;
	public float height = 0;
	public float backViewOffsetX = 0;
	public float backViewOffsetY = 0;
	public float backViewWidth = 0;
	public float backViewHeight = 0;
	/**
	 * Reset to -1 on every stage change.
	 */
	private short characterButtonStatus = -1;
	/**
	 * Set to -1 by the constructor, so the first changeStageWithStageIndex(0) finds a different
	 * index and loads the bitmaps; if it stayed 0, the load would be skipped.
	 */
	public short stageIndex = 0;
	public short toolIndex = -1;
	public Boolean doAnimeF = false;
	
	public float startButtonOffsetX = 105;
	public float startButtonOffsetY = 304;
	public float startButtonWidth = 125;
	public float startButtonHeight = 42;
	public int startButtonColor0 = 0xffffdf9c;
	public float startButtonStrokeWidth1 = 1;
	public int startButtonColor1 = 0xffa58242;
	public float startButtonStrokeWidth2 = 2;
	public int startButtonColor2 = 0xffffe739;
	public float startButtonStrokeWidth3 = 2;
	public int startButtonColor3 = 0xffffffff;
	public float startButtonRadius = 15;
	public String startButtonTitleLabelString = "";
	public float startButtonTitleLabelFontSize = 24;
	public int startButtonTitleLabelColor0 = 0xffffffff;
	public float startButtonTitleLabelStroke1Width = 4;
	public int startButtonTitleLabelColor1 = 0xff000000;
	public float startButtonTitleLabelStroke2Width = 0;
	public int startButtonTitleLabelColor2 = 0x00000000;
	public float startButtonTitleLabelOffsetX = 0;
	public float startButtonTitleLabelOffsetY = 0;
	/**
	 * Evaluated when zoomRate is still 1, so these start as 2, 0 and 1; the constructor recomputes
	 * them after zoomRate is set.
	 */
	public float startButtonShadowOpacity = 2 * zoomRate;
	public float startButtonShadowOffsetX = 0 * zoomRate;
	public float startButtonShadowOffsetY = 1 * zoomRate;
	public int startButtonShadowColor = 0x99000000;
	
	/**
	 * Replaced in the constructor by 40x40 at (280, 0), scaled by zoomRate.
	 */
	public float stageTool0ButtonWidth = 36;
	public float stageTool0ButtonHeight = 36;
	public float stageTool0ButtonOffsetX = 300;
	public float stageTool0ButtonOffsetY = 100;
	
	//뷰
	public CustomButton00 startButton = null;
	private ImageButton stageTool0Button = null;
	
	//비트맵
	Bitmap stageTool0ButtonBitmap = null;
	/**
	 * Image shown when the stage's tool string is empty.
	 */
	Bitmap stageTool0ButtonBlackBitmap = null;
	
	//폰트
	Typeface startButtonTitleLabelTypeface;
	
	
	public StageSelectViewUnit(Context _context, float _finalwidth, float _finalheight, float _zoomrate, float _offsetX, float _offsetY, float _width, float _height,
			MainMenuViewController _mainMenuViewController, AppDelegate _appDelegate) {
		super(_context);
		
		appDelegate = _appDelegate;
		mainMenuViewController = _mainMenuViewController;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		offsetX = _offsetX;
		offsetY = _offsetY;
		width = _width;
		height = _height;
		backViewOffsetX = offsetX;
		backViewOffsetY = offsetY;
		backViewWidth = width;
		backViewHeight = height;
		
		this.characterButtonStatus = -1;
		this.stageIndex = -1;
		this.toolIndex = -1;
		this.doAnimeF = false;
		
		//아이템
		LayoutParams layoutparams = null;	
		
		
		// With zoomRate 2, the tool button is 80x80 px at left 560, top 0.
		stageTool0ButtonOffsetX = 280 * zoomRate;
		stageTool0ButtonOffsetY = 0 * zoomRate;
		stageTool0ButtonWidth = 40 * zoomRate;
		stageTool0ButtonHeight = 40 * zoomRate;
		
		layoutparams = new LayoutParams((int)stageTool0ButtonWidth, (int)stageTool0ButtonHeight);
		layoutparams.leftMargin = (int)(stageTool0ButtonOffsetX);
		layoutparams.topMargin = (int)(stageTool0ButtonOffsetY);
		layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
		stageTool0Button = new ImageButton(_context); 
		stageTool0Button.setPadding(0, 0, 0, 0);
		stageTool0Button.setVisibility(View.VISIBLE);
		// No background drawable, so only the bitmap set later is drawn; the button starts blank
		// until changeStageWithStageIndex supplies one.
		stageTool0Button.setBackgroundDrawable(null);
		stageTool0Button.setEnabled(true);
		stageTool0Button.setAlpha(255);
		stageTool0Button.setAdjustViewBounds(true); 
		addView(stageTool0Button, layoutparams);
		// Dims the button to 155 of 255 while pressed and restores it on release, or when a move
		// leaves the button's own width and height. Event coordinates are relative to the button.
		stageTool0Button.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	if(event.getAction() == MotionEvent.ACTION_DOWN)
	        	{
	        		stageTool0Button.setAlpha(155);
	        	}
	        	else if(event.getAction() == MotionEvent.ACTION_UP)
	        	{
	        		stageTool0Button.setAlpha(255);
	        	}
	        	else if(event.getAction() == MotionEvent.ACTION_MOVE)
	        	{
	        		LayoutParams layoutParams = (LayoutParams)stageTool0Button.getLayoutParams();
	        		if(event.getX() < 0 || event.getX() > layoutParams.width || event.getY() < 0 || event.getY() > layoutParams.height)
	        		{
	        			stageTool0Button.setAlpha(255);
	        		}
	        	}
	            // Returning false leaves the event to the ImageButton, so the click listener below
	            // still fires.
	            return false;
	        }
	    });
		stageTool0Button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override 
			public void onClick(View v) {  
			     sendTool0ToTk();
			} 
		});
		
		// Design size 150x45 at (85, 252); with zoomRate 1 and isRetina4 false, the top becomes
		// 252 - 88 = 164.
		startButtonWidth = 150 * zoomRate;
		startButtonHeight = 45 * zoomRate;
		startButtonOffsetX = 85 * zoomRate;
		startButtonOffsetY = 252 * zoomRate;
		
		if(appDelegate.isRetina4 == false)
		{
			startButtonOffsetY = startButtonOffsetY - (88 * zoomRate);
		}
		
		startButtonColor0 = 0xff9c7abc;
		startButtonStrokeWidth1 = 2 * zoomRate;
		startButtonColor1 = 0xff000000;
		startButtonStrokeWidth2 = 2 * zoomRate;
		startButtonColor2 = 0xffcccccc;
		startButtonStrokeWidth3 = 0 * zoomRate;
		startButtonColor3 = 0x00000000;
		startButtonRadius = 15 * zoomRate;
		
		startButtonTitleLabelString = appDelegate.getResources().getString(R.string.Start);
		startButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		startButtonTitleLabelFontSize = 20 * zoomRate;
		startButtonTitleLabelColor0 = 0xffffffff;
		startButtonTitleLabelStroke1Width = 3.5f * zoomRate;
		startButtonTitleLabelColor1 = 0xff000000;
		startButtonTitleLabelStroke2Width = 0;
		startButtonTitleLabelColor2 = 0x00000000;
		startButtonTitleLabelOffsetX = 0 * zoomRate;
		startButtonTitleLabelOffsetY = 10 * zoomRate;
		startButtonShadowOpacity = 2 * zoomRate;
		startButtonShadowOffsetX = 0 * zoomRate;
		startButtonShadowOffsetY = 1 * zoomRate;
		startButtonShadowColor = 0x99000000;
		
		//startButton
		layoutparams = new LayoutParams((int)startButtonWidth, (int)startButtonHeight);
		if(appDelegate.isRetina4 == false)
		{
			startButton = new CustomButton00(_context, zoomRate, startButtonOffsetX, startButtonOffsetY, startButtonWidth, startButtonHeight, this, _appDelegate);
			layoutparams.leftMargin = (int)(startButtonOffsetX);
			layoutparams.topMargin = (int)(startButtonOffsetY);
		}
		else
		{
			startButton = new CustomButton00(_context, zoomRate, startButtonOffsetX, startButtonOffsetY, startButtonWidth, startButtonHeight, this, _appDelegate);
			layoutparams.leftMargin = (int)(startButtonOffsetX);
			layoutparams.topMargin = (int)(startButtonOffsetY);
		}
		layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
		// The trailing arguments pass zero values for the title's extra offsets and colour, with
		// 255 as the last value.
		startButton.setTitleLabel(startButtonTitleLabelOffsetX, startButtonTitleLabelOffsetY, startButtonWidth, startButtonHeight, startButtonTitleLabelTypeface, startButtonTitleLabelString, startButtonTitleLabelFontSize, startButtonTitleLabelColor0, startButtonTitleLabelStroke1Width, startButtonTitleLabelColor1, startButtonTitleLabelStroke2Width, startButtonTitleLabelColor2, 0.0f, 0 * zoomRate, 0 * zoomRate, 0x00000000, (short) 255);
		// Each drawable is attached only when AppDelegate has it loaded.
		if(appDelegate.button_0_0_Drawable != null)
	    {	    	
			startButton.setBackNormalImageView(0 * zoomRate, 0 * zoomRate, startButtonWidth, startButtonHeight, appDelegate.button_0_0_Drawable);
	    }
		if(appDelegate.button_0_1_Drawable != null)
		{
			startButton.setBackClickedImageView(0 * zoomRate, 0 * zoomRate, startButtonWidth, startButtonHeight, appDelegate.button_0_1_Drawable);
		}
		startButton.setBackgroundColor(0x00000000);
		startButton.setVisibility(View.VISIBLE);
		// Tag 2 is what clicked() uses to recognise this as the start button.
		startButton.tag = 2;
		
		addView(startButton, layoutparams);
		
		// Runs only after both buttons exist, because it sets the tool button's image and enabled
		// state.
		changeStageWithStageIndex((short)0);
	}
	
	/** 스테이지 아이템 사용버튼 메모리 관련 삭제 */
	public void clearStageToolButtonBitmap()
	{
		// Each bitmap is recycled only if not already recycled, then nulled, so
		// changeStageWithStageIndex sees null and will not show a released image.
		if(stageTool0ButtonBitmap != null) 
		{
			if(stageTool0ButtonBitmap.isRecycled() == false)
			{
				stageTool0ButtonBitmap.recycle();
			}
			stageTool0ButtonBitmap = null;
		}
		
		if(stageTool0ButtonBlackBitmap != null) 
		{
			if(stageTool0ButtonBlackBitmap.isRecycled() == false)
			{
				stageTool0ButtonBlackBitmap.recycle();
			}
			stageTool0ButtonBlackBitmap = null;
		}
	}
	
	/** 스테이지 아이템 사용버튼 비트맵 설정 */
	public void setStageButtonBitmapWithStageIndex(short _stageIndex)
	{
		// Frees the previous stage's pair before loading, so only one pair is held at a time.
		clearStageToolButtonBitmap();
		//////////////////////////////////////////////////////////////////////////////////////////
		AssetManager asm = appDelegate.getAssets();
		//png 멤버 변수들
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		opt.inJustDecodeBounds = true;
		BitmapFactory.Options opt2 = new BitmapFactory.Options(); 
		opt2.inJustDecodeBounds = false;
		// RGB_565 uses 2 bytes per pixel and has no alpha channel.
		opt2.inPreferredConfig = Bitmap.Config.RGB_565;
		opt2.inPurgeable = true;
		opt2.inInputShareable = true;
		
		InputStream is;
		// For stage 0 the paths are png/StageTool/stage_tool_0_0_0.png and stage_tool_0_0_1.png.
		// If the first open throws, both fields stay null; if only the second throws, only
		// stageTool0ButtonBitmap is set.
		try 
		{
			is = asm.open("png/StageTool/stage_tool_"+_stageIndex+"_0_0.png");
			stageTool0ButtonBitmap = BitmapFactory.decodeStream(is, null, opt2);
			is.close();
			
			is = asm.open("png/StageTool/stage_tool_"+_stageIndex+"_0_1.png");
			stageTool0ButtonBlackBitmap = BitmapFactory.decodeStream(is, null, opt2);
			is.close();
		}
		catch (IOException e) 
	    {
	    }
	}
	
	/** 스테이지 시작버튼 사용 */
	public void readyToMainGame()
	{
		if(this.mainMenuViewController != null)
		{
			// Start is not handled here; it only asks the controller to show the stage manual
			// alert.
			mainMenuViewController.displayStageManualAlert();
		}
	}
	
	/** 스테이지 변경 */
	public void changeStageWithStageIndex(short _stageIndex)
	{
		// This reset happens even when appDelegate is null.
		characterButtonStatus = -1;
		if(appDelegate != null)
		{
			appDelegate.getStageHighScore(_stageIndex);
			Boolean stage_active_flag = false;
			
			stage_active_flag = true;
			if(stage_active_flag == true)
			{
				// Only index 0 passes, so any other value falls back to stage 0; for example 2 or
				// -1 becomes 0.
				if(_stageIndex < 0 || _stageIndex >= 1)
				{
					_stageIndex = 0;
				}
				// Bitmaps are reloaded only when the stage actually changes.
				if(stageIndex != _stageIndex)
				{
					stageIndex = _stageIndex;
					setStageButtonBitmapWithStageIndex(stageIndex);
				}
				
				if(stageTool0Button != null)
				{
					// Cleared and disabled first, so the button stays blank and inert unless a
					// branch below finds a loaded bitmap.
					stageTool0Button.setEnabled(false);
					stageTool0Button.setImageDrawable(null);
				}
				
				short stageToolCount = -1;
				// Only stage 0 has a tool. Cases 1 and 2 leave the count at -1, which skips the
				// block below.
				switch(stageIndex)
				{
					case 0:
						stageToolCount = 1;
						break;
					case 1:
						stageToolCount = -1;
						break;
					case 2:
						stageToolCount = -1;
						break;
				}
				
				if(stageToolCount > 0)
				{
					String getStageToolDate = appDelegate.getStageToolDateWithStageIndex(stageIndex, (short)0);
					// A non-empty string selects the _0_0 bitmap and an empty one the _0_1 bitmap.
					// Either way the button is enabled only if that bitmap was loaded.
					if(getStageToolDate.length() > 0)
					{
						if(stageTool0Button != null)
						{
							if(stageTool0ButtonBitmap != null)
							{
								stageTool0Button.setImageBitmap(stageTool0ButtonBitmap);
								stageTool0Button.setEnabled(true);
							}
						}
					}
					else
					{
						if(stageTool0Button != null)
						{
							if(stageTool0ButtonBlackBitmap != null)
							{
								stageTool0Button.setImageBitmap(stageTool0ButtonBlackBitmap);
								stageTool0Button.setEnabled(true);
							}
						}
					}
				}
			}
		}
	}
	
	/** 스테이지 아이템 사용 */
	public void sendTool0ToTk()
	{
		// The controller check also guards the appDelegate call, since onDestroy nulls both
		// references.
		if(this.mainMenuViewController != null)
		{
			String getStageToolDate = appDelegate.getStageToolDateWithStageIndex(stageIndex, (short)0);
			if(getStageToolDate.length() > 0)
			{
				// toolIndex is set only on this path; the lock alert receives a literal 0.
				toolIndex = 0;
				mainMenuViewController.displayStageToolGetAlertWithStageIndex(stageIndex, toolIndex);
			}
			else
			{
				mainMenuViewController.displayStageToolLockAlertWithStageIndex(stageIndex, (short)0);
			}
		}
	}
	
	/** CustomButton00 클릭 리스너 */
	@Override
	public void clicked(CustomButton00 _customButton00)
	{
		if(_customButton00 != null)
		{
			// Tag 2 is the start button set up in the constructor. Tag 10 takes the same path as
			// the tool button. In both cases sound 1 plays after the action.
			if (_customButton00.tag == 2)
			{
				readyToMainGame();
				appDelegate.doSoundPoolPlay(1);
			}
			else if (_customButton00.tag == 10)
			{
				sendTool0ToTk();
				appDelegate.doSoundPoolPlay(1);
			}
		}
	}
	
	/** 지우기 **/
	public void onDestroy()
	{
		//스타트버튼
		if(startButton != null)
    	{
			startButton.onDestroy();
			
			startButton = null;
    	}
		//스테이지 아이템 사용버튼
    	if(stageTool0Button != null)
    	{
    		// The image is detached before clearStageToolButtonBitmap recycles the bitmaps, so the
    		// button never holds a recycled bitmap.
    		stageTool0Button.setImageDrawable(null);
    		
    		stageTool0Button = null;
    	}
		//스테이지 아이템 사용버튼 메모리 관련 삭제
		clearStageToolButtonBitmap();
    	
		// Removes both children from the layout after their resources are released.
		removeAllViews();
		
		// Nulling the controller makes sendTool0ToTk and readyToMainGame return without doing
		// anything if they are called after destruction.
		mainMenuViewController = null;
		appDelegate = null;
	}
}
