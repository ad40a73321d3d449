/*
 * Builds and paints the screen of a single mini-game: a background, a message box with three text
 * lines, a shaking item, an egg picture, a dated result card with one of fifteen character
 * pictures, three share buttons, and start, restart and back buttons. The constructor converts a
 * 320 by 568 design layout into pixels with zoomRate and loads the character pictures, while
 * refreshBitmap loads the remaining images and must run before they can appear.
 * Game0ViewController drives it: its nowStatus decides what gameDraw paints and which buttons
 * gameOnTouch accepts, and presses go back to it through doButtonClick. game0ResultViewRand picks
 * what the status 4 result card shows, and onDestroy frees the images and drops the collaborators.
 */
package com.calrora.gamepage.game0;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;

import com.calrora.custom.MyDraw;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps layout, colour and state in public fields next to the drawing code, so the controller can
 * adjust them between frames; once the constructor has run, every position and size is in pixels
 * rather than design units.
 */
public class Game0BackView {

	/**
	 * Number of character pictures the constructor tries to load, as character_0_1_0_0 up to
	 * character_0_1_0_14. Result numbers index into that list, so every resultNum chosen by
	 * game0ResultViewRand must stay below this count; the highest one used is 14.
	 */
	public short		CHARACTE_ALL_CNT	= 15;
	
	/**
	 * Canvas size in pixels. gameDraw fills its full-screen overlays over 0..finalWidth by
	 * 0..finalHeight, and refreshBitmap passes finalWidth when it sizes each image.
	 */
	public float		finalWidth			= 0.0f;
	public float		finalHeight			= 0.0f;
	/**
	 * Pixels per design unit. The constructor multiplies every layout value written for the 320 by
	 * 568 design by this, e.g. a 90-unit button at zoomRate 2 becomes 180 px wide.
	 */
	public float		zoomRate			= 1.0f;
	
	/**
	 * Index into the character list for the result card, or -1 for none; game0ResultViewRand
	 * always replaces it with a value from 0 to 14.
	 */
	public short		resultNum			= -1;
	/**
	 * Colour and alpha of the full-screen tint painted in status 4, and alpha of the shadow under
	 * the result character; game0ResultViewRand picks all three together with resultNum.
	 */
	public int			resultBackColor		= 0;
	public short		resultBackAlpha		= 0;
	public short		characterShadowAlpha= 0;
	
	/**
	 * Code of the button being held: 0 start, 1 restart, 10, 11 and 12 for the facebook, line and
	 * mail fields, 99 back, -1 none. gameDraw darkens the matching button and doClick dispatches
	 * the code to the controller.
	 */
	private short		selectedButtonIndex = -1;
	/**
	 * Set to 0 when a press lands on a button and back to -1 whenever the selection is cleared.
	 */
	private short		buttonClickCnt		= -1;
	/**
	 * Visibility flags for the buttons: 0 means drawn, -1 means hidden. For the line button, 0
	 * also means its area accepts presses. The constructor turns only the back button on.
	 */
	public  short		backButtonStatus	= -1;
	public  short		startButtonStatus	= -1;
	public  short		restartButtonStatus	= -1;
	public  short		facebookButtonStatus= -1;
	public  short		lineButtonStatus	= -1;
	public  short		mailButtonStatus	= -1;
	
	/**
	 * Alpha of the black layer drawn last over everything. It starts at 255, so the screen begins
	 * fully covered. gameDraw clamps values above 255 and skips the layer at 0 or below.
	 */
	public int			fadeFrontViewAlpha	= 255;
	
	/**
	 * Destination rectangle of the background. Like most Width and Height fields here after the
	 * constructor, the last two hold the right and bottom edges handed to Rect, not sizes.
	 */
	public float		backGroundOffsetX	= 0.0f;
	public float		backGroundOffsetY	= 0.0f;
	public float		backGroundWidth		= 320.0f;
	public float		backGroundHeight	= 568.0f;
	
	/**
	 * Box behind the three message lines. Unlike the image rectangles, its Width and Height stay
	 * real sizes and go to MyDraw together with the offsets.
	 */
	public float		messageBackViewWidth	= 310.0f;
	public float		messageBackViewHeight	= 90.0f;
	public float		messageBackViewOffsetX	= 5.0f;
	public float		messageBackViewOffsetY	= 380.0f;
	
	/**
	 * Fill colour followed by three stroke width and colour pairs and a corner radius, in the
	 * order the MyDraw stroke calls take them.
	 */
	public int			messageBackViewColor0		= 0xffffffff;
	public float		messageBackViewStrokeWidth1	= 2.0f;
	public int			messageBackViewColor1		= 0xffcccccc;
	public float		messageBackViewStrokeWidth2	= 2.0f;
	public int			messageBackViewColor2		= 0xfffffff0;
	public float		messageBackViewStrokeWidth3	= 2.0f;
	public int			messageBackViewColor3		= 0xff000000;
	public float		messageBackViewRadius		= 8.0f;
	
	/**
	 * First of three text lines shown in the message box, empty at start. Each following line sits
	 * 18 design units below the previous one, matching the 18-unit font size.
	 */
	public String		message0LabelString		= "";
	Typeface			message0LabelTypeface;
	public float		message0LabelFontSize	= 18.0f;
	public int			message0LabelColor0		= 0xffffffff;
	public float		message0LabelStroke1Width	= 3.0f;
	public int			message0LabelColor1		= 0xff000000;
	public float		message0LabelStroke2Width	= 0.0f;
	public int			message0LabelColor2		= 0x00000000;
	public float		message0LabelOffsetX		= 103.0f;
	public float		message0LabelOffsetY		= 413.0f;
	
	public String		message1LabelString		= "";
	Typeface			message1LabelTypeface;
	public float		message1LabelFontSize	= 18.0f;
	public int			message1LabelColor0		= 0xffffffff;
	public float		message1LabelStroke1Width	= 3.0f;
	public int			message1LabelColor1		= 0xff000000;
	public float		message1LabelStroke2Width	= 0.0f;
	public int			message1LabelColor2		= 0x00000000;
	public float		message1LabelOffsetX		= message0LabelOffsetX;
	public float		message1LabelOffsetY		= message0LabelOffsetY + 18.0f;
	
	public String		message2LabelString		= "";
	Typeface			message2LabelTypeface;
	public float		message2LabelFontSize	= 18.0f;
	public int			message2LabelColor0		= 0xffffffff;
	public float		message2LabelStroke1Width	= 3.0f;
	public int			message2LabelColor1		= 0xff000000;
	public float		message2LabelStroke2Width	= 0.0f;
	public int			message2LabelColor2		= 0x00000000;
	public float		message2LabelOffsetX		= message0LabelOffsetX;
	public float		message2LabelOffsetY		= message0LabelOffsetY + 36.0f;
	
	/**
	 * Picture that gameDraw paints in the lower-left area in every status, on top of the message
	 * box.
	 */
	public float		game0Character0ViewWidth	= 100.0f;	//	キャラクターの画面
	public float		game0Character0ViewHeight	= 100.0f;
	public float		game0Character0ViewOffsetX	= 0.0f;
	public float		game0Character0ViewOffsetY	= 364.0f;
	
	/**
	 * Shake state of the item: NowStatus 1 means a shake is running, 0 idle, -1 reset. StatusCnt
	 * counts the remaining shake steps, and MoveDir flips between 1 and -1 on each step.
	 */
	public short		game0Item0ViewNowStatus		= 0;
	public short		game0Item0ViewStatusCnt		= 0;
	public short		game0Item0ViewMoveDir		= 1;
	public float		game0Item0ViewWidth			= 160.0f;
	public float		game0Item0ViewHeight		= 240.0f;
	/**
	 * Resting X of the item; during a shake OffsetX is OriginX plus MoveX.
	 */
	public float		game0Item0ViewOriginX		= 80.0f;
	public float		game0Item0ViewMoveX			= 0.0f;
	public float		game0Item0ViewOffsetX		= game0Item0ViewOriginX;
	public float		game0Item0ViewOffsetY		= 50.0f;
	
	public float		game0Item1ViewWidth			= 200.0f;	//	タマゴの画面
	public float		game0Item1ViewHeight		= 200.0f;
	public float		game0Item1ViewOffsetX		= 60.0f;
	/**
	 * The egg picture is drawn in statuses 2 and 3 between OffsetY and the bottom edge kept in
	 * game0Item1ViewHeight; OffsetY starts at OriginY.
	 */
	public float		game0Item1ViewOriginY		= 205.0f;
	public float		game0Item1ViewAddY			= 6.0f;
	public float		game0Item1ViewOffsetYMax	= 245.0f;
	public float		game0Item1ViewOffsetY		= game0Item1ViewOriginY;
	public float		game0Item1ViewShadowOpacity	= 14.0f;
	public float		game0Item1ViewShadowOffsetX	= 0.0f;
	public float		game0Item1ViewShadowOffsetY	= 0.0f;
	public int			game0Item1ViewShadowColor	= 0x7f000000;

	/**
	 * Result card. The constructor turns Width and Height into right and bottom edges for
	 * drawBitmap, while the two Shadow sizes below stay plain sizes for the shadow call.
	 */
	public float		resultBackViewOffsetX		= 60.0f;	//	後ろ画面
	public float		resultBackViewOffsetY		= 50.0f;
	public float		resultBackViewWidth			= 200.0f;
	public float		resultBackViewHeight		= 325.0f;
	public float		resultBackShadowViewWidth	= 200.0f;
	public float		resultBackShadowViewHeight	= 325.0f;
	public float		resultBackViewShadowOpacity	= 6.0f;
	public float		resultBackViewShadowOffsetX	= 0.0f;
	public float		resultBackViewShadowOffsetY	= 2.0f;
	public int			resultBackViewShadowColor	= 0x7f000000;
	
	/**
	 * Date line on the result card, centred on OriginX: OffsetX is OriginX minus half the measured
	 * text width, so it has to be measured again whenever the string changes.
	 */
	public String		dateTitleLabelString		= "";
	Typeface			dateTitleLabelTypeface;
	public float		dateTitleLabelFontSize		= 18.0f;
	public int			dateTitleLabelColor0		= 0xffffffff;
	public float		dateTitleLabelStroke1Width	= 3.0f;
	public int			dateTitleLabelColor1		= 0xff191919;
	public float		dateTitleLabelStroke2Width	= 0.0f;
	public int			dateTitleLabelColor2		= 0x00000000;
	public float		dateTitleLabelOriginX		= 160.0f;
	public float		dateTitleLabelOffsetX		= 0.0f;
	public float		dateTitleLabelOffsetY		= resultBackViewOffsetY + 76.0f;
	
