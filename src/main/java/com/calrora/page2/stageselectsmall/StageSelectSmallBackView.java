/*
 * Draws, and handles touch for, a paged grid of small stages inside one big stage: a back button,
 * left and right page buttons, a title, and up to 20 cells per page, with a black fade overlay on
 * top. The constructor turns base sizes into pixel positions by multiplying them by zoomRate, and
 * moves some of them up when appDelegate.isRetina4 is false. Cells appear only after refresh picks
 * the stage list and colour theme for a big-stage index and resets to page 0; refreshBitmap loads
 * the image drawn on cells with a negative used time. gameOnTouch records the pressed target in
 * touchButtonIndex and posts doClick after a short delay, so gameDraw can show the pressed overlay
 * first; doClick then acts and clears the press. Once onDestroy has dropped the references,
 * gameDraw and doClick do nothing.
 */
package com.calrora.page2.stageselectsmall;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;

import com.calrora.custom.MyDraw;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;
import com.calrora.tknattouunit.BigStageDictionary;
import com.calrora.tknattouunit.SmallStageDictionary;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StageSelectSmallBackView
{
	/**
	 * Canvas size in pixels. gameDraw fills and fades this whole area, and refreshBitmap picks the
	 * lock image sample size against finalWidth.
	 */
	public float finalWidth = 0.0f;
	public float finalHeight = 0.0f;
	/**
	 * Multiplier the constructor applies to every base layout value; with zoomRate 2, for example,
	 * a 56-unit cell becomes 112 pixels.
	 */
	public float zoomRate = 1.0f;
	/**
	 * Alpha of the black overlay drawn last in gameDraw. The constructor sets it to 255, so the
	 * view starts fully covered. Values above 255 draw as 255, and 0 or less draws nothing.
	 */
	public int fadeFrontViewAlpha = 0;
	
	/**
	 * Current page of the grid, kept in 0..3 by changPageIndex; list entry i belongs to page i /
	 * 20.
	 */
	public short pageIndex = 0;
	/**
	 * Pressed target. -1 means none, 1000 is back, 1001 is left and 1002 is right; any other value
	 * is the absolute index into smallStagesArrayList, page offset included. Pages stop at 3 with
	 * 20 cells each, so a stage index is at most 79 and never collides with the button codes.
	 */
	private short touchButtonIndex = -1;
	
	/**
	 * Button states: 0 means drawn and tappable, -1 means hidden and ignored by gameOnTouch. The
	 * constructor sets the back button to 0 once; changPageIndex sets left and right.
	 */
	private short backButtonStatus = -1;
	private short leftButtonStatus = -1;
	private short rightButtonStatus = -1;
	
	public int backViewColor = 0;
	
	/**
	 * Frame around the grid. It is drawn, and gameOnTouch also tests any touch above
	 * BIGBACKVIEW_OFFSET_Y against the back button only.
	 */
	private float BIGBACKVIEW_OFFSET_X = 20.0f;
	private float BIGBACKVIEW_OFFSET_Y = 60.0f;
	private float BIGBACKVIEW_WIDTH = 280.0f;
	private float BIGBACKVIEW_HEIGHT = 410.0f - BIGBACKVIEW_OFFSET_Y;
	
	public int backViewColor0 = 0xFFFFFFF0;
	public float backViewStrokeWidth1 = 2.0f;
	public int backViewColor1 = 0xFFCCCCCC;
	public float backViewStrokeWidth2 = 2.0f;
	public int backViewColor2 = 0xFFFFFFF0;
	public float backViewStrokeWidth3 = 0.0f;
	public int backViewColor3 = 0x00000000;
	public float backViewRadius = 10.0f;
	
	/**
	 * A cell's top-left is OFFSET plus its slot times SPACE, and the cell is only
	 * stageSelectSmallCellWidth wide. The 10-unit gap between cells (66 - 56) therefore is not
	 * tappable.
	 */
	public float STAGESELETSMALLCELL_OFFSET_X = 33.0f;
	public float STAGESELETSMALLCELL_OFFSET_Y = 75.0f;
	public float STAGESELETSMALLCELL_SPACE_X = 66.0f;
	public float STAGESELETSMALLCELL_SPACE_Y = 66.0f;
	/**
	 * ROW_CNT bounds the horizontal slot and COLUMN_CNT the vertical one, both in gameOnTouch and
	 * in gameDraw, so a page is 4 cells across and 5 down.
	 */
	public short STAGESELETSMALLCELL_ROW_CNT = 4;
	public short STAGESELETSMALLCELL_COLUMN_CNT = 5;
	public short STAGESELETSMALLCELL_PERPAGE_CNT = 20;
	
	public float stageSelectSmallCellWidth = 56.0f;
	public float stageSelectSmallCellHeight = 56.0f;
	
	public int stageSelectSmallCellColor0 = 0x000000000;
	public float stageSelectSmallCellStrokeWidth1 = 0.1f;
	public int stageSelectSmallCellColor1 = 0xFFFFFFFF;
	public float stageSelectSmallCellStrokeWidth2 = 1.0f;
	public int stageSelectSmallCellColor2 = 0x88FFFFFF;
	public float stageSelectSmallCellStrokeWidth3 = 2.0f;
	public int stageSelectSmallCellColor3 = 0x00000000;
	public float stageSelectSmallCellRadius = 12.0f;
	public float stageSelectSmallCellShadowOpacity = 2.0f;
	public float stageSelectSmallCellShadowOffsetX = 0.0f;
	public float stageSelectSmallCellShadowOffsetY = 1.0f;
	public int stageSelectSmallCellShadowColor = 0x99000000;
	
	String stageSelectSmallCellTitleLabelString = "";
	private float stageSelectSmallCellTitleLabelFontSize = 32.0f;
	private int stageSelectSmallCellTitleLabelColor0 = 0xFFFFFFFF;
	private float stageSelectSmallCellTitleLabelStroke1Width = 3.0f;
	private int stageSelectSmallCellTitleLabelColor1 = 0xFF000000;
	private float stageSelectSmallCellTitleLabelStroke2Width = 0.0f;
	private int stageSelectSmallCellTitleLabelColor2 = 0x00000000;
	
	/**
	 * Baseline of the cell number, measured from the cell top; the constructor sets it.
	 */
	private float stageSelectSmallCellTitleLabelOffsetY = 0.0f;
	
	String stageSelectSmallCellTimeLabelString = "";
	private float stageSelectSmallCellTimeRectOffsetX = 3.5f;
	private float stageSelectSmallCellTimeRectOffsetY = 36.0f;
	private float stageSelectSmallCellTimeRectWidth = 49.0f;
	private float stageSelectSmallCellTimeRectHeight = 16.0f;
	private int stageSelectSmallCellTimeRectColor0 = 0x00000000;
	private float stageSelectSmallCellTimeRectStrokeWidth1 = 0.0f;
	private int stageSelectSmallCellTimeRectColor1 = 0x00000000;
	private float stageSelectSmallCellTimeRectStrokeWidth2 = 0.0f;
	private int stageSelectSmallCellTimeRectColor2 = 0x00000000;
	private float stageSelectSmallCellTimeRectStrokeWidth3 = 0.0f;
	private int stageSelectSmallCellTimeRectColor3 = 0x00000000;
	private float stageSelectSmallCellTimeRectRadius = 8.0f;
	
	private float stageSelectSmallCellTimeLabelFontSize = 12.0f;
	private int stageSelectSmallCellTimeLabelColor0 = 0xFF4D4D4D;
	private float stageSelectSmallCellTimeLabelStroke1Width = 2.0f;
	private int stageSelectSmallCellTimeLabelColor1 = 0xFFFFFFFF;
	private float stageSelectSmallCellTimeLabelStroke2Width = 0.0f;
	private int stageSelectSmallCellTimeLabelColor2 = 0x00000000;
	
	/**
	 * The time label baseline and the position of the separately drawn ':' are computed once in
	 * the constructor, relative to the cell's top-left.
	 */
	private float stageSelectSmallCellTimeLabelOffsetY = 0.0f;
	private float stageSelectSmallCellTimeLabelDotOffsetX = 0.0f;
	private float stageSelectSmallCellTimeLabelDotOffsetY = 0.0f;
	
	public float lockSmallImageWidth = 56.0f;
	public float lockSmallImageHeight = 56.0f;
	
	String titleLabelString = "";
	private float titleBackRectOffsetX = 60.0f;
	private float titleBackRectOffsetY = 12.0f;
	private float titleBackRectWidth = 200.0f;
	private float titleBackRectHeight = 32.0f;
	private int titleBackRectColor0 = 0xFFFFFFF0;
	private float titleBackRectStrokeWidth1 = 0.0f;
	private int titleBackRectColor1 = 0x00000000;
	private float titleBackRectStrokeWidth2 = 0.0f;
	private int titleBackRectColor2 = 0x00000000;
	private float titleBackRectStrokeWidth3 = 0.0f;
	private int titleBackRectColor3 = 0x00000000;
	private float titleBackRectRadius = 16.0f;
	
	private float titleLabelFontSize = 28.0f;
	private int titleLabelColor0 = 0xFFFFFFFF;
	private float titleLabelStroke1Width = 3.0f;
	private int titleLabelColor1 = 0xFF000000;
	private float titleLabelStroke2Width = 0.0f;
	private int titleLabelColor2 = 0x00000000;
	private float titleLabelOffsetX = 0.0f;
	private float titleLabelOffsetY = 0.0f;
	
	public float backButtonWidth = 36.0f;
	public float backButtonHeight = 36.0f;
	public float backButtonOffsetX = 10.0f;
	public float backButtonOffsetY = 10.0f;
	public int backButtonColor0 = 0xFFFC8602;
	public float backButtonStrokeWidth1 = 2.0f;
	public int backButtonColor1 = 0xE5FFFFF0;
	public float backButtonStrokeWidth2 = 2.0f;
	public int backButtonColor2 = 0xFF8C644A;
	public float backButtonStrokeWidth3 = 0.0f;
	public int backButtonColor3 = 0x00000000;
	public float backButtonRadius = 12.0f;
	
	public String backButtonTitleLabelString = "";
	public float backButtonTitleLabelFontSize = 24.0f;
	public int backButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float backButtonTitleLabelStroke1Width = 4.0f;
	public int backButtonTitleLabelColor1 = 0xFF000000;
	public float backButtonTitleLabelStroke2Width = 0.0f;
	public int backButtonTitleLabelColor2 = 0x00000000;
	
	public float backButtonTitleLabelOffsetX = 0.0f;
	public float backButtonTitleLabelOffsetY = 0.0f;
	
	public float leftButtonWidth = 30.0f;
	public float leftButtonHeight = 30.0f;
	public float leftButtonOffsetX = 1.0f;
	public float leftButtonOffsetY = 219.0f;
	public int leftButtonColor0 = 0xFFFC8602;
	public float leftButtonStrokeWidth1 = 2.0f;
	public int leftButtonColor1 = 0xE5FFFFF0;
	public float leftButtonStrokeWidth2 = 2.0f;
	public int leftButtonColor2 = 0xFF8C644A;
	public float leftButtonStrokeWidth3 = 0.0f;
	public int leftButtonColor3 = 0x00000000;
	public float leftButtonRadius = 15.0f;
	
	public String leftButtonTitleLabelString = "";
	public float leftButtonTitleLabelFontSize = 24.0f;
	public int leftButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float leftButtonTitleLabelStroke1Width = 4.0f;
	public int leftButtonTitleLabelColor1 = 0xFF000000;
	public float leftButtonTitleLabelStroke2Width = 0.0f;
	public int leftButtonTitleLabelColor2 = 0x00000000;
	
	public float leftButtonTitleLabelOffsetX = 0.0f;
	public float leftButtonTitleLabelOffsetY = 0.0f;
	
	public float rightButtonWidth = 30.0f;
	public float rightButtonHeight = 30.0f;
	public float rightButtonOffsetX = 289.0f;
	public float rightButtonOffsetY = 219.0f;
	public int rightButtonColor0 = 0xFFFC8602;
	public float rightButtonStrokeWidth1 = 2.0f;
	public int rightButtonColor1 = 0xE5FFFFF0;
	public float rightButtonStrokeWidth2 = 2.0f;
	public int rightButtonColor2 = 0xFF8C644A;
	public float rightButtonStrokeWidth3 = 0.0f;
	public int rightButtonColor3 = 0x00000000;
	public float rightButtonRadius = 15.0f;
	
	public String rightButtonTitleLabelString = "";
	public float rightButtonTitleLabelFontSize = 24.0f;
	public int rightButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float rightButtonTitleLabelStroke1Width = 4.0f;
	public int rightButtonTitleLabelColor1 = 0xFF000000;
	public float rightButtonTitleLabelStroke2Width = 0.0f;
	public int rightButtonTitleLabelColor2 = 0x00000000;
	
	public float rightButtonTitleLabelOffsetX = 0.0f;
	public float rightButtonTitleLabelOffsetY = 0.0f;
	
	public float buttonShadowOpacity = 2.0f;
	public float buttonShadowOffsetX = 0.0f;
	public float buttonShadowOffsetY = 1.0f;
	public int buttonShadowColor = 0x99000000;
	
	/**
	 * Image drawn over cells with a negative used time. It is null until refreshBitmap succeeds,
	 * and gameDraw skips the image while it is null.
	 */
	public Bitmap egg_lock_Bitmap = null;
	
	/**
	 * Used only for the frame outline; every other drawing call in gameDraw goes through MyDraw's
	 * static methods.
	 */
	private MyDraw myDraw = null;
	private AppDelegate appDelegate;
	private StageSelectSmallViewController stageSelectSmallViewController;
	/**
	 * Stage entries of the selected big stage, the same list object held by
	 * appDelegate.savesDictionary. It is null until refresh finds a valid entry, and while null
	 * the grid is neither drawn nor tappable.
	 */
	private ArrayList<SmallStageDictionary> smallStagesArrayList;
	
	Typeface stageSelectSmallCellTitleLabelTypeface;
	Typeface stageSelectSmallCellTimeLabelTypeface;
	Typeface titleLabelTypeface;
	Typeface backButtonTitleLabelTypeface;
	Typeface leftButtonTitleLabelTypeface;
	Typeface rightButtonTitleLabelTypeface;
	
	/**
	 * Stores the owners and computes every pixel position once. Nothing here depends on the stage
	 * list, so refresh can switch stages without recomputing the layout.
	 */
	public StageSelectSmallBackView(float _finalwidth, float _finalheight, float _zoomrate, StageSelectSmallViewController _stageSelectSmallViewController, AppDelegate _appDelegate)
	{
		appDelegate = _appDelegate;
		stageSelectSmallViewController = _stageSelectSmallViewController;
		
		smallStagesArrayList = null;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		fadeFrontViewAlpha = 255;
		
		pageIndex = 0;
		touchButtonIndex = -1;
		
		// The back button is active from the start; the page buttons stay hidden until refresh
		// calls changPageIndex.
		backButtonStatus = 0;
		leftButtonStatus = -1;
		rightButtonStatus = -1;
		
		backViewColor = 0x00000000;
		
		// When isRetina4 is false the layout is squeezed vertically. With zoomRate 1 the frame top
		// moves from 71 to 60 and its height from 414 to 348.
		BIGBACKVIEW_OFFSET_X = 20.0f * zoomRate;
		BIGBACKVIEW_OFFSET_Y = 71.0f * zoomRate;
		if(!appDelegate.isRetina4)
		{
			BIGBACKVIEW_OFFSET_Y -= 11.0f * zoomRate;
		}
		BIGBACKVIEW_WIDTH = 280.0f * zoomRate;
		BIGBACKVIEW_HEIGHT = 414.0f * zoomRate;
		if(!appDelegate.isRetina4)
		{
			BIGBACKVIEW_HEIGHT -= 66.0f * zoomRate;
		}
		backViewColor0 = 0xFFFFFFF0;
		backViewStrokeWidth1 = zoomRate * 2.0f;
		backViewColor1 = 0xFFCCCCCC;
		backViewStrokeWidth2 = zoomRate * 2.0f;
		backViewColor2 = 0xFFFFFFF0;
		backViewStrokeWidth3 = zoomRate * 0.0f;
		backViewColor3 = 0x00000000;
		backViewRadius = 10.0f * zoomRate;
		
		// Scratch paint used only for measureText. Typeface and size are set before each
		// measurement because the measured width depends on both.
		Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		
		STAGESELETSMALLCELL_OFFSET_X = 33.0f * zoomRate;
		// With zoomRate 1 the first cell top is 97 and rows are 77 apart, or 75 and 66 when
		// isRetina4 is false. Horizontally the grid is 33 plus 66 per slot in both cases.
		STAGESELETSMALLCELL_OFFSET_Y = 97.0f * zoomRate;
		if(!appDelegate.isRetina4)
		{
			STAGESELETSMALLCELL_OFFSET_Y -= 22.0f * zoomRate;
		}
		STAGESELETSMALLCELL_SPACE_X = 66.0f * zoomRate;
		STAGESELETSMALLCELL_SPACE_Y = 77.0f * zoomRate;
		if(!appDelegate.isRetina4)
		{
			STAGESELETSMALLCELL_SPACE_Y -= 11.0f * zoomRate;
		}
		STAGESELETSMALLCELL_ROW_CNT = 4;
		STAGESELETSMALLCELL_COLUMN_CNT = 5;
		// 20 cells per page. gameOnTouch uses it to add the page offset to a touched slot, and
		// gameDraw uses it to choose which list entries to show.
		STAGESELETSMALLCELL_PERPAGE_CNT = (short)(STAGESELETSMALLCELL_ROW_CNT * STAGESELETSMALLCELL_COLUMN_CNT);
		
		stageSelectSmallCellWidth = 56.0f * zoomRate;
		stageSelectSmallCellHeight = 56.0f * zoomRate;
		
		stageSelectSmallCellColor0 = 0x00000000;
		stageSelectSmallCellStrokeWidth1 = 0.1f * zoomRate;
		stageSelectSmallCellColor1 = 0xFFFFFFFF;
		stageSelectSmallCellStrokeWidth2 = 1.5f * zoomRate;
		stageSelectSmallCellColor2 = 0xFFFFFFFF;
		stageSelectSmallCellStrokeWidth3 = zoomRate * 2.0f;
		stageSelectSmallCellColor3 = 0xFF000000;
		stageSelectSmallCellRadius = 12.0f * zoomRate;
		stageSelectSmallCellShadowOpacity = zoomRate * 2.0f;
		stageSelectSmallCellShadowOffsetX = 1.0f * zoomRate;
		stageSelectSmallCellShadowOffsetY = 1.0f * zoomRate;
		stageSelectSmallCellShadowColor = 0x99000000;
		
		stageSelectSmallCellTitleLabelString = "";
		stageSelectSmallCellTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		stageSelectSmallCellTitleLabelFontSize = 32.0f * zoomRate;
		stageSelectSmallCellTitleLabelColor0 = 0xFFFFFFFF;
		stageSelectSmallCellTitleLabelStroke1Width = 3.0f * zoomRate;
		stageSelectSmallCellTitleLabelColor1 = 0xFF000000;
		stageSelectSmallCellTitleLabelStroke2Width = zoomRate * 0.0f;
		stageSelectSmallCellTitleLabelColor2 = 0x00000000;
		
		newPaint.setTypeface(stageSelectSmallCellTitleLabelTypeface);
		newPaint.setTextSize(stageSelectSmallCellTitleLabelFontSize);
		
		// Cell-number baseline from the cell top: at zoomRate 1 this is 56 - 32 * 0.75 = 32.
		stageSelectSmallCellTitleLabelOffsetY = (stageSelectSmallCellHeight - stageSelectSmallCellTitleLabelFontSize * 0.75f);
		
		stageSelectSmallCellTimeRectOffsetX = 3.5f * zoomRate;
		stageSelectSmallCellTimeRectOffsetY = 36.0f * zoomRate;
		stageSelectSmallCellTimeRectWidth = 49.0f * zoomRate;
		stageSelectSmallCellTimeRectHeight = 16.0f * zoomRate;
		stageSelectSmallCellTimeRectColor0 = 0x00000000;
		stageSelectSmallCellTimeRectStrokeWidth1 = zoomRate * 0.0f;
		stageSelectSmallCellTimeRectColor1 = 0x00000000;
		stageSelectSmallCellTimeRectStrokeWidth2 = zoomRate * 0.0f;
		stageSelectSmallCellTimeRectColor2 = 0x00000000;
		stageSelectSmallCellTimeRectStrokeWidth3 = zoomRate * 0.0f;
		stageSelectSmallCellTimeRectColor3 = 0x00000000;
		stageSelectSmallCellTimeRectRadius = 8.0f * zoomRate;
		
		stageSelectSmallCellTimeLabelString = "";
		stageSelectSmallCellTimeLabelTypeface = appDelegate.typeface_FONTNAME_00;
		stageSelectSmallCellTimeLabelFontSize = 16.0f * zoomRate;
		stageSelectSmallCellTimeLabelColor0 = 0xFF4D4D4D;
		stageSelectSmallCellTimeLabelStroke1Width = zoomRate * 2.0f;
		stageSelectSmallCellTimeLabelColor1 = 0xFFFFFFFF;
		stageSelectSmallCellTimeLabelStroke2Width = zoomRate * 0.0f;
		stageSelectSmallCellTimeLabelColor2 = 0x00000000;
		
		newPaint.setTypeface(stageSelectSmallCellTimeLabelTypeface);
		newPaint.setTextSize(stageSelectSmallCellTimeLabelFontSize);
		
		// Time text baseline, just above the bottom of the time rect: 36 + 16 - 16 * 0.1 = 50.4 at
		// zoomRate 1. The ':' baseline below is a further 1.6 higher.
		stageSelectSmallCellTimeLabelOffsetY = (stageSelectSmallCellTimeRectOffsetY + stageSelectSmallCellTimeRectHeight) - stageSelectSmallCellTimeLabelFontSize * 0.1f;
		
		// Measures ':' with the time font set just above, so it must follow that
		// setTypeface/setTextSize pair. The result centres the colon horizontally in the 49-unit
		// time rect.
		stageSelectSmallCellTimeLabelDotOffsetX = stageSelectSmallCellTimeRectOffsetX + (stageSelectSmallCellTimeRectWidth - newPaint.measureText(":")) / 2.0f;
		stageSelectSmallCellTimeLabelDotOffsetY = stageSelectSmallCellTimeLabelOffsetY - stageSelectSmallCellTimeLabelFontSize * 0.1f;
		
		lockSmallImageWidth = 56.0f * zoomRate;
		lockSmallImageHeight = 56.0f * zoomRate;
		
		titleLabelString = "";
		
		titleBackRectOffsetX = 60.0f * zoomRate;
		titleBackRectOffsetY = 12.0f * zoomRate;
		titleBackRectWidth = 200.0f * zoomRate;
		titleBackRectHeight = 32.0f * zoomRate;
		titleBackRectColor0 = 0xFFFFFFF0;
		titleBackRectStrokeWidth1 = 0.0f * zoomRate;
		titleBackRectColor1 = 0x00000000;
		titleBackRectStrokeWidth2 = zoomRate * 0.0f;
		titleBackRectColor2 = 0x00000000;
		titleBackRectStrokeWidth3 = zoomRate * 0.0f;
		titleBackRectColor3 = 0x00000000;
		titleBackRectRadius = 18.0f * zoomRate;
		
		titleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		titleLabelFontSize = 28.0f * zoomRate;
		titleLabelColor0 = 0xFFFFFFFF;
		titleLabelStroke1Width = 3.0f * zoomRate;
		titleLabelColor1 = 0xFF000000;
		titleLabelStroke2Width = zoomRate * 0.0f;
		titleLabelColor2 = 0x00000000;
		titleLabelOffsetX = 0.0f * zoomRate;
		titleLabelOffsetY = 0.0f * zoomRate;
		
		newPaint.setTypeface(titleLabelTypeface);
		newPaint.setTextSize(titleLabelFontSize);
		
		titleLabelOffsetX = 0.0f;
		// Title baseline: 12 + 32 - 28 * 0.2 = 38.4 at zoomRate 1. The x offset stays 0 here
		// because it depends on the text, which refresh sets and centres.
		titleLabelOffsetY = (titleBackRectOffsetY +  titleBackRectHeight - titleLabelFontSize * 0.2f);
		
		backButtonWidth = 36.0f * zoomRate;
		backButtonHeight = 36.0f * zoomRate;
		backButtonOffsetX = 10.0f * zoomRate;
		backButtonOffsetY = 10.0f * zoomRate;
		backButtonColor0 = 0xFFFC8602;
		backButtonStrokeWidth1 = 2.0f * zoomRate;
		backButtonColor1 = 0xE5FFFFF0;
		backButtonStrokeWidth2 = 2.0f * zoomRate;
		backButtonColor2 = 0xFF8C644A;
		backButtonStrokeWidth3 = zoomRate * 0.0f;
		backButtonColor3 = 0x00000000;
		backButtonRadius = 12.0f * zoomRate;
		backButtonTitleLabelString = "<";
		backButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		backButtonTitleLabelFontSize = 24.0f * zoomRate;
		backButtonTitleLabelColor0 = 0xFFFFFFFF;
		backButtonTitleLabelStroke1Width = 4.0f * zoomRate;
		backButtonTitleLabelColor1 = 0xFF000000;
		backButtonTitleLabelStroke2Width = 0.0f;
		backButtonTitleLabelColor2 = 0x00000000;
		
		newPaint.setTypeface(backButtonTitleLabelTypeface);
		newPaint.setTextSize(backButtonTitleLabelFontSize);
		
		// Centres the '<' glyph in the back button using its measured width; the baseline sits
		// 0.35 of the font size above the button bottom.
		backButtonTitleLabelOffsetX = backButtonOffsetX + (backButtonWidth - newPaint.measureText(backButtonTitleLabelString)) / 2.0f;
		backButtonTitleLabelOffsetY = backButtonOffsetY + backButtonHeight - backButtonTitleLabelFontSize * 0.35f;
		
		leftButtonWidth = 30.0f * zoomRate;
		leftButtonHeight = 30.0f * zoomRate;
		leftButtonOffsetX = 1.0f * zoomRate;
		// Page buttons sit 263 units down, moved up by appDelegate.offset44 when isRetina4 is
		// false.
		leftButtonOffsetY = 263.0f * zoomRate;
		if(!appDelegate.isRetina4)
		{
			leftButtonOffsetY -= appDelegate.offset44;
		}
		leftButtonColor0 = 0xFFFC8602;
		leftButtonStrokeWidth1 = 2.0f * zoomRate;
		leftButtonColor1 = 0xE5FFFFF0;
		leftButtonStrokeWidth2 = 2.0f * zoomRate;
		leftButtonColor2 = 0xFF8C644A;
		leftButtonStrokeWidth3 = zoomRate * 0.0f;
		leftButtonColor3 = 0x00000000;
		leftButtonRadius = 15.0f * zoomRate;
		leftButtonTitleLabelString = "<";
		leftButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		leftButtonTitleLabelFontSize = 24.0f * zoomRate;
		leftButtonTitleLabelColor0 = 0xFFFFFFFF;
		leftButtonTitleLabelStroke1Width = 4.0f * zoomRate;
		leftButtonTitleLabelColor1 = 0xFF000000;
		leftButtonTitleLabelStroke2Width = 0.0f;
		leftButtonTitleLabelColor2 = 0x00000000;
		
		newPaint.setTypeface(leftButtonTitleLabelTypeface);
		newPaint.setTextSize(leftButtonTitleLabelFontSize);
		
		leftButtonTitleLabelOffsetX = leftButtonOffsetX + (leftButtonWidth - newPaint.measureText(leftButtonTitleLabelString)) / 2.0f;
		leftButtonTitleLabelOffsetY = leftButtonOffsetY + leftButtonHeight - leftButtonTitleLabelFontSize * 0.26f;

		rightButtonWidth = 30.0f * zoomRate;
		rightButtonHeight = 30.0f * zoomRate;
		rightButtonOffsetX = 289.0f * zoomRate;
		rightButtonOffsetY = 263.0f * zoomRate;
		if(!appDelegate.isRetina4)
		{
			rightButtonOffsetY -= appDelegate.offset44;
		}
		rightButtonColor0 = 0xFFFC8602;
		rightButtonStrokeWidth1 = 2.0f * zoomRate;
		rightButtonColor1 = 0xE5FFFFF0;
		rightButtonStrokeWidth2 = 2.0f * zoomRate;
		rightButtonColor2 = 0xFF8C644A;
		rightButtonStrokeWidth3 = zoomRate * 0.0f;
		rightButtonColor3 = 0x00000000;
		rightButtonRadius = 15.0f * zoomRate;
		rightButtonTitleLabelString = ">";
		rightButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		rightButtonTitleLabelFontSize = 24.0f * zoomRate;
		rightButtonTitleLabelColor0 = 0xFFFFFFFF;
		rightButtonTitleLabelStroke1Width = 4.0f * zoomRate;
		rightButtonTitleLabelColor1 = 0xFF000000;
		rightButtonTitleLabelStroke2Width = 0.0f;
		rightButtonTitleLabelColor2 = 0x00000000;
		
		newPaint.setTypeface(rightButtonTitleLabelTypeface);
		newPaint.setTextSize(rightButtonTitleLabelFontSize);
		
		// The '>' is centred the same way as the left arrow but shifted one unit further right.
		rightButtonTitleLabelOffsetX = rightButtonOffsetX + 1.0f * zoomRate + (rightButtonWidth - newPaint.measureText(rightButtonTitleLabelString)) / 2.0f;
		rightButtonTitleLabelOffsetY = rightButtonOffsetY + rightButtonHeight - rightButtonTitleLabelFontSize * 0.26f;

		buttonShadowOpacity = zoomRate * 2.0f;
		buttonShadowOffsetX = zoomRate * 0.0f;
		buttonShadowOffsetY = 1.0f * zoomRate;
		buttonShadowColor = 0x99000000;
		// Created last. gameDraw needs it for the frame outline, and onDestroy sets it back to
		// null.
		myDraw = new MyDraw();
	}

	/**
	 * Points the grid at the small stages of big stage _index, applies that stage's colour theme
	 * and resets to page 0. An index outside the saved list, or a missing entry or list, leaves
	 * smallStagesArrayList null, so the grid is blank and untappable while the title still shows
	 * _index + 1.
	 */
	public void refresh(short _index)
	{
		smallStagesArrayList = null;
		// All four conditions must hold before get is called; the index is checked against the
		// list size, so an out-of-range value cannot throw here.
		if(appDelegate.savesDictionary != null && appDelegate.savesDictionary.scoreHistorysArrayList != null && _index >= 0 && _index < appDelegate.savesDictionary.scoreHistorysArrayList.size())
		{
			BigStageDictionary bigStageDictionary = appDelegate.savesDictionary.scoreHistorysArrayList.get(_index);
			if(bigStageDictionary != null && bigStageDictionary.smallStagesArrayList != null)
			{
				smallStagesArrayList = bigStageDictionary.smallStagesArrayList;
			}
		}
		
		// Indices 0 to 8 each set the background, cell colours 0 and 3 and the time rect fill. Any
		// other index keeps the colours from the previous call, or the transparent background from
		// the constructor.
		if(_index == 0)
		{
			this.backViewColor = 0xFFFFF383;
			
			this.stageSelectSmallCellColor0 = 0xE6EDB445;
			this.stageSelectSmallCellColor3 = 0x99FECA4C;
			this.stageSelectSmallCellTimeRectColor0 = 0x80FFFFFF;
		}
		else if(_index == 1)
		{
			this.backViewColor = 0xFF90D2FF;
			
			this.stageSelectSmallCellColor0 = 0xE64D73CD;
			this.stageSelectSmallCellColor3 = 0xFF90D2FF;
			this.stageSelectSmallCellTimeRectColor0 = 0x4DFFFFFF;
		}
		else if(_index == 2)
		{
			this.backViewColor = 0xFFF49B9B;
			
			this.stageSelectSmallCellColor0 = 0xB3FF0000;
			this.stageSelectSmallCellColor3 = 0x99FF331E;
			this.stageSelectSmallCellTimeRectColor0 = 0x80FFFFFF;
		}
		else if(_index == 3)
		{
			this.backViewColor = 0xFFFFCDFF;
			
			this.stageSelectSmallCellColor0 = 0xB3F170AB;
			this.stageSelectSmallCellColor3 = 0x99F88CC7;
			this.stageSelectSmallCellTimeRectColor0 = 0x80FFFFFF;
		}
		else if(_index == 4)
		{
			this.backViewColor = 0xFFFFBF88;
			
			this.stageSelectSmallCellColor0 = 0xE6F36622;
			this.stageSelectSmallCellColor3 = 0x99F88046;
			this.stageSelectSmallCellTimeRectColor0 = 0x80FFFFFF;
		}
		else if(_index == 5)
		{
			this.backViewColor = 0xFF95BC96;
			
			this.stageSelectSmallCellColor0 = 0xB3006D00;
			this.stageSelectSmallCellColor3 = 0x99008F00;
			this.stageSelectSmallCellTimeRectColor0 = 0x80FFFFFF;
		}
		else if(_index == 6)
		{
			this.backViewColor = 0xFFC88FD8;
			
			this.stageSelectSmallCellColor0 = 0xB392288F;
			this.stageSelectSmallCellColor3 = 0x99B64DB2;
			this.stageSelectSmallCellTimeRectColor0 = 0x80FFFFFF;
		}
		else if(_index == 7)
		{
			this.backViewColor = 0xFF969696;
			
			this.stageSelectSmallCellColor0 = 0xB3000000;
			this.stageSelectSmallCellColor3 = 0x993C3C3C;
			this.stageSelectSmallCellTimeRectColor0 = 0x80FFFFFF;
		}
		else if(_index == 8)
		{
			this.backViewColor = 0xFFF3C296;
			
			this.stageSelectSmallCellColor0 = 0xB3926841;
			this.stageSelectSmallCellColor3 = 0x99A67A52;
			this.stageSelectSmallCellTimeRectColor0 = 0x80FFFFFF;
		}
		
		Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		
		// The title is the Level string resource, a space and the 1-based index; index 2, for
		// example, ends in " 3". It is then centred inside the 200-unit title rect.
		titleLabelString = appDelegate.getResources().getString(R.string.Level) + " " + (_index + 1);
		
		newPaint.setTypeface(titleLabelTypeface);
		newPaint.setTextSize(titleLabelFontSize);

		titleLabelOffsetX = titleBackRectOffsetX + (titleBackRectWidth - newPaint.measureText(titleLabelString)) / 2.0f;
		
		// Each refresh starts on the first page, which also hides the left button.
		changPageIndex((short)0);
	}
	
	/**
	 * Clamps the page to 0..3 and shows both page buttons except at an end: page 0 hides left and
	 * page 3 hides right. A request for 5, for example, yields page 3 with the right button
	 * hidden. The upper limit is fixed and does not depend on how many stages the list holds.
	 */
	public void changPageIndex(short _pageIndex)
	{
		leftButtonStatus = 0;
		rightButtonStatus = 0;
		
		pageIndex = _pageIndex;
		
		if(pageIndex <= 0)
		{
			pageIndex = 0;
			leftButtonStatus = -1;
		}
		else if(pageIndex >= 3)
		{
			pageIndex = 3;
			rightButtonStatus = -1;
		}
	}
	
	/**
	 * Recycles the lock bitmap unless it is already recycled, then drops the reference so gameDraw
	 * stops drawing it. With nothing loaded the call does nothing.
	 */
	public void clearBitmap()
	{
		if(egg_lock_Bitmap != null)
		{
			if(!egg_lock_Bitmap.isRecycled())
    		{
				egg_lock_Bitmap.recycle();
    		}
			egg_lock_Bitmap = null;
		}
	}
	
	/**
	 * Reloads the lock image from assets, downsampled by the factor appDelegate.getBitmapScale
	 * returns for the image's natural width and finalWidth. The old bitmap is released first, and
	 * an IOException is ignored, so on failure the field stays null and cells are drawn without
	 * the image.
	 */
	public void refreshBitmap()
	{
		clearBitmap();
		
		if(appDelegate != null)
		{
			AssetManager am = appDelegate.getAssets();
			
			// first pass reads only the image bounds to pick a sample size
			BitmapFactory.Options optionsBounds = new BitmapFactory.Options();
			optionsBounds.inJustDecodeBounds = true;
			BitmapFactory.Options optionsRealDecode = new BitmapFactory.Options();
			optionsRealDecode.inJustDecodeBounds = false;
			optionsRealDecode.inPurgeable = true;
			optionsRealDecode.inInputShareable = true;
			
			try
			{
				InputStream inputStream = am.open("png/MainGame/egg_lock.png");
				// Bounds-only decode: it fills outWidth without allocating pixels, and that width
				// feeds the sample size below.
				BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, optionsBounds);
				inputStream.close();
				// The bounds pass consumed the first stream, so the asset is opened a second time
				// for the real decode.
				inputStream = am.open("png/MainGame/egg_lock.png");
				int bitmapScale = appDelegate.getBitmapScale(optionsBounds.outWidth, finalWidth);
				optionsRealDecode.inSampleSize = bitmapScale;
				egg_lock_Bitmap = BitmapFactory.decodeStream(inputStream, null, optionsRealDecode);
				inputStream.close();
			}
			catch(IOException ioe) 
			{
			}
		}
	}
	
	/**
	 * Handles only ACTION_DOWN and returns true when the touch lands on an active target. The
	 * target is stored in touchButtonIndex, and doClick is posted 100 ms later for buttons and 200
	 * ms later for cells, leaving time for gameDraw to show the pressed overlay. The tests run in
	 * order: above the frame only the back button is tried, then the strip up to the left button's
	 * right edge, then the strip from the right button's left edge, and only the rest reaches the
	 * grid.
	 */
	public boolean gameOnTouch(MotionEvent event)
	{
		boolean toDo = false;
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Clears any earlier press first. A doClick that is already posted acts on whatever
			// touchButtonIndex holds when it runs, not on the target it was posted for.
			unclickAllButton();
			
			if(event.getY() < BIGBACKVIEW_OFFSET_Y)
			{
				if(backButtonStatus == 0)
				{
					if(event.getY() > backButtonOffsetY && event.getY() < backButtonOffsetY + backButtonHeight)
					{
						if(event.getX() > backButtonOffsetX && event.getX() < backButtonOffsetX + backButtonWidth)
						{
							touchButtonIndex = 1000;
							
							// new Handler() binds to the calling thread's looper, so doClick runs
							// on the thread that delivered the touch.
							Handler handler = new Handler();
			    	    	handler.postDelayed(new Runnable()
			    	    	{
			    	    		public void run()
			    	    		{
			    	    			doClick();
			    	    		}
			    	    	}, 100);
			    	    	
							toDo = true;
						}
					}
				}
			}
			else if(event.getX() <= leftButtonOffsetX + leftButtonWidth)
			{
				// This strip is claimed even when leftButtonStatus is -1, so a touch here never
				// reaches the grid.
				if(leftButtonStatus == 0)
				{
					if(event.getY() > leftButtonOffsetY && event.getY() < leftButtonOffsetY + leftButtonHeight)
					{
						touchButtonIndex = 1001;
						
						Handler handler = new Handler();
		    	    	handler.postDelayed(new Runnable()
		    	    	{
		    	    		public void run()
		    	    		{
		    	    			doClick();
		    	    		}
		    	    	}, 100);
		    	    	
						toDo = true;
					}
				}
			}
			else if(event.getX() >= rightButtonOffsetX)
			{
				// As with the left strip, a touch here never reaches the grid even when the right
				// button is hidden.
				if(rightButtonStatus == 0)
				{
					if(event.getY() > rightButtonOffsetY && event.getY() < rightButtonOffsetY + rightButtonHeight)
					{
						touchButtonIndex = 1002;
						
						Handler handler = new Handler();
		    	    	handler.postDelayed(new Runnable()
		    	    	{
		    	    		public void run()
		    	    		{
		    	    			doClick();
		    	    		}
		    	    	}, 100);
		    	    	
						toDo = true;
					}
				}
			}
			else
			{
				if(smallStagesArrayList != null)
				{
					short finalIndex = -1;
		    		
		    		// Grid hit test traced at zoomRate 1 with isRetina4. A touch at (150, 200)
		    		// gives nowX 117, xIndex 1 and offsetX 51 (inside the 56-wide cell), then nowY
		    		// 103, yIndex 1 and offsetY 26. The slot is 1 + 1 * 4 = 5, and on page 1 the
		    		// stage index becomes 25.
		    		float nowX = event.getX() - this.STAGESELETSMALLCELL_OFFSET_X;
		    		// The cast truncates toward zero, so a touch up to one spacing left of the
		    		// grid also gives slot 0. The offsetX >= 0 test rejects it, because % keeps
		    		// the sign of nowX; the same holds for nowY below.
		    		short xIndex = (short)(nowX / this.STAGESELETSMALLCELL_SPACE_X);
		    		
		    		if(xIndex >= 0 && xIndex < STAGESELETSMALLCELL_ROW_CNT)
		    		{
		    			float offsetX = nowX % STAGESELETSMALLCELL_SPACE_X;
		    			if(offsetX >= 0 && offsetX <= stageSelectSmallCellWidth)
		    			{
		    				float nowY = event.getY() - this.STAGESELETSMALLCELL_OFFSET_Y;
		    				
		    				short yIndex = (short)(nowY / this.STAGESELETSMALLCELL_SPACE_Y);
		    				
		    				if(yIndex >= 0 && yIndex < STAGESELETSMALLCELL_COLUMN_CNT)
		    				{
		    					float offsetY = nowY % STAGESELETSMALLCELL_SPACE_Y;
		    					if(offsetY >= 0 && offsetY <= stageSelectSmallCellHeight)
		    					{
		    						// Both slot bounds are already checked, so finalIndex is 0..19
		    						// here and the range checks below do not change it.
		    						finalIndex = (short)(xIndex + yIndex * this.STAGESELETSMALLCELL_ROW_CNT);
		    						if(finalIndex < 0)
		    						{
		    							finalIndex = -1;
		    						}
		    						else if(finalIndex >= this.STAGESELETSMALLCELL_PERPAGE_CNT)
		    						{
		    							finalIndex = -1;
		    						}
		    					}
		    				}
		    			}
		    		}
		    		if(finalIndex >= 0)
		    		{
		    			// Turns the page slot into an absolute list index; on a partly filled last
		    			// page, slots past the end of the list fail the size check.
		    			finalIndex += pageIndex * this.STAGESELETSMALLCELL_PERPAGE_CNT;
		    			if(finalIndex >= 0 && finalIndex < smallStagesArrayList.size())
		    			{
		    				SmallStageDictionary smallStageDictionary = smallStagesArrayList.get(finalIndex);
		    				// Only entries with a used time of 0 or more respond. A negative used
		    				// time gets the grey cell with egg_lock_Bitmap in gameDraw and is not
		    				// tappable.
		    				if(smallStageDictionary != null && smallStageDictionary.getUsedTime() >= 0.0f)
		    				{
		    					touchButtonIndex = finalIndex;
		    					
		    					Handler handler = new Handler();
			    	    		handler.postDelayed(new Runnable()
			    	    		{
			    	    			public void run()
			    	    			{
			    	    				doClick();
			    	    			}
			    	    		}, 200);
			    		    	  
		    					toDo = true;
		    				}
		    			}
		    		}
				}
			}
		}
		
		return toDo;
	}

	public void unclickAllButton()
	{
		touchButtonIndex = -1;
	}
	
	/**
	 * Formats seconds as two-digit minutes, a space and two-digit seconds; the space leaves room
	 * for the ':' that gameDraw draws separately at a fixed position. The cast binds before / and
	 * %, so the float is truncated first: 125.7 becomes 125, which gives "02 05". Minutes reach
	 * three digits from 6000 seconds, and the result stays in stageSelectSmallCellTimeLabelString
	 * for gameDraw.
	 */
	public void changeTimeLabelString(float _usedTimeFloat)
	{
    		stageSelectSmallCellTimeLabelString = "";

    		int usedTimeMinInt = (int)_usedTimeFloat / 60;
    		if(usedTimeMinInt < 10)
    		{
    			stageSelectSmallCellTimeLabelString += "0";
    		}
    		stageSelectSmallCellTimeLabelString += usedTimeMinInt + " ";
    		
    		int usedTimeSecInt = (int)_usedTimeFloat % 60; 
    		if(usedTimeSecInt < 10)
    		{
    			stageSelectSmallCellTimeLabelString += "0";
    		}
    		stageSelectSmallCellTimeLabelString += usedTimeSecInt;
	}
	
	/**
	 * Acts on touchButtonIndex as it stands when the delayed post fires, then clears it. Back
	 * calls backToStageSelectBigFromStageSelectSmall on the controller. Left and right play sound
	 * 3 and step the page, which changPageIndex clamps while updating which page buttons show. Any
	 * other index inside the list goes to readyGoToMainGameViewController. Nothing happens once
	 * onDestroy has cleared appDelegate.
	 */
	public void doClick()
	{
		if(appDelegate != null)
		{
			if(touchButtonIndex == 1000)
			{
				if(stageSelectSmallViewController != null)
				{
					stageSelectSmallViewController.backToStageSelectBigFromStageSelectSmall();
				}
			}
			else if(touchButtonIndex == 1001)
			{
				appDelegate.doSoundPoolPlay(3);
				changPageIndex((short)(pageIndex - 1));
			}
			else if(touchButtonIndex == 1002)
			{
				appDelegate.doSoundPoolPlay(3);
				changPageIndex((short)(pageIndex + 1));
			}
			else
			{
				if(smallStagesArrayList != null)
				{
					// A value of -1, left by an earlier unclickAllButton, falls through to here
					// and this bounds check drops it.
					if(touchButtonIndex >= 0 && touchButtonIndex < smallStagesArrayList.size())
					{
						stageSelectSmallViewController.readyGoToMainGameViewController(touchButtonIndex);
					}
				}
			}
			
			unclickAllButton();
		}
	}
	
	/**
	 * Paints back to front: cleared canvas, background colour, frame, the current page of cells,
	 * title, visible buttons with their pressed overlays, and last the fade overlay, which
	 * therefore covers everything.
	 */
	public void gameDraw(Canvas canvas)
	{
		if(appDelegate != null)
		{
			// Clears to transparent first. The background fill after it is itself transparent
			// until refresh has chosen a theme for an index from 0 to 8.
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			
			Paint bitmapPaint = new Paint();
			
			// bitmapPaint is reused for the background, the lock image and the fade, and each use
			// sets the colour or alpha it needs.
			bitmapPaint.setColor(backViewColor);
			canvas.drawRect(0.0f, 0.0f, finalWidth, finalHeight, bitmapPaint);
			
			
			myDraw.drawOnlyStrokeRect(canvas, BIGBACKVIEW_OFFSET_X, BIGBACKVIEW_OFFSET_Y, BIGBACKVIEW_WIDTH, BIGBACKVIEW_HEIGHT, 
					backViewColor0, backViewStrokeWidth1, backViewColor1, backViewStrokeWidth2, 
					backViewColor2, backViewStrokeWidth3, backViewColor3, backViewRadius);
			
			
			if(smallStagesArrayList != null)
			{
				// Shows up to 20 entries starting at pageIndex * 20, clamped to the list. With 45
				// stages, page 2 shows 40..44. If the start is past the end it falls back to the
				// last entry: 30 stages on page 3 give only entry 29, drawn in slot 9. An empty
				// list draws nothing.
				int draIndexMin = pageIndex * STAGESELETSMALLCELL_PERPAGE_CNT;
				if(draIndexMin >= smallStagesArrayList.size())
				{
					draIndexMin = smallStagesArrayList.size() - 1;
				}
				if(draIndexMin < 0)
				{
					draIndexMin = 0;
				}
				int draIndexMax = draIndexMin + STAGESELETSMALLCELL_PERPAGE_CNT;
				if(draIndexMax < 0)
				{
					draIndexMax = 0;
				}
				else if(draIndexMax > smallStagesArrayList.size())
				{
					draIndexMax = smallStagesArrayList.size();
				}
				
				for(int i = draIndexMin; i < draIndexMax; i++)
				{
					SmallStageDictionary smallStageDictionary = smallStagesArrayList.get(i);
					if(smallStageDictionary != null)
					{
						short stageIndex = (short)(i%this.STAGESELETSMALLCELL_PERPAGE_CNT);
						float stageSelectSmallCellOffsetX = STAGESELETSMALLCELL_OFFSET_X + (stageIndex%this.STAGESELETSMALLCELL_ROW_CNT) * STAGESELETSMALLCELL_SPACE_X;
						float stageSelectSmallCellOffsetY = STAGESELETSMALLCELL_OFFSET_Y + (int)(stageIndex/this.STAGESELETSMALLCELL_ROW_CNT) * STAGESELETSMALLCELL_SPACE_Y;
						
						float smallStageUsedTime = smallStageDictionary.getUsedTime();
						// A negative used time draws the cell in fixed greys with the lock image
						// at alpha 153, and no number or time.
						if(smallStageUsedTime < 0.0f)
						{
							MyDraw.drawStrokeRectWithShadow(canvas, stageSelectSmallCellOffsetX, stageSelectSmallCellOffsetY, 
									stageSelectSmallCellWidth, stageSelectSmallCellHeight, 
									0xFFA2A2A2, stageSelectSmallCellStrokeWidth1, stageSelectSmallCellColor1, 
									stageSelectSmallCellStrokeWidth2, stageSelectSmallCellColor2, 
									stageSelectSmallCellStrokeWidth3, 0xFFBDBDBD, stageSelectSmallCellRadius,
									stageSelectSmallCellShadowOpacity, stageSelectSmallCellShadowOffsetX, stageSelectSmallCellShadowOffsetY, stageSelectSmallCellShadowColor);
							
							if(egg_lock_Bitmap != null)
							{
								bitmapPaint.setAlpha(153);
								canvas.drawBitmap(egg_lock_Bitmap, new Rect(0,0,egg_lock_Bitmap.getWidth(),egg_lock_Bitmap.getHeight()), new Rect((int)(stageSelectSmallCellOffsetX), (int)(stageSelectSmallCellOffsetY), (int)(lockSmallImageWidth + stageSelectSmallCellOffsetX), (int)(lockSmallImageHeight + stageSelectSmallCellOffsetY)), bitmapPaint);
							}
						}
						else
						{
							//cell&rect draw
							MyDraw.drawStrokeRectWithShadow(canvas, stageSelectSmallCellOffsetX, stageSelectSmallCellOffsetY, 
									stageSelectSmallCellWidth, stageSelectSmallCellHeight, 
									stageSelectSmallCellColor0, stageSelectSmallCellStrokeWidth1, stageSelectSmallCellColor1, 
									stageSelectSmallCellStrokeWidth2, stageSelectSmallCellColor2, 
									stageSelectSmallCellStrokeWidth3, stageSelectSmallCellColor3, stageSelectSmallCellRadius,
									stageSelectSmallCellShadowOpacity, stageSelectSmallCellShadowOffsetX, stageSelectSmallCellShadowOffsetY, stageSelectSmallCellShadowColor);
							
							//titleLabel
							Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
							
							// Cell numbers are 1-based absolute indices, so page 1 starts at 21.
							stageSelectSmallCellTitleLabelString = "" + (i + 1);
							
							newPaint.setTypeface(stageSelectSmallCellTitleLabelTypeface);
							newPaint.setTextSize(stageSelectSmallCellTitleLabelFontSize);

							float drawStageSelectSmallCellTitleLabelOffsetX = stageSelectSmallCellOffsetX + (stageSelectSmallCellWidth - newPaint.measureText(stageSelectSmallCellTitleLabelString)) / 2.0f;
							float drawStageSelectSmallCellTitleLabelOffsetY = stageSelectSmallCellOffsetY + stageSelectSmallCellTitleLabelOffsetY;
							
							MyDraw.drawStrokeText(canvas, drawStageSelectSmallCellTitleLabelOffsetX, drawStageSelectSmallCellTitleLabelOffsetY, 
									stageSelectSmallCellTitleLabelTypeface, stageSelectSmallCellTitleLabelString, stageSelectSmallCellTitleLabelFontSize, 
									stageSelectSmallCellTitleLabelColor0, stageSelectSmallCellTitleLabelStroke1Width, stageSelectSmallCellTitleLabelColor1, 
									stageSelectSmallCellTitleLabelStroke2Width, stageSelectSmallCellTitleLabelColor2);
							
							//time rect
							MyDraw.drawStrokeRect(canvas, stageSelectSmallCellOffsetX + stageSelectSmallCellTimeRectOffsetX, stageSelectSmallCellOffsetY + stageSelectSmallCellTimeRectOffsetY, 
									stageSelectSmallCellTimeRectWidth, stageSelectSmallCellTimeRectHeight, 
									stageSelectSmallCellTimeRectColor0, stageSelectSmallCellTimeRectStrokeWidth1, stageSelectSmallCellTimeRectColor1, 
									stageSelectSmallCellTimeRectStrokeWidth2, stageSelectSmallCellTimeRectColor2, 
									stageSelectSmallCellTimeRectStrokeWidth3, stageSelectSmallCellTimeRectColor3, stageSelectSmallCellTimeRectRadius);
							
							
							// A used time of exactly zero shows "-" instead of a time; a positive
							// time shows the minutes and seconds with the colon drawn over the
							// gap.
							if(smallStageUsedTime > 0.0f)
							{
								//time label
								changeTimeLabelString(smallStageUsedTime);
								
								newPaint.setTypeface(stageSelectSmallCellTimeLabelTypeface);
								newPaint.setTextSize(stageSelectSmallCellTimeLabelFontSize);

								float drawStageSelectSmallCellTimeLabelOffsetX = stageSelectSmallCellTimeRectOffsetX + stageSelectSmallCellOffsetX + (stageSelectSmallCellTimeRectWidth - newPaint.measureText(stageSelectSmallCellTimeLabelString)) / 2.0f;
								float drawStageSelectSmallCellTimeLabelOffsetY = stageSelectSmallCellOffsetY + stageSelectSmallCellTimeLabelOffsetY;
								
								MyDraw.drawStrokeText(canvas, drawStageSelectSmallCellTimeLabelOffsetX, drawStageSelectSmallCellTimeLabelOffsetY, 
										stageSelectSmallCellTimeLabelTypeface, stageSelectSmallCellTimeLabelString, stageSelectSmallCellTimeLabelFontSize, 
										stageSelectSmallCellTimeLabelColor0, stageSelectSmallCellTimeLabelStroke1Width, stageSelectSmallCellTimeLabelColor1, 
										stageSelectSmallCellTimeLabelStroke2Width, stageSelectSmallCellTimeLabelColor2);
								
								float drawStageSelectSmallCellTimeLabelOffsetXDot = stageSelectSmallCellOffsetX + stageSelectSmallCellTimeLabelDotOffsetX;
								float drawStageSelectSmallCellTimeLabelOffsetYDot = stageSelectSmallCellOffsetY + stageSelectSmallCellTimeLabelDotOffsetY;
								
								MyDraw.drawStrokeText(canvas, drawStageSelectSmallCellTimeLabelOffsetXDot, drawStageSelectSmallCellTimeLabelOffsetYDot, 
										stageSelectSmallCellTimeLabelTypeface, ":", stageSelectSmallCellTimeLabelFontSize, 
										stageSelectSmallCellTimeLabelColor0, stageSelectSmallCellTimeLabelStroke1Width, stageSelectSmallCellTimeLabelColor1, 
										stageSelectSmallCellTimeLabelStroke2Width, stageSelectSmallCellTimeLabelColor2);
							}
							else
							{
								stageSelectSmallCellTimeLabelString = "-";
								
								newPaint.setTypeface(stageSelectSmallCellTimeLabelTypeface);
								newPaint.setTextSize(stageSelectSmallCellTimeLabelFontSize);

								float drawStageSelectSmallCellTimeLabelOffsetX = stageSelectSmallCellTimeRectOffsetX + stageSelectSmallCellOffsetX + (stageSelectSmallCellTimeRectWidth - newPaint.measureText(stageSelectSmallCellTimeLabelString)) / 2.0f;
								float drawStageSelectSmallCellTimeLabelOffsetY = stageSelectSmallCellOffsetY + stageSelectSmallCellTimeLabelOffsetY;
								
								MyDraw.drawStrokeText(canvas, drawStageSelectSmallCellTimeLabelOffsetX, drawStageSelectSmallCellTimeLabelOffsetY, 
										stageSelectSmallCellTimeLabelTypeface, stageSelectSmallCellTimeLabelString, stageSelectSmallCellTimeLabelFontSize, 
										stageSelectSmallCellTimeLabelColor0, stageSelectSmallCellTimeLabelStroke1Width, stageSelectSmallCellTimeLabelColor1, 
										stageSelectSmallCellTimeLabelStroke2Width, stageSelectSmallCellTimeLabelColor2);
							}
							
							// Pressed overlay. touchButtonIndex holds the absolute index, so it is
							// compared with i directly.
							if(touchButtonIndex == i)
							{
								MyDraw.drawStrokeRect(canvas, stageSelectSmallCellOffsetX, stageSelectSmallCellOffsetY, 
										stageSelectSmallCellWidth, stageSelectSmallCellHeight, 
										0x55000000, 0.0f, 0, 
										0.0f, 0, 
										0.0f, 0, stageSelectSmallCellRadius);
							}
						}
					}
				}
			}
			
			MyDraw.drawStrokeRect(canvas, titleBackRectOffsetX, titleBackRectOffsetY, 
					titleBackRectWidth, titleBackRectHeight, 
					titleBackRectColor0, titleBackRectStrokeWidth1, titleBackRectColor1, 
					titleBackRectStrokeWidth2, titleBackRectColor2, 
					titleBackRectStrokeWidth3, titleBackRectColor3, titleBackRectRadius);
			
			
			MyDraw.drawStrokeText(canvas, titleLabelOffsetX, titleLabelOffsetY, titleLabelTypeface, titleLabelString, 
					titleLabelFontSize, 
					titleLabelColor0, titleLabelStroke1Width, titleLabelColor1, 
					titleLabelStroke2Width, titleLabelColor2);
			
			// Each button is drawn only while its status is 0, the same condition gameOnTouch
			// checks before accepting a tap.
			if(backButtonStatus == 0)
			{
				MyDraw.drawStrokeRectWithShadow(canvas, backButtonOffsetX, backButtonOffsetY, 
						backButtonWidth, backButtonHeight, 
						backButtonColor0, backButtonStrokeWidth1, backButtonColor1, 
						backButtonStrokeWidth2, backButtonColor2, 
						backButtonStrokeWidth3, backButtonColor3, backButtonRadius,
						buttonShadowOpacity, buttonShadowOffsetX, buttonShadowOffsetY, buttonShadowColor);
				
				MyDraw.drawStrokeText(canvas, backButtonTitleLabelOffsetX, backButtonTitleLabelOffsetY, backButtonTitleLabelTypeface, backButtonTitleLabelString, 
						backButtonTitleLabelFontSize, 
						backButtonTitleLabelColor0, backButtonTitleLabelStroke1Width, backButtonTitleLabelColor1, 
						backButtonTitleLabelStroke2Width, backButtonTitleLabelColor2);
				
				// The button stays darkened from ACTION_DOWN until doClick clears
				// touchButtonIndex.
				if(touchButtonIndex == 1000)
				{
					MyDraw.drawStrokeRect(canvas, backButtonOffsetX, backButtonOffsetY, 
							backButtonWidth, backButtonHeight, 
							0x55000000, 0.0f, 0, 
							0.0f, 0, 
							0.0f, 0, backButtonRadius);
				}
			}
			
			if(leftButtonStatus == 0)
			{
				MyDraw.drawStrokeRectWithShadow(canvas, leftButtonOffsetX, leftButtonOffsetY, 
						leftButtonWidth, leftButtonHeight, 
						leftButtonColor0, leftButtonStrokeWidth1, leftButtonColor1, 
						leftButtonStrokeWidth2, leftButtonColor2, 
						leftButtonStrokeWidth3, leftButtonColor3, leftButtonRadius,
						buttonShadowOpacity, buttonShadowOffsetX, buttonShadowOffsetY, buttonShadowColor);
				
				MyDraw.drawStrokeText(canvas, leftButtonTitleLabelOffsetX, leftButtonTitleLabelOffsetY, leftButtonTitleLabelTypeface, leftButtonTitleLabelString, 
						leftButtonTitleLabelFontSize, 
						leftButtonTitleLabelColor0, leftButtonTitleLabelStroke1Width, leftButtonTitleLabelColor1, 
						leftButtonTitleLabelStroke2Width, leftButtonTitleLabelColor2);
				
				if(touchButtonIndex == 1001)
				{
					MyDraw.drawStrokeRect(canvas, leftButtonOffsetX, leftButtonOffsetY, 
							leftButtonWidth, leftButtonHeight, 
							0x55000000, 0.0f, 0, 
							0.0f, 0, 
							0.0f, 0, leftButtonRadius);
				}
			}
			
			if(rightButtonStatus == 0)
			{
				MyDraw.drawStrokeRectWithShadow(canvas, rightButtonOffsetX, rightButtonOffsetY, 
						rightButtonWidth, rightButtonHeight, 
						rightButtonColor0, rightButtonStrokeWidth1, rightButtonColor1, 
						rightButtonStrokeWidth2, rightButtonColor2, 
						rightButtonStrokeWidth3, rightButtonColor3, rightButtonRadius,
						buttonShadowOpacity, buttonShadowOffsetX, buttonShadowOffsetY, buttonShadowColor);
				
				MyDraw.drawStrokeText(canvas, rightButtonTitleLabelOffsetX, rightButtonTitleLabelOffsetY, rightButtonTitleLabelTypeface, rightButtonTitleLabelString, 
						rightButtonTitleLabelFontSize, 
						rightButtonTitleLabelColor0, rightButtonTitleLabelStroke1Width, rightButtonTitleLabelColor1, 
						rightButtonTitleLabelStroke2Width, rightButtonTitleLabelColor2);
				
				if(touchButtonIndex == 1002)
				{
					MyDraw.drawStrokeRect(canvas, rightButtonOffsetX, rightButtonOffsetY, 
							rightButtonWidth, rightButtonHeight, 
							0x55000000, 0.0f, 0, 
							0.0f, 0, 
							0.0f, 0, rightButtonRadius);
				}
			}
			
			if(fadeFrontViewAlpha > 0)
			{
				bitmapPaint.setColor(0xFF000000);
				// Alpha above 255 is capped; the colour is set to opaque black first because the
				// lock image may have left alpha 153 on this paint.
				if(fadeFrontViewAlpha > 255)
				{
					bitmapPaint.setAlpha(255);
				}
				else
				{
					bitmapPaint.setAlpha(fadeFrontViewAlpha);
				}
				canvas.drawRect(0.0f, 0.0f, finalWidth, finalHeight, bitmapPaint);
			}
		}
	}
	
	/**
	 * Releases the lock bitmap and drops every reference. Afterwards gameDraw and doClick return
	 * at once because appDelegate is null, and refreshBitmap does nothing.
	 */
	public void onDestroy()
	{
		clearBitmap();
		myDraw = null;
		smallStagesArrayList = null;
		stageSelectSmallViewController = null;
		appDelegate = null;
	}
}