	/**
	 * Character picture inside the result card, placed relative to resultBackViewOffsetX and
	 * resultBackViewOffsetY; the shadow picture has the same size and sits 13 design units higher.
	 */
	public float		characterViewWidth			= 180.0f;	//	キャラクター画面
	public float		characterViewHeight			= 180.0f;
	public float		characterViewOffsetX		= 10.0f;
	public float		characterViewOffsetY		= 72.0f;
	
	public float		characterShadowViewWidth	= characterViewWidth;	//	キャラクター影画面
	public float		characterShadowViewHeight	= characterViewHeight;
	public float		characterShadowViewOffsetX	= characterViewOffsetX;
	public float		characterShadowViewOffsetY	= characterViewOffsetY - 13.0f;
	
	/**
	 * Shadow settings shared by the three share buttons.
	 */
	public float		buttonShadowOpacity			= 2.0f;
	public float		buttonShadowOffsetX			= 0.0f;
	public float		buttonShadowOffsetY			= 1.0f;
	public int			buttonShadowColor			= 0xff777777;
	
	/**
	 * The share buttons sit in one row on the result card; the constructor spaces them 60 design
	 * units apart starting at X 84.
	 */
	public float		facebookButtonWidth			= 32.0f;
	public float		facebookButtonHeight		= 32.0f;
	public float		facebookButtonOffsetX		= 114.0f;
	public float		facebookButtonOffsetY		= 335.0f;
	public float		facebookButtonRadius		= 3.0f;
	
	public float		lineButtonWidth				= 32.0f;
	public float		lineButtonHeight			= 32.0f;
	public float		lineButtonOffsetX			= 114.0f;
	public float		lineButtonOffsetY			= 335.0f;
	public float		lineButtonRadius			= 6.0f;
	
	public float		mailButtonWidth				= facebookButtonWidth;
	public float		mailButtonHeight			= facebookButtonWidth;
	public float		mailButtonOffsetX			= facebookButtonOffsetX + 60.0f;
	public float		mailButtonOffsetY			= facebookButtonOffsetY;
	public float		mailButtonRadius			= facebookButtonRadius;
	
	/**
	 * Back button in the top-left corner. Its Y is not shifted by offset44, unlike most other
	 * items, and its logo sits 7.5 units right and 8.5 units down inside it.
	 */
	public float		backButtonWidth				= 40.0f;
	public float		backButtonHeight			= 40.0f;
	public float		backButtonOffsetX			= 4.0f;
	public float		backButtonOffsetY			= 4.0f;
	public int			backButtonColor0			= 0xffffdf9c;
	public float		backButtonStrokeWidth1		= 1.0f;
	public int			backButtonColor1			= 0xffa58242;
	public float		backButtonStrokeWidth2		= 2.0f;
	public int			backButtonColor2			= 0xffffe739;
	public float		backButtonStrokeWidth3		= 2.0f;
	public int			backButtonColor3			= 0xffffffff;
	public float		backButtonRadius			= 20.0f;
	public float		backButtonShadow2Opacity	= 7.0f;
	public float		backButtonShadow2OffsetX	= 0.0f;
	public float		backButtonShadow2OffsetY	= 0.0f;
	public int			backButtonShadow2Color		= 0xffffe739;
	public float		backButtonShadowOpacity		= 2.0f;
	public float		backButtonShadowOffsetX		= 0.0f;
	public float		backButtonShadowOffsetY		= 1.0f;
	public int			backButtonShadowColor		= 0x99000000;
	public float		backButtonLogoWidth			= 25.0f;
	public float		backButtonLogoHeight		= 25.0f;
	public float		backButtonLogoOffsetX		= backButtonOffsetX + 7.5f;
	public float		backButtonLogoOffsetY		= backButtonOffsetY + 8.5f;
	
	/**
	 * Start button, drawn in statuses -1 and 0. The restart button below has the same place and
	 * look and is drawn only in status 4.
	 */
	public float		startButtonWidth			= 90.0f;
	public float		startButtonHeight			= 32.0f;
	public float		startButtonOffsetX			= 100.0f;
	public float		startButtonOffsetY			= 424.0f;
	public int			startButtonColor0			= 0xffffdf9c;
	public float		startButtonStrokeWidth1		= 1.0f;
	public int			startButtonColor1			= 0xffa58242;
	public float		startButtonStrokeWidth2		= 2.0f;
	public int			startButtonColor2			= 0xffffe739;
	public float		startButtonStrokeWidth3		= 2.0f;
	public int			startButtonColor3			= 0xffffffff;
	public float		startButtonRadius			= 16.0f;
	public float		startButtonShadow2Opacity	= 7.0f;
	public float		startButtonShadow2OffsetX	= 0.0f;
	public float		startButtonShadow2OffsetY	= 0.0f;
	public int			startButtonShadow2Color		= 0xffffe739;
	public float		startButtonShadowOpacity	= 2.0f;
	public float		startButtonShadowOffsetX	= 0.0f;
	public float		startButtonShadowOffsetY	= 1.0f;
	public int			startButtonShadowColor		= 0x99000000;
	/**
	 * Caption of the start button; the constructor computes its offsets so the measured text is
	 * centred horizontally.
	 */
	public String		startButtonTitleLabelString	= "";
	Typeface			startButtonTitleLabelTypeface;
	public float		startButtonTitleLabelFontSize		= 18.0f;
	public int			startButtonTitleLabelColor0			= 0xffffffff;
	public float		startButtonTitleLabelStroke1Width	= 3.0f;
	public int			startButtonTitleLabelColor1			= 0xff000000;
	public float		startButtonTitleLabelStroke2Width	= 0.0f;
	public int			startButtonTitleLabelColor2			= 0x00000000;
	public float		startButtonTitleLabelOffsetX		= 0.0f;
	public float		startButtonTitleLabelOffsetY		= 0.0f;
	
	public float		restartButtonWidth			= 90.0f;
	public float		restartButtonHeight			= 32.0f;
	public float		restartButtonOffsetX		= 100.0f;
	public float		restartButtonOffsetY		= 424.0f;
	public int			restartButtonColor0			= 0xffffdf9c;
	public float		restartButtonStrokeWidth1	= 1.0f;
	public int			restartButtonColor1			= 0xffa58242;
	public float		restartButtonStrokeWidth2	= 2.0f;
	public int			restartButtonColor2			= 0xffffe739;
	public float		restartButtonStrokeWidth3	= 2.0f;
	public int			restartButtonColor3			= 0xffffffff;
	public float		restartButtonRadius			= 16.0f;
	public float		restartButtonShadow2Opacity	= 7.0f;
	public float		restartButtonShadow2OffsetX	= 0.0f;
	public float		restartButtonShadow2OffsetY	= 0.0f;
	public int			restartButtonShadow2Color	= 0xffffe739;
	public float		restartButtonShadowOpacity	= 2.0f;
	public float		restartButtonShadowOffsetX	= 0.0f;
	public float		restartButtonShadowOffsetY	= 1.0f;
	public int			restartButtonShadowColor	= 0x99000000;
	public String		restartButtonTitleLabelString	= "";
	Typeface			restartButtonTitleLabelTypeface;
	public float		restartButtonTitleLabelFontSize		= 18.0f;
	public int			restartButtonTitleLabelColor0		= 0xffffffff;
	public float		restartButtonTitleLabelStroke1Width	= 3.0f;
	public int			restartButtonTitleLabelColor1		= 0xff000000;
	public float		restartButtonTitleLabelStroke2Width	= 0.0f;
	public int			restartButtonTitleLabelColor2		= 0x00000000;
	public float		restartButtonTitleLabelOffsetX		= 0.0f;
	public float		restartButtonTitleLabelOffsetY		= 0.0f;
	
	/**
	 * Images loaded by refreshBitmap and freed by clearBitmap. Any of them stays null when its
	 * asset fails to open or decode, and gameDraw skips every null image.
	 */
	private Bitmap		backGroundBitmap	= null;
	private Bitmap		backLogoBitmap		= null;
	private Bitmap		game0Character0Bitmap= null;
	private Bitmap		game0Item0Bitmap	= null;
	private Bitmap		game0Item1_0_Bitmap	= null;
	private Bitmap		game0Item1_1_Bitmap	= null;
	private Bitmap		game0Item1_2_Bitmap	= null;
	/**
	 * Points at one of resultBack0Bitmap, resultBack1Bitmap or resultBack2Bitmap as chosen by
	 * game0ResultViewRand, so clearBitmap only nulls this field and never recycles through it.
	 */
	private Bitmap		resultBackBitmap	= null;
	private Bitmap		resultBack0Bitmap	= null;
	private Bitmap		resultBack1Bitmap	= null;
	private Bitmap		resultBack2Bitmap	= null;
	private Bitmap		characterShadowBitmap = null;
	/**
	 * Points at an entry of characterImageArrayList, so it too is only nulled, never recycled
	 * through this field.
	 */
	private Bitmap		characterImageBitmap = null;
	private Bitmap		facebookButtonBitmap= null;
	private Bitmap		lineButtonBitmap	= null;
	private Bitmap		mailButtonBitmap	= null;
	
	/**
	 * Character pictures loaded once in the constructor. refreshBitmap does not touch them, and
	 * only onDestroy recycles them.
	 */
	private ArrayList<Bitmap>	characterImageArrayList = null;
	
	private MyDraw			myDraw				= null;
	
	private AppDelegate		appDelegate;
	private Game0ViewController game0ViewController;
	
	/**
	 * Stores the collaborators and canvas size, converts each design value to pixels, measures
	 * button captions to centre them, and loads the character pictures. appDelegate has to be
	 * non-null here because it is used at once.
	 */
	public Game0BackView(float _finalwidth, float _finalheight, float _zoomrate,
							Game0ViewController _game0ViewController, AppDelegate _appDelegate) {
		
		appDelegate			= _appDelegate;
		game0ViewController	= _game0ViewController;
		
		finalWidth		= _finalwidth;
		finalHeight		= _finalheight;
		zoomRate		= _zoomrate;
		
		// Result and button state start empty; only the back button starts visible.
		resultNum		= -1;
		resultBackColor	= 0;
		resultBackAlpha	= 0;
		characterShadowAlpha = 0;
		
		selectedButtonIndex	= -1;
		buttonClickCnt		= -1;
		backButtonStatus	= 0;
		startButtonStatus	= -1;
		restartButtonStatus	= -1;
		facebookButtonStatus= -1;
		lineButtonStatus	= -1;
		mailButtonStatus	= -1;
		
		fadeFrontViewAlpha	= 0xff;
		
		// Paint used only to measure text widths; it gets each label's typeface and size before
		// that label's measureText call.
		Paint	newPaint = new Paint(Paint.ANTI_ALIAS_FLAG + Paint.DEV_KERN_TEXT_FLAG);
		
		backGroundOffsetX	= 0.0f*zoomRate;
		backGroundOffsetY	= 0.0f*zoomRate;
		backGroundWidth		= 320.0f*zoomRate;
		backGroundHeight	= 568.0f*zoomRate;
		// Without isRetina4 the layout moves up by offset44 pixels. Moving both the top and the
		// bottom edge keeps the background 568*zoomRate tall.
		if( !appDelegate.isRetina4 ){
			backGroundOffsetY -= appDelegate.offset44;
			backGroundHeight -= appDelegate.offset44;
		}
		
		messageBackViewWidth	= 310.0f*zoomRate;
		messageBackViewHeight	= 90.0f*zoomRate;
		messageBackViewOffsetX	= 5.0f*zoomRate;
		messageBackViewOffsetY	= 380.0f*zoomRate;
		if( !appDelegate.isRetina4 ){
			messageBackViewOffsetY -= appDelegate.offset44;
		}
		messageBackViewColor0		= Color.WHITE;
		messageBackViewStrokeWidth1	= 2.0f*zoomRate;
		messageBackViewColor1		= Color.LTGRAY;
		messageBackViewStrokeWidth2	= 2.0f*zoomRate;
		messageBackViewColor2		= 0xfffffff0;
		messageBackViewStrokeWidth3	= 2.0f*zoomRate;
		messageBackViewColor3		= Color.BLACK;
		messageBackViewRadius		= 8.0f*zoomRate;
		
		message0LabelString		= "";
		message0LabelTypeface	= appDelegate.typeface_FONTNAME_00;
		message0LabelFontSize	= 18.0f*zoomRate;
		message0LabelColor0		= Color.WHITE;
		message0LabelStroke1Width	= 3.0f*zoomRate;
		message0LabelColor1		= Color.BLACK;
		message0LabelStroke2Width	= 0.0f;
		message0LabelColor2		= Color.TRANSPARENT;
		newPaint.setTypeface(message0LabelTypeface);
		newPaint.setTextSize(message0LabelFontSize);
		message0LabelOffsetX	= 103.0f*zoomRate;
		message0LabelOffsetY	= 413.5f*zoomRate;
		// message1 and message2 take their Y from this shifted value, so they need no shift of
		// their own.
		if( !appDelegate.isRetina4 ){
			message0LabelOffsetY -= appDelegate.offset44;
		}
		
		message1LabelString		= "";
		message1LabelTypeface	= appDelegate.typeface_FONTNAME_00;
		message1LabelFontSize	= 18.0f*zoomRate;
		message1LabelColor0		= Color.WHITE;
		message1LabelStroke1Width	= 3.0f*zoomRate;
		message1LabelColor1		= Color.BLACK;
		message1LabelStroke2Width	= 0.0f;
		message1LabelColor2		= Color.TRANSPARENT;
		newPaint.setTypeface(message1LabelTypeface);
		newPaint.setTextSize(message1LabelFontSize);
		message1LabelOffsetX	= message0LabelOffsetX;
		message1LabelOffsetY	= message0LabelOffsetY + 18.0f*zoomRate;
		
		message2LabelString		= "";
		message2LabelTypeface	= appDelegate.typeface_FONTNAME_00;
		message2LabelFontSize	= 18.0f*zoomRate;
		message2LabelColor0		= Color.WHITE;
		message2LabelStroke1Width	= 3.0f*zoomRate;
		message2LabelColor1		= Color.BLACK;
		message2LabelStroke2Width	= 0.0f;
		message2LabelColor2		= Color.TRANSPARENT;
		newPaint.setTypeface(message2LabelTypeface);
		newPaint.setTextSize(message2LabelFontSize);
		message2LabelOffsetX	= message0LabelOffsetX;
		message2LabelOffsetY	= message0LabelOffsetY + 36.0f*zoomRate;
		
		game0Character0ViewOffsetX	= 0.0f*zoomRate;
		game0Character0ViewOffsetY	= 364.0f*zoomRate;
		if( !appDelegate.isRetina4 ){
			game0Character0ViewOffsetY -= appDelegate.offset44;
		}
		// Right and bottom edges, not sizes: at zoomRate 2 on an isRetina4 device the picture
		// spans 0..200 across and 728..928 down.
		game0Character0ViewWidth	= game0Character0ViewOffsetX + 100.0f*zoomRate;
		game0Character0ViewHeight	= game0Character0ViewOffsetY + 100.0f*zoomRate;
		
		game0Item0ViewNowStatus		= 0;
		game0Item0ViewStatusCnt		= 0;
		game0Item0ViewMoveDir		= 1;
		game0Item0ViewOriginX		= 80.0f*zoomRate;
		game0Item0ViewMoveX			= 0.0f*zoomRate;
		game0Item0ViewOffsetX		= game0Item0ViewOriginX;
		game0Item0ViewOffsetY		= 50.0f*zoomRate;
		if( !appDelegate.isRetina4 ){
			game0Item0ViewOffsetY -= appDelegate.offset44;
		}
		// Edges are taken from the already shifted offsets, so the 160 by 240 unit size holds on
		// both kinds of device.
		game0Item0ViewWidth			= game0Item0ViewOffsetX + 160.0f*zoomRate;
		game0Item0ViewHeight		= game0Item0ViewOffsetY + 240.0f*zoomRate;
		// Puts the item into its reset state at OriginX before any shake can run.
		game0Item0ViewSetNewStatus((short)-1);
		
		game0Item1ViewOffsetX		= 60.0f*zoomRate;
		game0Item1ViewOriginY		= 180.0f*zoomRate;
		if( !appDelegate.isRetina4 ){
			game0Item1ViewOriginY -= appDelegate.offset44;
		}
		game0Item1ViewAddY			= 6.0f*zoomRate;
		game0Item1ViewOffsetYMax	= 220.0f*zoomRate;
		if( !appDelegate.isRetina4 ){
			game0Item1ViewOffsetYMax -= appDelegate.offset44;
		}
		game0Item1ViewOffsetY		= game0Item1ViewOriginY;
		game0Item1ViewWidth			= game0Item1ViewOffsetX + 200.0f*zoomRate;
		// The bottom edge follows OriginY at this point. Anything that moves game0Item1ViewOffsetY
		// has to move this edge as well, because drawBitmap stretches the egg to fill the space
		// between the two.
		game0Item1ViewHeight		= game0Item1ViewOffsetY + 200.0f*zoomRate;
		game0Item1ViewShadowOpacity	= 14.0f*zoomRate;
		game0Item1ViewShadowOffsetX	= 0.0f*zoomRate;
		game0Item1ViewShadowOffsetY	= 0.0f*zoomRate;
		game0Item1ViewShadowColor	= Color.WHITE;
		
		resultBackViewOffsetX		= 60.0f*zoomRate;
		resultBackViewOffsetY		= 50.0f*zoomRate;
		if( !appDelegate.isRetina4 ){
			resultBackViewOffsetY -= appDelegate.offset44;
		}
		// Right and bottom edges of the card image: 60 + 200 = 260 and 50 + 325 = 375 design units
		// on an isRetina4 device.
		resultBackViewWidth			= resultBackViewOffsetX + 200.0f*zoomRate;
		resultBackViewHeight		= resultBackViewOffsetY + 325.0f*zoomRate;
		// Plain sizes, kept apart from the edges above for the shadow call in gameDraw.
		resultBackShadowViewWidth	= 200.0f*zoomRate;
		resultBackShadowViewHeight	= 325.0f*zoomRate;
		resultBackViewShadowOpacity	= 6.0f*zoomRate;
		resultBackViewShadowOffsetX	= 0.0f*zoomRate;
		resultBackViewShadowOffsetY	= 2.0f*zoomRate;
		resultBackViewShadowColor	= 0x7f000000;
		
		dateTitleLabelOriginX		= 160.0f*zoomRate;
		dateTitleLabelString		= "";
		dateTitleLabelTypeface		= appDelegate.typeface_FONTNAME_00;
		dateTitleLabelFontSize		= 18.0f*zoomRate;
		dateTitleLabelColor0		= Color.WHITE;
		dateTitleLabelStroke1Width	= 3.0f*zoomRate;
		dateTitleLabelColor1		= 0xff191919;
		dateTitleLabelStroke2Width	= 0.0f;
		dateTitleLabelColor2		= Color.TRANSPARENT;
		newPaint.setTypeface(dateTitleLabelTypeface);
		newPaint.setTextSize(dateTitleLabelFontSize);
		// The string is still empty at this point, so this leaves the label at OriginX;
		// game0ResultViewRand fills in the date and centres it again.
		dateTitleLabelOffsetX		= dateTitleLabelOriginX - newPaint.measureText(dateTitleLabelString)/2.0f;
		dateTitleLabelOffsetY		= resultBackViewOffsetY + 95.0f*zoomRate;
		
		// The character picture sits 10 units right of and 72 units below the card's corner and is
		// 180 units square.
		characterViewOffsetX		= resultBackViewOffsetX + 10.0f*zoomRate;
		characterViewOffsetY		= resultBackViewOffsetY + 72.0f*zoomRate;
		characterViewWidth			= characterViewOffsetX + 180.0f*zoomRate;
		characterViewHeight			= characterViewOffsetY + 180.0f*zoomRate;
		characterShadowViewOffsetX	= characterViewOffsetX;
		// The shadow picture is drawn 13 units above the character picture, with the same size.
		characterShadowViewOffsetY	= characterViewOffsetY - 13.0f*zoomRate;
		characterShadowViewWidth	= characterShadowViewOffsetX + 180.0f*zoomRate;
		characterShadowViewHeight	= characterShadowViewOffsetY + 180.0f*zoomRate;;
		
		buttonShadowOpacity			= 2.0f*zoomRate;
		buttonShadowOffsetX			= 0.0f*zoomRate;
		buttonShadowOffsetY			= 1.0f*zoomRate;
		buttonShadowColor			= 0x77000000;
		
		facebookButtonWidth			= 32.0f*zoomRate;
		facebookButtonHeight		= 32.0f*zoomRate;
		// Facebook button at X 84, line at 84 + 60 = 144, mail at 84 + 120 = 204 design units, all
		// three at Y 335.
		facebookButtonOffsetX		= 84.0f*zoomRate;
		facebookButtonOffsetY		= 335.0f*zoomRate;
		if( !appDelegate.isRetina4 ){
			facebookButtonOffsetY -= appDelegate.offset44;
		}
		facebookButtonRadius		= 4.5f*zoomRate;
		
		lineButtonWidth				= 32.0f*zoomRate;
		lineButtonHeight			= 32.0f*zoomRate;
		lineButtonOffsetX			= facebookButtonOffsetX+60.0f*zoomRate;
		lineButtonOffsetY			= 335.0f*zoomRate;
		if( !appDelegate.isRetina4 ){
			lineButtonOffsetY -= appDelegate.offset44;
		}
		lineButtonRadius			= 4.5f*zoomRate;
		
		mailButtonWidth				= facebookButtonWidth;
		mailButtonHeight			= facebookButtonWidth;
		mailButtonOffsetX			= facebookButtonOffsetX+120.0f*zoomRate;
		mailButtonOffsetY			= facebookButtonOffsetY;
		mailButtonRadius			= facebookButtonRadius;
		
		startButtonWidth				= 90.0f*zoomRate;
		startButtonHeight				= 32.0f*zoomRate;
		startButtonOffsetX				= 100.0f*zoomRate;
		startButtonOffsetY				= 424.0f*zoomRate;
		if( !appDelegate.isRetina4 ){
			startButtonOffsetY -= appDelegate.offset44;
		}
		startButtonColor0				= 0xffffdf9c;
		startButtonStrokeWidth1			= 1.0f*zoomRate;
		startButtonColor1				= 0xffa58242;
		startButtonStrokeWidth2			= 2.0f*zoomRate;
		startButtonColor2				= 0xffffe739;
		startButtonStrokeWidth3			= 2.0f*zoomRate;
		startButtonColor3				= 0xffffffff;
		startButtonRadius				= 16.0f*zoomRate;
		startButtonShadow2Opacity	= 7.0f*zoomRate;
		startButtonShadow2OffsetX	= 0.0f*zoomRate;
		startButtonShadow2OffsetY	= 0.0f*zoomRate;
		startButtonShadow2Color		= 0xffffe739;
		// The caption comes from string resources, so it follows the device language.
		startButtonTitleLabelString		= appDelegate.getResources().getString(R.string.start_game);
		startButtonTitleLabelTypeface	= appDelegate.typeface_FONTNAME_00;
		startButtonTitleLabelFontSize	= 18.0f*zoomRate;
		startButtonTitleLabelColor0		= Color.WHITE;
		startButtonTitleLabelStroke1Width	= 3.0f*zoomRate;
		startButtonTitleLabelColor1		= Color.BLACK;
		startButtonTitleLabelStroke2Width	= 0.0f;
		startButtonTitleLabelColor2		= Color.TRANSPARENT;
		newPaint.setTypeface(startButtonTitleLabelTypeface);
		newPaint.setTextSize(startButtonTitleLabelFontSize);
		// Centres the caption: at zoomRate 1 a caption 54 px wide starts at 100 + (90 - 54) / 2 =
		// 118.
		startButtonTitleLabelOffsetX	= startButtonOffsetX + (startButtonWidth-newPaint.measureText(startButtonTitleLabelString))/2.0f;
		// Baseline sits half a font size above the button's bottom edge: 424 + 32 - 9 = 447 design
		// units before any offset44 shift.
		startButtonTitleLabelOffsetY	= startButtonOffsetY + startButtonHeight - startButtonTitleLabelFontSize*0.5f;
		
		restartButtonWidth				= 90.0f*zoomRate;
		restartButtonHeight				= 32.0f*zoomRate;
		restartButtonOffsetX			= 100.0f*zoomRate;
		restartButtonOffsetY			= 424.0f*zoomRate;
		if( !appDelegate.isRetina4 ){
			restartButtonOffsetY -= appDelegate.offset44;
		}
		restartButtonColor0				= 0xffffdf9c;
		restartButtonStrokeWidth1		= 1.0f*zoomRate;
		restartButtonColor1				= 0xffa58242;
		restartButtonStrokeWidth2		= 2.0f*zoomRate;
		restartButtonColor2				= 0xffffe739;
		restartButtonStrokeWidth3		= 2.0f*zoomRate;
		restartButtonColor3				= 0xffffffff;
		restartButtonRadius				= 16.0f*zoomRate;
		restartButtonShadow2Opacity	= 7.0f*zoomRate;
		restartButtonShadow2OffsetX	= 0.0f*zoomRate;
		restartButtonShadow2OffsetY	= 0.0f*zoomRate;
		restartButtonShadow2Color	= 0xffffe739;
		restartButtonTitleLabelString		= appDelegate.getResources().getString(R.string.Again);
		restartButtonTitleLabelTypeface	= appDelegate.typeface_FONTNAME_00;
		restartButtonTitleLabelFontSize	= 18.0f*zoomRate;
		restartButtonTitleLabelColor0		= Color.WHITE;
		restartButtonTitleLabelStroke1Width	= 3.0f*zoomRate;
		restartButtonTitleLabelColor1		= Color.BLACK;
		restartButtonTitleLabelStroke2Width	= 0.0f;
		restartButtonTitleLabelColor2		= Color.TRANSPARENT;
		newPaint.setTypeface(restartButtonTitleLabelTypeface);
		newPaint.setTextSize(restartButtonTitleLabelFontSize);
		// Same centring and baseline rule as the start caption, using the restart caption's own
		// measured width.
		restartButtonTitleLabelOffsetX	= restartButtonOffsetX + (restartButtonWidth-newPaint.measureText(restartButtonTitleLabelString))/2.0f;
		restartButtonTitleLabelOffsetY	= restartButtonOffsetY + restartButtonHeight - restartButtonTitleLabelFontSize*0.5f;
		
		// The back button keeps its place in the top-left corner on every device, because offset44
		// is never subtracted here.
		backButtonWidth					= 40.0f*zoomRate;
		backButtonHeight				= 40.0f*zoomRate;
		backButtonOffsetX				= 4.0f*zoomRate;
		backButtonOffsetY				= 4.0f*zoomRate;
		backButtonColor0				= 0xffffdf9c;
		backButtonStrokeWidth1			= 1.0f*zoomRate;
		backButtonColor1				= 0xffa58242;
		backButtonStrokeWidth2			= 2.0f*zoomRate;
		backButtonColor2				= 0xffffe739;
		backButtonStrokeWidth3			= 2.0f*zoomRate;
		backButtonColor3				= 0xffffffff;
		backButtonRadius				= 20.0f*zoomRate;
		backButtonShadow2Opacity	= 7.0f*zoomRate;
		backButtonShadow2OffsetX	= 0.0f*zoomRate;
		backButtonShadow2OffsetY	= 0.0f*zoomRate;
		backButtonShadow2Color		= 0xffffe739;
		backButtonShadowOpacity		= 2.0f*zoomRate;
		backButtonShadowOffsetX		= 0.0f*zoomRate;
		backButtonShadowOffsetY		= 1.0f*zoomRate;
		backButtonShadowColor		= 0x99000000;
		backButtonLogoWidth			= 25.0f*zoomRate;
		backButtonLogoHeight		= 25.0f*zoomRate;
		backButtonLogoOffsetX		= backButtonOffsetX + 7.5f*zoomRate;
		backButtonLogoOffsetY		= backButtonOffsetY + 8.5f*zoomRate;
		
		// Loads the character pictures in index order, so list positions match result numbers only
		// while every asset opens. A failed open is skipped, and each later picture then moves
		// down one place.
		characterImageArrayList = new ArrayList<Bitmap>();
		AssetManager	asm = appDelegate.getAssets();
		InputStream is;
		int picScale = 1;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// opt only reads the image bounds. opt2 does the real decode with inSampleSize, which
		// stays 1 here, so the pictures keep full size. inPurgeable and inInputShareable let older
		// Android versions drop the pixel data under memory pressure.
		opt.inJustDecodeBounds = true;
		BitmapFactory.Options opt2 = new BitmapFactory.Options();
		opt2.inJustDecodeBounds = false;
		opt2.inPurgeable		= true;
		opt2.inInputShareable	= true;
		for(int i = 0; i < CHARACTE_ALL_CNT; i++ ) {
			try {
				is = asm.open("png/Character/character_0_1_0_"+i+".png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				opt2.inSampleSize = picScale;
				Bitmap newBitmap = BitmapFactory.decodeStream( is, null, opt2 );
				characterImageArrayList.add( newBitmap );
				is.close();
			} catch( IOException e ) {
			}
		}
		
		// Asks the runtime to collect garbage after the bulk decode; the call is only a hint.
		System.gc();
		
		// Instance used for drawStrokeRectWithAlpha; the other MyDraw calls in this class are
		// static.
		myDraw = new MyDraw();
	}
	
	/**
	 * Switches the item's shake state. A value of -1 resets the item to its resting X. A value of
	 * 1 restarts the shake with 14 steps and runs its first step at once. Any other value also
	 * resets the position but stores 0.
	 */
	public void game0Item0ViewSetNewStatus(short _newstatus) {
		
		game0Item0ViewNowStatus = _newstatus;
		game0Item0ViewStatusCnt = 0;
		game0Item0ViewMoveDir	= 1;
		
		if( _newstatus == -1 ){
			game0Item0ViewOffsetX	= game0Item0ViewOriginX;
			game0Item0ViewWidth		= game0Item0ViewOffsetX + 160.0f*zoomRate;
			game0Item0ViewNowStatus = _newstatus;
		} else {
			// NowStatus was just set to _newstatus, so this tests whether 1 was requested.
			if( game0Item0ViewNowStatus == 1 ){
				game0Item0ViewMoveX		= 0;
				game0Item0ViewOffsetX	= game0Item0ViewOriginX;
				game0Item0ViewWidth		= game0Item0ViewOffsetX + 160.0f*zoomRate;
				// The count starts at 14 because game0Item0ViewDoAnime decrements it before it
				// moves the item.
				game0Item0ViewStatusCnt	= 14;
				game0Item0ViewMoveDir	= 1;
				game0Item0ViewNowStatus = _newstatus;
				game0Item0ViewDoAnime();
			} else {
				game0Item0ViewMoveX		= 0;
				game0Item0ViewOffsetX	= game0Item0ViewOriginX;
				game0Item0ViewWidth		= game0Item0ViewOffsetX + 160.0f*zoomRate;
				game0Item0ViewNowStatus = 0;
			}
		}
	}
	
	/**
	 * Runs one shake step and schedules the next one through a Handler bound to the calling
	 * thread's Looper, so it must run on a thread that has one, such as the UI thread. From 14 the
	 * steps move by 12, -12, 10, -10, 8, -8, 6, -6, 4, -4, 2, -2 and 0 units times zoomRate. The
	 * pauses are moveSpace*15 ms, falling from 90 to 0. The 14th call, at count 0, resets the item
	 * to status 0.
	 */
	public void game0Item0ViewDoAnime() {
		
		if( game0Item0ViewNowStatus == 1 ){
			game0Item0ViewMoveX = 0.0f*zoomRate;
			game0Item0ViewStatusCnt--;
			//	shake left and right with a shrinking amplitude
			final short	moveSpace = (short)(game0Item0ViewStatusCnt/2);
			// Integer division halves the count, so each amplitude repeats for two steps with
			// opposite signs before it shrinks.
			game0Item0ViewMoveX = game0Item0ViewMoveDir*moveSpace*2*zoomRate;
			game0Item0ViewMoveDir *= -1;
			game0Item0ViewOffsetX = game0Item0ViewOriginX + game0Item0ViewMoveX;
			game0Item0ViewWidth = game0Item0ViewOffsetX + 160.0f*zoomRate;
			// At zero the shake ends and the item goes back to OriginX with status 0.
			if( game0Item0ViewStatusCnt <= 0 ){
				game0Item0ViewSetNewStatus((short)0);
			} else {
				// A pending step checks NowStatus again when it runs, so setting any status other
				// than 1 stops the chain at its next step.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run(){
						game0Item0ViewDoAnime();
					}
				}, moveSpace*15);
			}
		}
	}
	
	/**
	 * Prepares the status 4 result. It writes the current date into the card title, then chooses
	 * the card background, tint colour and alpha, shadow alpha and character picture, either
	 * forced by the controller's accTotal or at random.
	 */
	public void game0ResultViewRand() {
		
		Date nowDate = new Date();
		SimpleDateFormat sdf_yyyy	= new SimpleDateFormat("yyyy");
		SimpleDateFormat sdf_MM		= new SimpleDateFormat("MM");
		SimpleDateFormat sdf_dd		= new SimpleDateFormat("dd");
		
		Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG + Paint.DEV_KERN_TEXT_FLAG);
		newPaint.setTypeface(dateTitleLabelTypeface);
		newPaint.setTextSize(dateTitleLabelFontSize);
		// parseInt drops leading zeros, so a month formatted as 03 is shown as 3. The parts are
		// joined with the year, month and day characters.
		dateTitleLabelString = String.valueOf(Integer.parseInt(sdf_yyyy.format(nowDate)))+"年"+
								String.valueOf(Integer.parseInt(sdf_MM.format(nowDate)))+"月"+
								String.valueOf(Integer.parseInt(sdf_dd.format(nowDate)))+"日";
		// Recentres the date on dateTitleLabelOriginX now that its real width is known.
		dateTitleLabelOffsetX = dateTitleLabelOriginX - newPaint.measureText(dateTitleLabelString)/2.0f;
		
		short	backNum		= 0;
		resultNum			= -1;
		resultBackColor		= 0;
		resultBackAlpha		= 0;
		// Defaults that every branch below overwrites.
		characterShadowAlpha = 0x3f;
		// accTotal loses 45 on every call and never goes below 0. Only a value still above 50
		// after that, meaning above 95 before, forces result 14 on the dark card and resets
		// accTotal to 0. For example, 100 becomes 55 and forces 14, while 90 becomes 45 and goes
		// on to the random draw.
		game0ViewController.accTotal -= 45;
		if( game0ViewController.accTotal < 0 ){
			game0ViewController.accTotal = 0;
		}
		if( game0ViewController.accTotal > 50 ){
			backNum			= 2;
			game0ViewController.accTotal = 0;
			resultNum			= 14;
			resultBackColor		= 0xff000000;
			resultBackAlpha		= 0x33;
			characterShadowAlpha = 0x99;
		} else {
			// randNum runs from 0 to 99, so the cut-offs give these chances: result 0 1%, result 1
			// 3%, result 2 6%, then results 3, 4, 8, 5, 9, 10, 6, 11 and 12 9% each, result 13 6%
			// and result 7 3%. Result 0 alone uses card 0, with a white tint at 0x7f and shadow
			// 0x8c.
			final short	randNum = (short)(Math.random()*100);
			if( randNum < 1 ){
				backNum = 0;
				resultNum = 0;
				resultBackColor		= 0xffffffff;
				resultBackAlpha		= 0x7f;
				characterShadowAlpha = 0x8c;
			} else if( randNum < 4 ){
				backNum = 1;
				resultNum = 1;
				resultBackColor		= 0xffffffff;
				resultBackAlpha		= 0x59;
				characterShadowAlpha = 0x3f;
			} else if( randNum < 10 ){
				backNum = 1;
				resultNum = 2;
				resultBackColor		= 0xffffffff;
				resultBackAlpha		= 0x33;
				characterShadowAlpha = 0x3f;
			} else if( randNum < 19 ){
				backNum = 1;
				resultNum = 3;
				resultBackColor		= 0xffffffff;
				resultBackAlpha		= 0x26;
				characterShadowAlpha = 0x3f;
			} else if( randNum < 28 ){
				backNum = 1;
				resultNum = 4;
				resultBackColor		= 0xffffffff;
				resultBackAlpha		= 0x19;
				characterShadowAlpha = 0x3f;
			} else if( randNum < 37 ){
				backNum = 1;
				resultNum = 8;
				resultBackColor		= 0xffffffff;
				resultBackAlpha		= 0x12;
				characterShadowAlpha = 0x3f;
			} else if( randNum < 46 ){
				backNum = 1;
				resultNum = 5;
				resultBackColor		= 0xffffffff;
				resultBackAlpha		= 0x0c;
				characterShadowAlpha = 0x3f;
			} else if( randNum < 55 ){
				backNum = 1;
				resultNum = 9;
				resultBackColor		= 0xffffffff;
				resultBackAlpha		= 0x06;
				characterShadowAlpha = 0x3f;
			} else if( randNum < 64 ){
				backNum = 1;
				resultNum = 10;
				resultBackColor		= 0xffffffff;
				resultBackAlpha		= 0x00;
				characterShadowAlpha = 0x3f;
			} else if( randNum < 73 ){
				backNum = 2;
				resultNum = 6;
				resultBackColor		= 0xff000000;
				resultBackAlpha		= 0x4d;
				characterShadowAlpha = 0x99;
			} else if( randNum < 82 ){
				backNum = 2;
				resultNum = 11;
				resultBackColor		= 0xff000000;
				resultBackAlpha		= 0x59;
				characterShadowAlpha = 0x99;
			} else if( randNum < 91 ){
				backNum = 2;
				resultNum = 12;
				resultBackColor		= 0xff000000;
				resultBackAlpha		= 0x66;
				characterShadowAlpha = 0x99;
			} else if( randNum < 97 ){
				backNum = 2;
				resultNum = 13;
				resultBackColor		= 0xff000000;
				resultBackAlpha		= 0x73;
				characterShadowAlpha = 0x99;
			} else {
				backNum = 2;
				resultNum = 7;
				resultBackColor		= 0xff000000;
				resultBackAlpha		= 0x7f;
				characterShadowAlpha = 0x99;
			}
		}
		
		// The card image only points at a loaded bitmap. Before refreshBitmap has run it stays
		// null, and gameDraw then skips the card and its shadow.
		resultBackBitmap = null;
		if( backNum == 1 ){
			resultBackBitmap = resultBack1Bitmap;
		} else if( backNum == 2 ){
			resultBackBitmap = resultBack2Bitmap;
		} else {
			resultBackBitmap = resultBack0Bitmap;
		}
		
		characterImageBitmap = null;
		
		// The bounds check leaves no character picture when resultNum is -1 or beyond the loaded
		// list, e.g. when fewer than fifteen pictures loaded.
		if( characterImageArrayList != null && resultNum >= 0 && resultNum < characterImageArrayList.size() ){
			characterImageBitmap = characterImageArrayList.get(resultNum);
		}
	}
	
	/**
	 * Shows the line share button only when the package named below is installed, setting
	 * lineButtonStatus to 0 or -1 and returning whether it is installed. With no appDelegate it
	 * returns false and leaves the status as it was.
	 */
	public boolean checkLineButtonStatuse() {
		
		boolean okF = false;
		
		if( appDelegate != null ){
			if( appDelegate.checkPackageInstalled( "jp.naver.line.android" ) ){
				lineButtonStatus = 0;
				okF = true;
			} else {
				lineButtonStatus = -1;
			}
		}
		
		return okF;
	}
	
	/**
	 * Recycles each bitmap decoded by refreshBitmap and nulls its field, skipping any already
	 * recycled, so calling it twice recycles nothing twice. The character list is left for
	 * onDestroy.
	 */
	public void clearBitmap() {
		
		if( backGroundBitmap != null){
			if(!backGroundBitmap.isRecycled()){
				backGroundBitmap.recycle();
			}
			backGroundBitmap = null;
		}

		if( backLogoBitmap != null){
			if(!backLogoBitmap.isRecycled()){
				backLogoBitmap.recycle();
			}
			backLogoBitmap = null;
		}
		
		if( game0Character0Bitmap != null){
			if(!game0Character0Bitmap.isRecycled()){
				game0Character0Bitmap.recycle();
			}
			game0Character0Bitmap = null;
		}
		
		if( game0Item0Bitmap != null){
			if(!game0Item0Bitmap.isRecycled()){
				game0Item0Bitmap.recycle();
			}
			game0Item0Bitmap = null;
		}
		
		if( game0Item1_0_Bitmap != null){
			if(!game0Item1_0_Bitmap.isRecycled()){
				game0Item1_0_Bitmap.recycle();
			}
			game0Item1_0_Bitmap = null;
		}
		
		if( game0Item1_1_Bitmap != null){
			if(!game0Item1_1_Bitmap.isRecycled()){
				game0Item1_1_Bitmap.recycle();
			}
			game0Item1_1_Bitmap = null;
		}
		
		if( game0Item1_2_Bitmap != null){
			if(!game0Item1_2_Bitmap.isRecycled()){
				game0Item1_2_Bitmap.recycle();
			}
			game0Item1_2_Bitmap = null;
		}

		if( resultBack0Bitmap != null){
			if(!resultBack0Bitmap.isRecycled()){
				resultBack0Bitmap.recycle();
			}
			resultBack0Bitmap = null;
		}

		if( resultBack1Bitmap != null){
			if(!resultBack1Bitmap.isRecycled()){
				resultBack1Bitmap.recycle();
			}
			resultBack1Bitmap = null;
		}

		if( resultBack2Bitmap != null){
			if(!resultBack2Bitmap.isRecycled()){
				resultBack2Bitmap.recycle();
			}
			resultBack2Bitmap = null;
		}

		if( characterShadowBitmap != null){
			if(!characterShadowBitmap.isRecycled()){
				characterShadowBitmap.recycle();
			}
			characterShadowBitmap = null;
		}
		
		if( facebookButtonBitmap != null){
			if(!facebookButtonBitmap.isRecycled()){
				facebookButtonBitmap.recycle();
			}
			facebookButtonBitmap = null;
		}
		
		if( lineButtonBitmap != null){
			if(!lineButtonBitmap.isRecycled()){
				lineButtonBitmap.recycle();
			}
			lineButtonBitmap = null;
		}
		
		if( mailButtonBitmap != null){
			if(!mailButtonBitmap.isRecycled()){
				mailButtonBitmap.recycle();
			}
			mailButtonBitmap = null;
		}
		
		// These two fields only point at bitmaps owned elsewhere, so they are nulled rather than
		// recycled.
		resultBackBitmap = null;
		
		characterImageBitmap = null;
	}
	
	/**
	 * Reloads the remaining images from assets. Each one follows the same pattern: a bounds-only
	 * decode fills opt.outWidth, appDelegate.getBitmapScale turns that width and finalWidth into
	 * inSampleSize, and opt2 decodes the pixels. An asset that fails to open leaves its field
	 * null.
	 */
	public void refreshBitmap() {
		
		// The old images are recycled first. Afterwards resultBackBitmap and characterImageBitmap
		// are null, so the result card stays empty until game0ResultViewRand runs again.
		clearBitmap();
		
		if( appDelegate != null ){
			AssetManager	asm = appDelegate.getAssets();
			InputStream is;
			int picScale = 1;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.Options opt2 = new BitmapFactory.Options();
			opt2.inJustDecodeBounds = false;
			opt2.inPurgeable		= true;
			opt2.inInputShareable	= true;
			
			try {
				is = asm.open("png/Game0/game0_bg.jpg");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				// The sample size only sets the decoded resolution; gameDraw stretches each image
				// to its destination rectangle anyway.
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				backGroundBitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
			
			try {
				is = asm.open("png/Game0/exit_logo.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				backLogoBitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
			
			// This picture becomes game0Character0Bitmap, which is drawn in every status.
			try {
				is = asm.open("png/Character/character_0_0_0_0.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				game0Character0Bitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
			
			try {
				is = asm.open("png/Game0/game0_item0.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				game0Item0Bitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
			
			// Egg stages 0, 1 and 2 are loaded in order into the three game0Item1 fields.
			try {
				is = asm.open("png/Game0/egg_0_0_0.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				game0Item1_0_Bitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
			
			try {
				is = asm.open("png/Game0/egg_0_0_1.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				game0Item1_1_Bitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
			
			try {
				is = asm.open("png/Game0/egg_0_0_2.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				game0Item1_2_Bitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}

			// Card backgrounds, which game0ResultViewRand selects by backNum 0, 1 and 2.
			try {
				is = asm.open("png/Game0/result_back_0.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				resultBack0Bitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}

			try {
				is = asm.open("png/Game0/result_back_1.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				resultBack1Bitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}

			try {
				is = asm.open("png/Game0/result_back_2.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				resultBack2Bitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
	
			try {
				is = asm.open("png/Character/character_shadow.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				characterShadowBitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
			
			// Icons for the three share buttons drawn on the result card.
			try {
				is = asm.open("png/Share/facebook_icon.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				facebookButtonBitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
			
			try {
				is = asm.open("png/Share/line_icon.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				opt2.inSampleSize = picScale;
				lineButtonBitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
			
			try {
				is = asm.open("png/Share/mail_icon.png");
				BitmapFactory.decodeStream( new BufferedInputStream( is ), null, opt );
				picScale = appDelegate.getBitmapScale( opt.outWidth, finalWidth );
				opt2.inSampleSize = picScale;
				mailButtonBitmap = BitmapFactory.decodeStream( is, null, opt2 );
				is.close();
			} catch( IOException e ) {
			}
		}
	}
	
	/**
	 * On ACTION_DOWN it hit-tests the buttons allowed in the controller's current status and marks
	 * the first hit. On ACTION_UP it fires the marked button. Returns true only when a press lands
	 * on a button.
	 */
	public boolean gameOnTouch(MotionEvent event) {
		
		boolean returnF = false;
		
		// A release fires at once, and a press also schedules doClick after 200 ms, so a finger
		// held still still fires the button. Whichever call comes second normally finds the
		// selection already cleared and does nothing.
		if( event.getAction() == MotionEvent.ACTION_UP ) {
			//	ボタンアップ
			doClick();
		} else if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			//	ボタンダウン
			selectedButtonIndex	= -1;
			// A new press first drops any earlier selection.
			buttonClickCnt		= -1;
			// The back button counts in every status from 0 up and is tested first, so it wins
			// where areas overlap. Left and right edges are exclusive and top and bottom
			// inclusive: at zoomRate 1, x must lie strictly between 4 and 44 and y from 4 to 44.
			if( game0ViewController.nowStatus >= 0 ){
				if( event.getX() > backButtonOffsetX && event.getX() < (backButtonOffsetX+backButtonWidth) &&
					event.getY() >= backButtonOffsetY && event.getY() <= (backButtonOffsetY+backButtonHeight) ){
					selectedButtonIndex = 99;
					buttonClickCnt		= 0;
					new Handler().postDelayed(new Runnable(){
								@Override
								public void run(){
									doClick();
								}
							}, 200);
					returnF = true;
					return returnF;
				}
			}
			// The start button only accepts presses in status 0, although gameDraw also shows it
			// in status -1.
			if( game0ViewController.nowStatus == 0 ){
				if( event.getX() > startButtonOffsetX && event.getX() < (startButtonOffsetX+startButtonWidth) &&
					event.getY() >= startButtonOffsetY && event.getY() <= (startButtonOffsetY+startButtonHeight) ){
					selectedButtonIndex = 0;
					buttonClickCnt		= 0;
					new Handler().postDelayed(new Runnable(){
								@Override
								public void run(){
									doClick();
								}
							}, 200);
					returnF = true;
					return returnF;
				}
			}
			// Status 4 accepts the restart button first and then the share buttons in row order.
			if( game0ViewController.nowStatus == 4 ){
				if( event.getX() > restartButtonOffsetX && event.getX() < (restartButtonOffsetX+restartButtonWidth) &&
					event.getY() >= restartButtonOffsetY && event.getY() <= (restartButtonOffsetY+restartButtonHeight) ){
					selectedButtonIndex = 1;
					buttonClickCnt		= 0;
					new Handler().postDelayed(new Runnable(){
								@Override
								public void run(){
									doClick();
								}
							}, 200);
					returnF = true;
					return returnF;
				}
				if( event.getX() > facebookButtonOffsetX && event.getX() < (facebookButtonOffsetX+facebookButtonWidth) &&
					event.getY() >= facebookButtonOffsetY && event.getY() <= (facebookButtonOffsetY+facebookButtonHeight) ){
					selectedButtonIndex = 10;
					buttonClickCnt		= 0;
					new Handler().postDelayed(new Runnable(){
								@Override
								public void run(){
									doClick();
								}
							}, 200);
					returnF = true;
					return returnF;
				}
				// The line area only counts when the last check found the package installed.
				if( lineButtonStatus == 0 ){
					if( event.getX() > lineButtonOffsetX && event.getX() < (lineButtonOffsetX+lineButtonWidth) &&
						event.getY() >= lineButtonOffsetY && event.getY() <= (lineButtonOffsetY+lineButtonHeight) ){
						selectedButtonIndex = 11;
						buttonClickCnt		= 0;
						new Handler().postDelayed(new Runnable(){
									@Override
									public void run(){
										doClick();
									}
								}, 200);
						returnF = true;
						return returnF;
					}
				}
				if( event.getX() > mailButtonOffsetX && event.getX() < (mailButtonOffsetX+mailButtonWidth) &&
					event.getY() >= mailButtonOffsetY && event.getY() <= (mailButtonOffsetY+mailButtonHeight) ){
					selectedButtonIndex = 12;
					buttonClickCnt		= 0;
					new Handler().postDelayed(new Runnable(){
								@Override
								public void run(){
									doClick();
								}
							}, 200);
					returnF = true;
					return returnF;
				}
			}
		}
		
		// Any other action, or a press that misses every button, reports the event as not handled.
		return returnF;
	}
	
	/**
	 * Passes the selected button to the controller's doButtonClick, but only if the controller is
	 * still in a status where that button is valid, since up to 200 ms can pass between the press
	 * and this call. The line button also checks again that its package is installed.
	 */
	public void doClick() {
		
		if( selectedButtonIndex >= 0 ){
			if( selectedButtonIndex == 0 ){
				if( game0ViewController.nowStatus == 0 ){
					game0ViewController.doButtonClick(selectedButtonIndex);
				}
			} else if( selectedButtonIndex == 1 ){
				if( game0ViewController.nowStatus == 4 ){
					game0ViewController.doButtonClick(selectedButtonIndex);
				}
			} else if( selectedButtonIndex == 10 ){
				if( game0ViewController.nowStatus == 4 ){
					game0ViewController.doButtonClick(selectedButtonIndex);
				}
			} else if( selectedButtonIndex == 11 ){
				if( game0ViewController.nowStatus == 4 ){
					if( checkLineButtonStatuse() ){
						game0ViewController.doButtonClick(selectedButtonIndex);
					}
				}
			} else if( selectedButtonIndex == 12 ){
				if( game0ViewController.nowStatus == 4 ){
					game0ViewController.doButtonClick(selectedButtonIndex);
				}
			} else if( selectedButtonIndex == 99 ){
				if( game0ViewController.nowStatus >= 0 ){
					game0ViewController.doButtonClick(selectedButtonIndex);
				}
			}
		}
		
		// The selection is cleared whether or not anything was dispatched, so a second call for
		// the same press does nothing.
		unclickAllButton();
	}
	
	/**
	 * Drops the pressed state, so gameDraw stops darkening the button and a pending delayed
	 * doClick finds nothing to fire.
	 */
	public void unclickAllButton() {
		
		selectedButtonIndex	= -1;
		buttonClickCnt		= -1;
	}
	
	/**
	 * Paints one frame back to front: background, status tint, message box and lines, item and egg
	 * in statuses 1 to 3, result card and share buttons in status 4, the corner picture, start or
	 * restart button, back button, and last the fade layer. Later draws cover earlier ones, so
	 * moving a block changes what overlaps.
	 */
	public void gameDraw(Canvas g) {
		
		if( appDelegate != null ){
			// Clearing with CLEAR wipes the previous frame, alpha included, before anything is
			// drawn.
			g.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// A single Paint serves every bitmap and overlay, so each use sets its alpha first;
			// otherwise the previous value would carry over.
			Paint	bitmapPaint = new Paint();
			
			if( backGroundBitmap != null ){
				bitmapPaint.setAlpha(0xff);
				// The whole source image is mapped onto the destination edges, so the background
				// is stretched to the screen layout.
				g.drawBitmap( backGroundBitmap,
							new Rect( 0, 0, backGroundBitmap.getWidth(), backGroundBitmap.getHeight() ),
							new Rect( (int)backGroundOffsetX, (int)backGroundOffsetY, (int)backGroundWidth, (int)backGroundHeight ),
							bitmapPaint );
			}
			
			// Statuses 1 to 3 dim the scene with black at alpha 30 of 255, and status 4 uses the
			// tint chosen by game0ResultViewRand. setColor also sets alpha from the colour, so
			// setAlpha has to come after it.
			if( game0ViewController.nowStatus >= 1 && game0ViewController.nowStatus <=3 ){
				bitmapPaint.setColor(Color.BLACK);
				bitmapPaint.setAlpha(30);
				g.drawRect(0, 0, finalWidth, finalHeight, bitmapPaint);
			} else if( game0ViewController.nowStatus == 4 ){
				bitmapPaint.setColor(resultBackColor);
				bitmapPaint.setAlpha(resultBackAlpha);
				g.drawRect(0, 0, finalWidth, finalHeight, bitmapPaint);
			}
			
			bitmapPaint.setAlpha(0xff);
			// The message box is drawn at alpha 0xcc, about 80% opaque, so the background shows
			// faintly through it.
			myDraw.drawStrokeRectWithAlpha(g,
										messageBackViewOffsetX,	messageBackViewOffsetY,
										messageBackViewWidth,	messageBackViewHeight,
										messageBackViewColor0,	messageBackViewStrokeWidth1,
										messageBackViewColor1,	messageBackViewStrokeWidth2,
										messageBackViewColor2,	messageBackViewStrokeWidth3,
										messageBackViewColor3,	messageBackViewRadius,
										(short)0xcc);
			
			// The three message lines are drawn in every status, even while their strings are
			// empty.
			MyDraw.drawStrokeText(g, message0LabelOffsetX,		message0LabelOffsetY,
										message0LabelTypeface,
										message0LabelString,
										message0LabelFontSize,
										message0LabelColor0,	message0LabelStroke1Width,
										message0LabelColor1,	message0LabelStroke2Width,
										message0LabelColor2);
			
			MyDraw.drawStrokeText(g, message1LabelOffsetX,		message1LabelOffsetY,
										message1LabelTypeface,
										message1LabelString,
										message1LabelFontSize,
										message1LabelColor0,	message1LabelStroke1Width,
										message1LabelColor1,	message1LabelStroke2Width,
										message1LabelColor2);
			
			MyDraw.drawStrokeText(g, message2LabelOffsetX,		message2LabelOffsetY,
										message2LabelTypeface,
										message2LabelString,
										message2LabelFontSize,
										message2LabelColor0,	message2LabelStroke1Width,
										message2LabelColor1,	message2LabelStroke2Width,
										message2LabelColor2);
			
			if( game0ViewController.nowStatus >= 1 && game0ViewController.nowStatus <=3 ){
				// The shaking item is drawn at its current offset; its right edge is kept in step
				// with game0Item0ViewDoAnime's moves.
				if( game0Item0Bitmap != null ){
					bitmapPaint.setAlpha(0xff);
					g.drawBitmap( game0Item0Bitmap,
								new Rect( 0, 0, game0Item0Bitmap.getWidth(), game0Item0Bitmap.getHeight() ),
								new Rect( (int)game0Item0ViewOffsetX, (int)game0Item0ViewOffsetY, (int)game0Item0ViewWidth, (int)game0Item0ViewHeight ),
								bitmapPaint );
				}
				// Status 2 shows egg stage 0. Status 3 keeps stage 0 while the controller's
				// statusCnt is above 3 and switches to stage 1 from 3 down.
				if( game0ViewController.nowStatus == 2 ){
					if( game0Item1_0_Bitmap != null ){
						bitmapPaint.setAlpha(0xff);
						g.drawBitmap( game0Item1_0_Bitmap,
									new Rect( 0, 0, game0Item1_0_Bitmap.getWidth(), game0Item1_0_Bitmap.getHeight() ),
									new Rect( (int)game0Item1ViewOffsetX, (int)game0Item1ViewOffsetY, (int)game0Item1ViewWidth, (int)game0Item1ViewHeight ),
									bitmapPaint );
					}
				} else if( game0ViewController.nowStatus == 3 ){
					if( game0ViewController.statusCnt > 3 ){
						if( game0Item1_0_Bitmap != null ){
							bitmapPaint.setAlpha(0xff);
							g.drawBitmap( game0Item1_0_Bitmap,
										new Rect( 0, 0, game0Item1_0_Bitmap.getWidth(), game0Item1_0_Bitmap.getHeight() ),
										new Rect( (int)game0Item1ViewOffsetX, (int)game0Item1ViewOffsetY, (int)game0Item1ViewWidth, (int)game0Item1ViewHeight ),
										bitmapPaint );
						}
					} else {
						if( game0Item1_1_Bitmap != null ){
							bitmapPaint.setAlpha(0xff);
							g.drawBitmap( game0Item1_1_Bitmap,
										new Rect( 0, 0, game0Item1_1_Bitmap.getWidth(), game0Item1_1_Bitmap.getHeight() ),
										new Rect( (int)game0Item1ViewOffsetX, (int)game0Item1ViewOffsetY, (int)game0Item1ViewWidth, (int)game0Item1ViewHeight ),
										bitmapPaint );
						}
					}
				}
			}
		
			if( game0ViewController.nowStatus == 4 ){
				if( resultBackBitmap != null ){
					// The card's shadow is drawn first, at the card's corner and with its plain
					// size, then the card image on top of it.
					MyDraw.drawStrokeRectWithShadow(g,
							resultBackViewOffsetX,	resultBackViewOffsetY,
							resultBackShadowViewWidth,	resultBackShadowViewHeight,
							0,	0.0f,
							0,	0.0f,
							0,	0.0f,
							0,	facebookButtonRadius,
							resultBackViewShadowOpacity,
							resultBackViewShadowOffsetX,
							resultBackViewShadowOffsetY,
							resultBackViewShadowColor);
				
					bitmapPaint.setAlpha(0xff);
					g.drawBitmap( resultBackBitmap,
								new Rect( 0, 0, resultBackBitmap.getWidth(), resultBackBitmap.getHeight() ),
								new Rect( (int)resultBackViewOffsetX, (int)resultBackViewOffsetY, (int)resultBackViewWidth, (int)resultBackViewHeight ),
								bitmapPaint );
				}
				
				// The date is drawn even without a card image, on top of where the card would be.
				MyDraw.drawStrokeText(g, dateTitleLabelOffsetX,		dateTitleLabelOffsetY,
										dateTitleLabelTypeface,
										dateTitleLabelString,
										dateTitleLabelFontSize,
										dateTitleLabelColor0,	dateTitleLabelStroke1Width,
										dateTitleLabelColor1,	dateTitleLabelStroke2Width,
										dateTitleLabelColor2);
				
				// The shadow is skipped at alpha 0. game0ResultViewRand always sets it to at least
				// 0x3f, so it shows once a result has been picked.
				if( characterShadowBitmap != null && characterShadowAlpha > 0 ){
					bitmapPaint.setAlpha(characterShadowAlpha);
					g.drawBitmap( characterShadowBitmap,
								new Rect( 0, 0, characterShadowBitmap.getWidth(), characterShadowBitmap.getHeight() ),
								new Rect( (int)characterShadowViewOffsetX, (int)characterShadowViewOffsetY, (int)characterShadowViewWidth, (int)characterShadowViewHeight ),
								bitmapPaint );
				}
			
				if( characterImageBitmap != null ){
					bitmapPaint.setAlpha(0xff);
					g.drawBitmap( characterImageBitmap,
								new Rect( 0, 0, characterImageBitmap.getWidth(), characterImageBitmap.getHeight() ),
								new Rect( (int)characterViewOffsetX, (int)characterViewOffsetY, (int)characterViewWidth, (int)characterViewHeight ),
								bitmapPaint );
				}
				
				// All three share buttons sit inside this test, so while facebookButtonStatus is
				// not 0 none of them is drawn, whatever the line and mail flags hold.
				if( facebookButtonStatus == 0 ){
					if( facebookButtonBitmap != null ){
						// Each share button draws a rounded shadow, then its icon, then a black
						// overlay at 0x55 alpha while it is the pressed button.
						MyDraw.drawStrokeRectWithShadow(g,
								facebookButtonOffsetX,	facebookButtonOffsetY,
								facebookButtonWidth,		facebookButtonHeight,
								0,	0.0f,
								0,	0.0f,
								0,	0.0f,
								0,	facebookButtonRadius,
								buttonShadowOpacity,
								buttonShadowOffsetX,
								buttonShadowOffsetY,
								buttonShadowColor);
						
						bitmapPaint.setAlpha(0xff);
						g.drawBitmap( facebookButtonBitmap,
									new Rect( 0, 0, facebookButtonBitmap.getWidth(), facebookButtonBitmap.getHeight() ),
									new Rect( (int)(facebookButtonOffsetX), (int)facebookButtonOffsetY, (int)(facebookButtonOffsetX+facebookButtonWidth), (int)(facebookButtonOffsetY+facebookButtonHeight) ),
									bitmapPaint );
						
						if( selectedButtonIndex == 10 ){
							MyDraw.drawStrokeRect(g,
									facebookButtonOffsetX,	facebookButtonOffsetY,
									facebookButtonWidth,		facebookButtonHeight,
									0x55000000,	0.0f,
									0,	0.0f,
									0,	0.0f,
									0,	facebookButtonRadius);
						}
					}
					
					if( lineButtonStatus == 0 ){
						if( lineButtonBitmap != null ){
							MyDraw.drawStrokeRectWithShadow(g,
									lineButtonOffsetX,	lineButtonOffsetY,
									lineButtonWidth,		lineButtonHeight,
									0,	0.0f,
									0,	0.0f,
									0,	0.0f,
									0,	lineButtonRadius,
									buttonShadowOpacity,
									buttonShadowOffsetX,
									buttonShadowOffsetY,
									buttonShadowColor);
							
							bitmapPaint.setAlpha(0xff);
							g.drawBitmap( lineButtonBitmap,
										new Rect( 0, 0, lineButtonBitmap.getWidth(), lineButtonBitmap.getHeight() ),
										new Rect( (int)(lineButtonOffsetX), (int)lineButtonOffsetY, (int)(lineButtonOffsetX+lineButtonWidth), (int)(lineButtonOffsetY+lineButtonHeight) ),
										bitmapPaint );
							
							if( selectedButtonIndex == 11 ){
								MyDraw.drawStrokeRect(g,
										lineButtonOffsetX,	lineButtonOffsetY,
										lineButtonWidth,		lineButtonHeight,
										0x55000000,	0.0f,
										0,	0.0f,
										0,	0.0f,
										0,	lineButtonRadius);
							}
						}
					} else {
						// When the package is missing, the line icon is still shown, faded to
						// alpha 0x4c, with no shadow and no pressed state.
						if( lineButtonBitmap != null ){
							bitmapPaint.setAlpha(0x4c);
							g.drawBitmap( lineButtonBitmap,
										new Rect( 0, 0, lineButtonBitmap.getWidth(), lineButtonBitmap.getHeight() ),
										new Rect( (int)(lineButtonOffsetX), (int)lineButtonOffsetY, (int)(lineButtonOffsetX+lineButtonWidth), (int)(lineButtonOffsetY+lineButtonHeight) ),
										bitmapPaint );
						}
					}
					
					if( mailButtonStatus == 0 ){
						if( mailButtonBitmap != null ){
							MyDraw.drawStrokeRectWithShadow(g,
									mailButtonOffsetX,	mailButtonOffsetY,
									mailButtonWidth,		mailButtonHeight,
									0,	0.0f,
									0,	0.0f,
									0,	0.0f,
									0,	mailButtonRadius,
									buttonShadowOpacity,
									buttonShadowOffsetX,
									buttonShadowOffsetY,
									buttonShadowColor);
						
							bitmapPaint.setAlpha(0xff);
							g.drawBitmap( mailButtonBitmap,
										new Rect( 0, 0, mailButtonBitmap.getWidth(), mailButtonBitmap.getHeight() ),
										new Rect( (int)(mailButtonOffsetX), (int)mailButtonOffsetY, (int)(mailButtonOffsetX+mailButtonWidth), (int)(mailButtonOffsetY+mailButtonHeight) ),
										bitmapPaint );
						
							if( selectedButtonIndex == 12 ){
								MyDraw.drawStrokeRect(g,
										mailButtonOffsetX,	mailButtonOffsetY,
										mailButtonWidth,		mailButtonHeight,
										0x55000000,	0.0f,
										0,	0.0f,
										0,	0.0f,
										0,	mailButtonRadius);
							}
						}
					}
				}
			}

			// The corner picture is drawn in every status, above the message box and the result
			// card.
			if( game0Character0Bitmap != null ){
				bitmapPaint.setAlpha(0xff);
				g.drawBitmap( game0Character0Bitmap,
							new Rect( 0, 0, game0Character0Bitmap.getWidth(), game0Character0Bitmap.getHeight() ),
							new Rect( (int)game0Character0ViewOffsetX, (int)game0Character0ViewOffsetY, (int)game0Character0ViewWidth, (int)game0Character0ViewHeight ),
							bitmapPaint );
			}
			
			// The start button is drawn in statuses -1 and 0, with its caption and a dark overlay
			// while it is pressed.
			if( game0ViewController.nowStatus == -1 || game0ViewController.nowStatus == 0 ){
				MyDraw.drawStrokeRect3WithShadow2WithShadow(g,
						startButtonOffsetX,			startButtonOffsetY,
						startButtonWidth,			startButtonHeight,
						startButtonColor0,			startButtonStrokeWidth1,
						startButtonColor1,			startButtonStrokeWidth2,
						startButtonColor2,			startButtonStrokeWidth3,
						startButtonColor3,			startButtonRadius,
						startButtonShadow2Opacity,	startButtonShadow2OffsetX,	startButtonShadow2OffsetY,	startButtonShadow2Color,
						startButtonShadowOpacity,	startButtonShadowOffsetX,	startButtonShadowOffsetY,	startButtonShadowColor);
				
				MyDraw.drawStrokeText(g, 	startButtonTitleLabelOffsetX,		startButtonTitleLabelOffsetY,
											startButtonTitleLabelTypeface,
											startButtonTitleLabelString,
											startButtonTitleLabelFontSize,
											startButtonTitleLabelColor0,		startButtonTitleLabelStroke1Width,
											startButtonTitleLabelColor1,		startButtonTitleLabelStroke2Width,
											startButtonTitleLabelColor2);

				if( selectedButtonIndex == 0 ){
					MyDraw.drawStrokeRect(g,
							startButtonOffsetX,	startButtonOffsetY,
							startButtonWidth,		startButtonHeight,
							0x55000000,	0.0f,
							0,	0.0f,
							0,	0.0f,
							0,	startButtonRadius);
				}
			}
			
			// The restart button needs both status 4 and its own flag at 0 before it is drawn.
			if( game0ViewController.nowStatus == 4 && restartButtonStatus == 0 ){
				MyDraw.drawStrokeRect3WithShadow2WithShadow(g,
						restartButtonOffsetX,			restartButtonOffsetY,
						restartButtonWidth,			restartButtonHeight,
						restartButtonColor0,		restartButtonStrokeWidth1,
						restartButtonColor1,		restartButtonStrokeWidth2,
						restartButtonColor2,		restartButtonStrokeWidth3,
						restartButtonColor3,		restartButtonRadius,
						restartButtonShadow2Opacity,restartButtonShadow2OffsetX,restartButtonShadow2OffsetY,restartButtonShadow2Color,
						restartButtonShadowOpacity,	restartButtonShadowOffsetX,	restartButtonShadowOffsetY,	restartButtonShadowColor);
				
				MyDraw.drawStrokeText(g, 	restartButtonTitleLabelOffsetX,		restartButtonTitleLabelOffsetY,
											restartButtonTitleLabelTypeface,
											restartButtonTitleLabelString,
											restartButtonTitleLabelFontSize,
											restartButtonTitleLabelColor0,		restartButtonTitleLabelStroke1Width,
											restartButtonTitleLabelColor1,		restartButtonTitleLabelStroke2Width,
											restartButtonTitleLabelColor2);

				if( selectedButtonIndex == 1 ){
					MyDraw.drawStrokeRect(g,
							restartButtonOffsetX,	restartButtonOffsetY,
							restartButtonWidth,		restartButtonHeight,
							0x55000000,	0.0f,
							0,	0.0f,
							0,	0.0f,
							0,	restartButtonRadius);
				}
			}

			// The back button is drawn whenever its flag is 0, independent of status, with its
			// logo inside and a dark overlay while pressed.
			if( backButtonStatus == 0 ){
				MyDraw.drawStrokeRect3WithShadow2WithShadow(g,
						backButtonOffsetX,			backButtonOffsetY,
						backButtonWidth,			backButtonHeight,
						backButtonColor0,			backButtonStrokeWidth1,
						backButtonColor1,			backButtonStrokeWidth2,
						backButtonColor2,			backButtonStrokeWidth3,
						backButtonColor3,			backButtonRadius,
						backButtonShadow2Opacity,	backButtonShadow2OffsetX,	backButtonShadow2OffsetY,	backButtonShadow2Color,
						backButtonShadowOpacity,	backButtonShadowOffsetX,	backButtonShadowOffsetY,	backButtonShadowColor);
				
				if( backLogoBitmap != null ){
					g.drawBitmap( backLogoBitmap,
								new Rect( 0, 0, backLogoBitmap.getWidth(), backLogoBitmap.getHeight() ),
								new Rect( (int)(backButtonLogoOffsetX), (int)backButtonLogoOffsetY, (int)(backButtonLogoOffsetX+backButtonLogoWidth), (int)(backButtonLogoOffsetY+backButtonLogoHeight) ),
								bitmapPaint );
				}

				if( selectedButtonIndex == 99 ){
					MyDraw.drawStrokeRect(g,
							backButtonOffsetX,	backButtonOffsetY,
							backButtonWidth,		backButtonHeight,
							0x55000000,	0.0f,
							0,	0.0f,
							0,	0.0f,
							0,	backButtonRadius);
				}
			}
			
			// The fade layer covers the whole frame last, so at 255 nothing beneath it is visible.
			if( fadeFrontViewAlpha > 0 ){
				bitmapPaint.setColor(Color.BLACK);
				if( fadeFrontViewAlpha > 0xff ){
					bitmapPaint.setAlpha(0xff);
				} else {
					bitmapPaint.setAlpha(fadeFrontViewAlpha);
				}
				g.drawRect(0, 0, finalWidth, finalHeight, bitmapPaint);
			}
		}
	}
	
	/**
	 * Frees every image, including the character list loaded by the constructor, and drops the
	 * collaborators. Afterwards gameDraw does nothing because appDelegate is null.
	 */
	public void onDestroy() {

		clearBitmap();
		
		if( characterImageArrayList != null ){
			// Taking entries from the front until the list is empty recycles each one once.
			while( characterImageArrayList.size() > 0 ){
				Bitmap bitmap = characterImageArrayList.get(0);
				if( bitmap != null ){
					if( !bitmap.isRecycled() ){
						bitmap.recycle();
					}
				}
				characterImageArrayList.remove(0);
			}
	    	characterImageArrayList.clear();
	    	characterImageArrayList = null;
		}
		
		myDraw = null;
		
		game0ViewController = null;

		appDelegate = null;
	}
}
