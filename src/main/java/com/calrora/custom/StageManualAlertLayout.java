/*
 * A paged instructions overlay built as a FrameLayout. It swallows touches and holds one back
 * panel with a framed background, a title label, five stacked text lines, a page picture, two
 * bottom action buttons and left/right arrow buttons. The constructor builds every child once with
 * blank styling. changePageIndex then fills the panel for one page: it picks text for the locale,
 * places the text lines, restyles the bottom buttons through setType and loads that page's PNG
 * from assets. Each button reports to clicked: arrows step pageIndex by one and re-enter
 * changePageIndex, while the bottom buttons notify the delegate and hide the overlay.
 */
package com.calrora.custom;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements CustomButton00Interface because each of the four buttons is created with this layout
 * as its listener, so every press comes back through clicked(...).
 */
public class StageManualAlertLayout extends FrameLayout implements CustomButton00Interface{
	/**
	 * Supplies the typeface, arrow drawables, locale, string resources, assets, shared preferences
	 * and sound playback used throughout. It is set to null by onDestroy, after which every method
	 * that reads it would throw.
	 */
	private AppDelegate appDelegate;
	
	public float finalWidth = 0.0f;
	public float finalHeight = 0.0f;
	/**
	 * Scale factor multiplied into every design-unit length. For example, the 120-unit placeholder
	 * image size becomes 180 px when zoomRate is 1.5.
	 */
	public float zoomRate = 1.0f;
	/**
	 * Position of the back panel inside this layout. The constructor copies it into
	 * backViewOffsetX/Y, which become the panel's leftMargin and topMargin.
	 */
	public float offsetX = 0.0f;
	public float offsetY = 0.0f;
	public float width = 0.0f;
	public float height = 0.0f;
	public float backViewOffsetX = 0.0f;
	public float backViewOffsetY = 0.0f;
	public float backViewWidth = 0.0f;
	public float backViewHeight = 0.0f;

	/**
	 * Valid pages are 0 to pageTotal-1, that is 0 to 4. The text branches in changePageIndex and
	 * the asset names manual_0 to manual_4 cover exactly these five indices.
	 */
	private int pageTotal = 5;
	/**
	 * -1 means no page has been shown yet. This makes the first changePageIndex(0) pass the
	 * "unchanged" check and actually build page 0.
	 */
	private int pageIndex = -1;
	/**
	 * Chooses the bottom-button layout in setType. Below 1, button0 and button1 sit side by side;
	 * at 1 or above, only button1 is shown, centred.
	 */
	private short type = 0;
	
	/**
	 * Passed back unchanged to the delegate with each bottom-button press, so a listener can tell
	 * which alert sent it. It stays -9999 unless a caller assigns it.
	 */
	public short tag = -9999;
	public short subTag = -9999;

	/**
	 * Sound pool indices played by the two bottom buttons. A negative value such as the initial -1
	 * means no sound is played.
	 */
	private int button0SeIndex = -1;
	private int button1SeIndex = -1;
	private boolean fadeOutAnimeF = false;
	public short nowStatus = -1;

	private float buttonWidth = 115.0f;
	/**
	 * Public because callers read it. setType recomputes it as 45 units times zoomRate,
	 * overwriting anything assigned here.
	 */
	public float buttonHeight = 45.0f;
	private float button0OffsetX = 0.0f;
	private float button1OffsetX = 0.0f;
	/**
	 * Computed by setType from the panel height. buttonOffsetMoveY below is added into it, so a
	 * caller must set that shift before calling setType for it to take effect.
	 */
	public float buttonOffsetY = 0.0f;
	public float buttonOffsetMoveY = 0.0f;
	/**
	 * Background colour, three stroke width/colour pairs and a corner radius, cached by setType
	 * and forwarded to both bottom buttons' backStrokeView.
	 */
	private int buttonColor0 = 0xff000000;
	private float buttonStrokeWidth1 = 0.0f;
	private int buttonColor1 = 0xff000000;
	private float buttonStrokeWidth2 = 0.0f;
	private int buttonColor2 = 0xff000000;
	private float buttonStrokeWidth3 = 0.0f;
	private int buttonColor3 = 0xff000000;
	private float buttonRadius = 0.0f;
	/**
	 * The last titles passed to setType. changePageIndex sets them to the Back and start_game
	 * string resources.
	 */
	public String button0TitleLabelString = "";
	public String button1TitleLabelString = "";
	private float buttonTitleLabelFontSize = 32.0f;
	private int buttonTitleLabelColor0 = 0xff000000;
	private float buttonTitleLabelStroke1Width = 6.0f;
	private int buttonTitleLabelColor1 = 0;
	private float buttonTitleLabelStroke2Width = 0.0f;
	private int buttonTitleLabelColor2 = 0;
	private float button0TitleLabelOffsetX = 0.0f;
	private float button0TitleLabelOffsetY = 0.0f;
	private float button1TitleLabelOffsetX = 0.0f;
	private float button1TitleLabelOffsetY = 0.0f;

	Typeface buttonTitleLabelTypeface;
	
	// Delegate
	public StageManualAlertLayoutInterface delegate = null;
	
	/**
	 * Parent of every other child view. All child margins are therefore measured from the panel's
	 * top-left corner, not from this outer layout.
	 */
	public FrameLayout backViewLayout = null;
	public CustomStrokeShadowView backStrokeView = null;
	public ImageView backImageView = null;
	public ImageView smallImageView = null;
	public CustomStrokeLabel titleLabel = null;
	public CustomStrokeLabel contentLabel0 = null;
	public CustomStrokeLabel contentLabel1 = null;
	public CustomStrokeLabel contentLabel2 = null;
	public CustomStrokeLabel contentLabel3 = null;
	public CustomStrokeLabel contentLabel4 = null;
	/**
	 * Bottom buttons carry tags 0 and 1, and the arrows carry tags 10 (left) and 11 (right).
	 * clicked dispatches purely on these tag values.
	 */
	private CustomButton00 button0 = null;
	private CustomButton00 button1 = null;
	private CustomButton00 leftButton = null;
	private CustomButton00 rightButton = null;
	
	/**
	 * The page picture currently shown in smallImageView. It is replaced on every page change and
	 * detached in onDestroy.
	 */
	Drawable stageManualDrawable = null;

	/**
	 * Builds the panel and all children once, sized from the given width and height. The labels
	 * start with zero font size, transparent colours and empty text, and the bottom buttons start
	 * hidden, so nothing readable shows until changePageIndex or the setters run.
	 */
	public StageManualAlertLayout(
			Context context,
			float _finalwidth,
			float _finalheight,
			float _zoomrate,
			float _offsetX,
			float _offsetY,
			float _width,
			float _height,
			AppDelegate _appDelegate
	) {
		super(context);
		// Lets children draw past their own bounds instead of being cut off at the layout edge.
		this.setClipChildren(false);
		
		appDelegate = _appDelegate;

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
		pageTotal = 5;
		pageIndex = -1;
		type = 0;
		tag = -9999;
		subTag = -9999;
		button0SeIndex = -1;
		button1SeIndex = -1;
		fadeOutAnimeF = false;
		nowStatus = -1;

		// The int casts truncate, so a 320.7-pixel width becomes a 320-pixel panel. The same
		// truncation applies to every margin and size below.
		LayoutParams backViewLayoutParams = new LayoutParams((int)width, (int)height);
		backViewLayout = new FrameLayout(context);
		backViewLayoutParams.topMargin = (int)backViewOffsetY;
		backViewLayoutParams.leftMargin = (int)backViewOffsetX;
		backViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		this.addView(backViewLayout, backViewLayoutParams);

        LayoutParams backStrokeViewLayoutParams = new LayoutParams((int)width, (int)height);
        // The stroke/shadow view covers the whole panel from its origin and forms the panel's
        // visible frame behind the other children.
        backStrokeView = new CustomStrokeShadowView(context, zoomRate, 0.0f, 0.0f, width, height, 0.0f * zoomRate);
        backStrokeViewLayoutParams.topMargin = 0;
        backStrokeViewLayoutParams.leftMargin = 0;
        backStrokeViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        backViewLayout.addView(backStrokeView, backStrokeViewLayoutParams);

        // A 120-unit square placeholder, hidden until setBackImageView supplies a drawable and its
        // real geometry.
        LayoutParams smallImageViewLayoutParams0 = new LayoutParams((int)(120.0f * zoomRate), (int)(120.0f * zoomRate));
        backImageView = new ImageView(context);
        smallImageViewLayoutParams0.leftMargin = (int)(0.0f * zoomRate);
        smallImageViewLayoutParams0.topMargin = (int)(0.0f * zoomRate);
        smallImageViewLayoutParams0.gravity = Gravity.TOP | Gravity.LEFT;
        backImageView.setScaleType(ScaleType.FIT_XY);
        backImageView.setVisibility(View.GONE);
        backViewLayout.addView(backImageView, smallImageViewLayoutParams0);

        // The title row is 40 units tall and 16 units down the panel, full panel width. With a
        // zero font size and empty text it draws nothing until setTitleLabel styles it.
        LayoutParams titleLabelLayoutParams = new LayoutParams((int)width, (int)(40.0f * zoomRate));
        titleLabelLayoutParams.leftMargin = (int)(0.0f * zoomRate);
        titleLabelLayoutParams.topMargin = (int)(16.0f * zoomRate);
        titleLabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        titleLabel = new CustomStrokeLabel(
        		context,
        		zoomRate
        );
        titleLabel.setVisibility(View.VISIBLE);
        backViewLayout.addView(titleLabel, titleLabelLayoutParams);
        titleLabel.labelStringAlignment = 0;
		titleLabel.typeface = appDelegate.typeface_FONTNAME_00;
		titleLabel.fontSize = 0.0f * zoomRate;
		titleLabel.labelStringColor0 = 0x00000000;
		titleLabel.labelStringStroke1Width = 0.0f * zoomRate;
		titleLabel.labelStringStroke1Color = 0x00000000;
		titleLabel.labelStringStroke2Width = 0.0f * zoomRate;
		titleLabel.labelStringStroke2Color = 0x00000000;
		titleLabel.labelStringShadowOpacity = 0.0f;
		titleLabel.labelStringShadowOffsetX = 0.0f;
		titleLabel.labelStringShadowOffsetY = 0.0f;
		titleLabel.labelStringShadowColor = 0x00000000;
		titleLabel.changeAlpha(255.0f);
		titleLabel.setLabelString("");
        
		// Content
        LayoutParams contentLabel0LayoutParams = new LayoutParams((int)width, (int)(80.0f * zoomRate));
        // All five content labels start at the same 60-unit top margin and overlap.
        // setContentLabelPosition later spreads them 17 units apart.
        contentLabel0LayoutParams.leftMargin = (int)(0.0f * zoomRate);
        contentLabel0LayoutParams.topMargin = (int)(60.0f * zoomRate);
        contentLabel0LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentLabel0 = new CustomStrokeLabel(
        		context,
        		zoomRate
        );
        contentLabel0.setVisibility(View.VISIBLE);
        backViewLayout.addView(contentLabel0, contentLabel0LayoutParams);
        contentLabel0.labelStringAlignment = 0;
		contentLabel0.typeface = appDelegate.typeface_FONTNAME_00;
		contentLabel0.fontSize = 0.0f * zoomRate;
		contentLabel0.labelStringColor0 = 0x00000000;
		contentLabel0.labelStringStroke1Width = 0.0f * zoomRate;
		contentLabel0.labelStringStroke1Color = 0x00000000;
		contentLabel0.labelStringStroke2Width = 0.0f * zoomRate;
		contentLabel0.labelStringStroke2Color = 0x00000000;
		contentLabel0.labelStringShadowOpacity = 0.0f;
		contentLabel0.labelStringShadowOffsetX = 0.0f;
		contentLabel0.labelStringShadowOffsetY = 0.0f;
		contentLabel0.labelStringShadowColor = 0x00000000;
		contentLabel0.changeAlpha(255.0f);
		contentLabel0.setLabelString("");
        
        LayoutParams contentLabel1LayoutParams = new LayoutParams((int)width, (int)(80.0f * zoomRate));
        contentLabel1LayoutParams.leftMargin = (int)(0.0f * zoomRate);
        contentLabel1LayoutParams.topMargin = (int)(60.0f * zoomRate);
        contentLabel1LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentLabel1 = new CustomStrokeLabel(
        		context,
        		zoomRate
        );
        contentLabel1.setVisibility(View.VISIBLE);
        backViewLayout.addView(contentLabel1, contentLabel1LayoutParams);
        contentLabel1.labelStringAlignment = 0;
		contentLabel1.typeface = appDelegate.typeface_FONTNAME_00;
		contentLabel1.fontSize = 0.0f * zoomRate;
		contentLabel1.labelStringColor0 = 0x00000000;
		contentLabel1.labelStringStroke1Width = 0.0f * zoomRate;
		contentLabel1.labelStringStroke1Color = 0x00000000;
		contentLabel1.labelStringStroke2Width = 0.0f * zoomRate;
		contentLabel1.labelStringStroke2Color = 0x00000000;
		contentLabel1.labelStringShadowOpacity = 0.0f;
		contentLabel1.labelStringShadowOffsetX = 0.0f;
		contentLabel1.labelStringShadowOffsetY = 0.0f;
		contentLabel1.labelStringShadowColor = 0x00000000;
		contentLabel1.changeAlpha(255.0f);
		contentLabel1.setLabelString("");
        
        LayoutParams contentLabel2LayoutParams = new LayoutParams((int)width, (int)(80.0f * zoomRate));
        contentLabel2LayoutParams.leftMargin = (int)(0.0f * zoomRate);
        contentLabel2LayoutParams.topMargin = (int)(60.0f * zoomRate);
        contentLabel2LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentLabel2 = new CustomStrokeLabel(
        		context,
        		zoomRate
        );
        contentLabel2.setVisibility(View.VISIBLE);
        backViewLayout.addView(contentLabel2, contentLabel2LayoutParams);
        contentLabel2.labelStringAlignment = 0;
		contentLabel2.typeface = appDelegate.typeface_FONTNAME_00;
		contentLabel2.fontSize = 0.0f * zoomRate;
		contentLabel2.labelStringColor0 = 0x00000000;
		contentLabel2.labelStringStroke1Width = 0.0f * zoomRate;
		contentLabel2.labelStringStroke1Color = 0x00000000;
		contentLabel2.labelStringStroke2Width = 0.0f * zoomRate;
		contentLabel2.labelStringStroke2Color = 0x00000000;
		contentLabel2.labelStringShadowOpacity = 0.0f;
		contentLabel2.labelStringShadowOffsetX = 0.0f;
		contentLabel2.labelStringShadowOffsetY = 0.0f;
		contentLabel2.labelStringShadowColor = 0x00000000;
		contentLabel2.changeAlpha(255.0f);
		contentLabel2.setLabelString("");
        
        LayoutParams contentLabel3LayoutParams = new LayoutParams((int)width, (int)(80.0f * zoomRate));
        contentLabel3LayoutParams.leftMargin = (int)(0.0f * zoomRate);
        contentLabel3LayoutParams.topMargin = (int)(60.0f * zoomRate);
        contentLabel3LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentLabel3 = new CustomStrokeLabel(
        		context,
        		zoomRate
        );
        contentLabel3.setVisibility(View.VISIBLE);
        backViewLayout.addView(contentLabel3, contentLabel3LayoutParams);
        contentLabel3.labelStringAlignment = 0;
		contentLabel3.typeface = appDelegate.typeface_FONTNAME_00;
		contentLabel3.fontSize = 0.0f * zoomRate;
		contentLabel3.labelStringColor0 = 0x00000000;
		contentLabel3.labelStringStroke1Width = 0.0f * zoomRate;
		contentLabel3.labelStringStroke1Color = 0x00000000;
		contentLabel3.labelStringStroke2Width = 0.0f * zoomRate;
		contentLabel3.labelStringStroke2Color = 0x00000000;
		contentLabel3.labelStringShadowOpacity = 0.0f;
		contentLabel3.labelStringShadowOffsetX = 0.0f;
		contentLabel3.labelStringShadowOffsetY = 0.0f;
		contentLabel3.labelStringShadowColor = 0x00000000;
		contentLabel3.changeAlpha(255.0f);
		contentLabel3.setLabelString("");
        
        LayoutParams contentLabel4LayoutParams = new LayoutParams((int)width, (int)(80.0f * zoomRate));
        contentLabel4LayoutParams.leftMargin = (int)(0.0f * zoomRate);
        contentLabel4LayoutParams.topMargin = (int)(60.0f * zoomRate);
        contentLabel4LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentLabel4 = new CustomStrokeLabel(
        		context,
        		zoomRate
        );
        contentLabel4.setVisibility(View.VISIBLE);
        backViewLayout.addView(contentLabel4, contentLabel4LayoutParams);
        contentLabel4.labelStringAlignment = 0;
		contentLabel4.typeface = appDelegate.typeface_FONTNAME_00;
		contentLabel4.fontSize = 0.0f * zoomRate;
		contentLabel4.labelStringColor0 = 0x00000000;
		contentLabel4.labelStringStroke1Width = 0.0f * zoomRate;
		contentLabel4.labelStringStroke1Color = 0x00000000;
		contentLabel4.labelStringStroke2Width = 0.0f * zoomRate;
		contentLabel4.labelStringStroke2Color = 0x00000000;
		contentLabel4.labelStringShadowOpacity = 0.0f;
		contentLabel4.labelStringShadowOffsetX = 0.0f;
		contentLabel4.labelStringShadowOffsetY = 0.0f;
		contentLabel4.labelStringShadowColor = 0x00000000;
		contentLabel4.changeAlpha(255.0f);
		contentLabel4.setLabelString("");

        // Added after the labels. Because a FrameLayout draws later children on top, the page
        // picture and the buttons added next appear above the text lines.
        LayoutParams smallImageViewLayoutParams = new LayoutParams((int)(120.0f * zoomRate), (int)(120.0f * zoomRate));
        smallImageView = new ImageView(context);
        smallImageViewLayoutParams.leftMargin = (int)(0.0f * zoomRate);
        smallImageViewLayoutParams.topMargin = (int)(0.0f * zoomRate);
        smallImageViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        smallImageView.setScaleType(ScaleType.FIT_XY);
        smallImageView.setVisibility(View.GONE);
        backViewLayout.addView(smallImageView, smallImageViewLayoutParams);

        // Buttons
		buttonWidth = (115.0f * zoomRate);
		// 115 by 45 design units, the same values setType recomputes, so setButtonImage sizes
		// images correctly even before setType has run.
		buttonHeight = (45.0f * zoomRate);

        // Button0
        button0 = new CustomButton00(
        		context,
        		zoomRate,
        		0.0f * zoomRate,
        		0.0f * zoomRate,
        		buttonWidth,
        		buttonHeight,
        		this,
        		appDelegate
        );
        // Bottom buttons start at the panel origin, hidden. setType gives them their real
        // position, titles, frame and visibility.
        LayoutParams button0LayoutParams = new LayoutParams((int)buttonWidth, (int)buttonHeight);
        button0LayoutParams.leftMargin = (int)(0.0f * zoomRate);
        button0LayoutParams.topMargin = (int)(0.0f * zoomRate);
        button0LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    	// Color.alpha(0) extracts the alpha of the int 0, which is 0, so the background is fully
    	// transparent and only the button's own views show.
    	button0.setBackgroundColor(Color.alpha(0));
    	button0.setVisibility(View.GONE);
    	button0.tag = 0;
    	backViewLayout.addView(button0, button0LayoutParams);
            	
        // Button1
        button1 = new CustomButton00(
        		context,
        		zoomRate,
        		0.0f * zoomRate,
        		0.0f * zoomRate,
        		buttonWidth,
        		buttonHeight,
        		this,
        		appDelegate
        );
        LayoutParams button1LayoutParams = new LayoutParams((int)buttonWidth, (int)buttonHeight);
        button1LayoutParams.leftMargin = (int)(0.0f * zoomRate);
        button1LayoutParams.topMargin = (int)(0.0f * zoomRate);
        button1LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        button1.setBackgroundColor(Color.alpha(0));
        button1.setVisibility(View.GONE);
        button1.tag = 1;
        backViewLayout.addView(button1, button1LayoutParams);

        // Arrow geometry is 28 by 28 units at y 292, left x 15 and right x 277. At zoomRate 2 the
        // left arrow is 56 px square at (30, 584).
        float leftButtonWidth = 28.0f * zoomRate;
        float leftButtonHeight = 28.0f * zoomRate;
        float leftButtonOffsetX = 15.0f * zoomRate;
        float leftButtonOffsetY = 292.0f * zoomRate;
        
        float rightButtonWidth = leftButtonWidth;
        float rightButtonHeight = leftButtonHeight;
        float rightButtonOffsetX = 277.0f * zoomRate;
        float rightButtonOffsetY = leftButtonOffsetY;
        
        // Button Left
        LayoutParams leftButtonParams = new LayoutParams((int)leftButtonWidth, (int)leftButtonHeight);
        if(appDelegate.isRetina4 == true) {
            leftButton = new CustomButton00(
            		context,
            		zoomRate,
            		leftButtonOffsetX,
            		leftButtonOffsetY,
            		leftButtonWidth,
            		leftButtonHeight,
            		this,
            		appDelegate
            );
        	leftButtonParams.leftMargin = (int)leftButtonOffsetX;
        	leftButtonParams.topMargin = (int)leftButtonOffsetY;
        }else{
            leftButton = new CustomButton00(
            		context,
            		zoomRate,
            		leftButtonOffsetX,
            		leftButtonOffsetY,
            		leftButtonWidth,
            		leftButtonHeight,
            		this,
            		appDelegate
            );
        	leftButtonParams.leftMargin = (int)leftButtonOffsetX;
        	leftButtonParams.topMargin = (int)leftButtonOffsetY;
        }
        leftButtonParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Normal and pressed images are applied only when the app delegate has loaded them.
        // Without them the arrow has no image of its own.
        if(appDelegate.left_0_0_Drawable != null) {
            leftButton.setBackNormalImageView(0.0f * zoomRate, 0.0f * zoomRate, leftButtonWidth, leftButtonHeight, appDelegate.left_0_0_Drawable);        		
        }
        if(appDelegate.left_0_1_Drawable != null) {
            leftButton.setBackClickedImageView(0.0f * zoomRate, 0.0f * zoomRate, leftButtonWidth, leftButtonHeight, appDelegate.left_0_1_Drawable);        		
        }
        leftButton.setBackgroundColor(Color.alpha(0));
        // Both arrows start visible. The first changePageIndex(0), from pop, hides the left one.
        leftButton.setVisibility(View.VISIBLE);
        leftButton.tag = 10;
        backViewLayout.addView(leftButton, leftButtonParams);
        
        // Right Button
        LayoutParams rightButtonParams = new LayoutParams((int)rightButtonWidth, (int)rightButtonHeight);
        if(appDelegate.isRetina4 == true) {
            rightButton = new CustomButton00(
            		context,
            		zoomRate,
            		rightButtonOffsetX,
            		rightButtonOffsetY,
            		rightButtonWidth,
            		rightButtonHeight,
            		this,
            		appDelegate
            );
        	rightButtonParams.leftMargin = (int)rightButtonOffsetX;
        	rightButtonParams.topMargin = (int)rightButtonOffsetY;
        }else{
            rightButton = new CustomButton00(
            		context,
            		zoomRate,
            		rightButtonOffsetX,
            		rightButtonOffsetY,
            		rightButtonWidth,
            		rightButtonHeight,
            		this,
            		appDelegate
            );
        	rightButtonParams.leftMargin = (int)rightButtonOffsetX;
        	rightButtonParams.topMargin = (int)rightButtonOffsetY;
        }
        rightButtonParams.gravity = Gravity.TOP | Gravity.LEFT;
        if(appDelegate.right_0_0_Drawable != null) {
            rightButton.setBackNormalImageView(0.0f * zoomRate, 0.0f * zoomRate, rightButtonWidth, rightButtonHeight, appDelegate.right_0_0_Drawable);        		
        }
        if(appDelegate.right_0_1_Drawable != null) {
            rightButton.setBackClickedImageView(0.0f * zoomRate, 0.0f * zoomRate, rightButtonWidth, rightButtonHeight, appDelegate.right_0_1_Drawable);        		
        }
        rightButton.setBackgroundColor(Color.alpha(0));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.tag = 11;
        backViewLayout.addView(rightButton, rightButtonParams);
	}
	
	/**
	 * Moves the overlay to a page and rebuilds its contents. A request equal to the current page,
	 * or outside 0 to pageTotal-1, returns without any change. For example, a request for page 5
	 * or page -1 from the arrows is ignored, so the page stays put.
	 */
	public void changePageIndex(int _pageIndex) {
		if(_pageIndex == pageIndex) {
			// 変更なし
		}else if(_pageIndex < 0 || _pageIndex >= pageTotal) {
			// 範囲外
		}else{
			pageIndex = _pageIndex;
			// Arrow visibility follows the page: page 0 hides the left arrow, page 4 hides the
			// right arrow, and pages 1 to 3 show both. This keeps the arrows from asking for pages
			// the range check would reject.
			if(pageIndex <= 0) {
				pageIndex = 0;
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.VISIBLE);
			}else if(pageIndex >= pageTotal-1) {
				pageIndex = pageTotal-1;
				leftButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.GONE);
			}else{
				leftButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.VISIBLE);
			}
			String contentLabelString0 = "";
			String contentLabelString1 = "";
			String contentLabelString2 = "";
			String contentLabelString3 = "";
			String contentLabelString4 = "";
			// Extra vertical offset chosen per page and language, so text blocks of different line
			// counts sit at different heights. English page 1 has four lines and uses 205 units,
			// while its three-line Chinese version uses 225.
			float contentLabelLanguageOffsetY = 0.0f * zoomRate;
			
			// Language
	    	String languageString = appDelegate.getLocaleLanguage();
			
			// Locales are matched by exact string: "ja-JP", "zh-TW" or "zh-HK", and "zh-CN". Any
			// other value, including a bare "ja", falls through to the English text.
			if(pageIndex == 0) {
				contentLabelLanguageOffsetY = 225.0f * zoomRate;
				if(languageString.equals("ja-JP")) {
					contentLabelString0 = "";
					contentLabelString1 = "タップで【納豆のこ】を捕獲する。";
					contentLabelString2 = "(時間制限：60秒)";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
					contentLabelString0 = "";
					contentLabelString1 = "點擊【納豆土龍】把他捕抓起來。";
					contentLabelString2 = "(時間限制：60秒)";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else if(languageString.equals("zh-CN")) {
					contentLabelString0 = "";
					contentLabelString1 = "点击【纳豆土龙】把他捕抓起来。";
					contentLabelString2 = "(时间限制：60秒)";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else{
					// 英語
					contentLabelString0 = "";
					contentLabelString1 = "Tap to catch \"Nattou\".";
					contentLabelString2 = "(Time Limit: 60 sconds)";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}
			}else if(pageIndex == 1) {
				// Page 1 starts at 215 units for Japanese. The Chinese and English branches then
				// override this with 225 and 205 to fit their line counts.
				contentLabelLanguageOffsetY = 215.0f * zoomRate;
				if(languageString.equals("ja-JP")) {
					contentLabelString0 = "";
					contentLabelString1 = "【あずきのこ】をタップすると、";
					contentLabelString2 = "【あずきのこ】が泣いて、ゲーム";
					contentLabelString3 = "が一時停止する。";
					contentLabelString4 = "";
				}else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
					contentLabelString0 = "";
					contentLabelString1 = "如果點擊了【紅豆土龍】，她會大哭";
					contentLabelString2 = "嚇跑其他土龍，造成遊戲短暫停止。";
					contentLabelString3 = "";
					contentLabelString4 = "";
					contentLabelLanguageOffsetY = 225.0f * zoomRate;
				}else if(languageString.equals("zh-CN")) {
					contentLabelString0 = "";
					contentLabelString1 = "如果点击了【红豆土龙】，她会大哭";
					contentLabelString2 = "吓跑其他土龙，造成游戏短暂停止。";
					contentLabelString3 = "";
					contentLabelString4 = "";
					contentLabelLanguageOffsetY = 225.0f * zoomRate;
				}else{
					// 英語
					contentLabelString0 = "";
					contentLabelString1 = "If \"Azuki\" has been tapped, she";
					contentLabelString2 = "will cry to scare away all of the";
					contentLabelString3 = "tsuchinokus, and to cause the";
					contentLabelString4 = "interruption of the game.";
					contentLabelLanguageOffsetY = 205.0f * zoomRate;
				}
			}else if(pageIndex == 2) {
				contentLabelLanguageOffsetY = 225.0f * zoomRate;
				if(languageString.equals("ja-JP")) {
					contentLabelString0 = "";
					contentLabelString1 = "【緑豆のこ】をタップすると、一定";
					contentLabelString2 = "時間（約3秒間）得点が2倍になる。";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
					contentLabelString0 = "";
					contentLabelString1 = "如果點擊了【綠豆土龍】，接下來的";
					contentLabelString2 = "3秒內得分會加倍。";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else if(languageString.equals("zh-CN")) {
					contentLabelString0 = "";
					contentLabelString1 = "如果点击了【绿豆土龙】，接下来的";
					contentLabelString2 = "3秒内得分会加倍。";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else{
					// 英語
					contentLabelString0 = "";
					contentLabelString1 = "If you catch \"Ryokuto\", the score";
					contentLabelString2 = "will be doubled up within 3 seconds.";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}
			}else if(pageIndex == 3) {
				contentLabelLanguageOffsetY = 225.0f * zoomRate;
				if(languageString.equals("ja-JP")) {
					contentLabelString0 = "";
					contentLabelString1 = "【納豆のこ】が食べ物を喰うと、";
					contentLabelString2 = "食べ物がなくなる。";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
					contentLabelString0 = "";
					contentLabelString1 = "當【納豆土龍】到達食物附近，他會";
					contentLabelString2 = "把食物吃掉。";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else if(languageString.equals("zh-CN")) {
					contentLabelString0 = "";
					contentLabelString1 = "当【纳豆土龙】到达食物附近，他会";
					contentLabelString2 = "把食物吃掉。";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else{
					// 英語
					contentLabelString0 = "";
					contentLabelString1 = "The food will be eaten up when";
					contentLabelString2 = "\"Nattou\" reach it.";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}
			}else if(pageIndex == 4) {
				contentLabelLanguageOffsetY = 225.0f * zoomRate;
				if(languageString.equals("ja-JP")) {
					contentLabelString0 = "";
					contentLabelString1 = "【納豆のこ】が食べ物がない所から";
					contentLabelString2 = "逃げると、ゲームオーバー。";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
					contentLabelString0 = "";
					contentLabelString1 = "如果讓【納豆土龍】從沒有食物的";
					contentLabelString2 = "地方逃跑，遊戲結束。";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else if(languageString.equals("zh-CN")) {
					contentLabelString0 = "";
					contentLabelString1 = "如果让【纳豆土龙】从没有食物的";
					contentLabelString2 = "地方逃跑，游戏结束。";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}else{
					// 英語
					contentLabelString0 = "";
					contentLabelString1 = "If \"Nattou\" escaped from the";
					contentLabelString2 = "\"foodless exit\", then The GAME";
					contentLabelString3 = "WILL BE OVER!";
					contentLabelString4 = "";
					contentLabelLanguageOffsetY = 215.0f * zoomRate;
				}
			}
			// Positions the five lines from the chosen offset. At zoomRate 1 on page 0, the base
			// is 47 + 225 = 272, giving lines at 272, 289, 306, 323 and 340, each 320 wide and 20
			// tall.
			setContentLabelPosition(
					zoomRate * 0.0f,
					(47.0f * zoomRate) + contentLabelLanguageOffsetY,
					zoomRate * 320.0f,
					zoomRate * 20.0f,
					zoomRate * 17.0f
			);
			setContentLabelString(
					contentLabelString0,
					contentLabelString1,
					contentLabelString2,
					contentLabelString3,
					contentLabelString4
			);

			// Type 0 shows both bottom buttons: button0 titled from R.string.Back and button1 from
			// R.string.start_game. Titles are white with a 3.5-unit black stroke, and the frame
			// colours are transparent. Button0 plays sound 2 and button1 plays sound 1. setType
			// ends by clearing the picture view, so it must run before the picture is loaded
			// below.
			setType(
					(short)0,
					zoomRate * 0.0f,
					zoomRate * 10.0f,
					appDelegate.getResources().getString(R.string.Back),
					appDelegate.getResources().getString(R.string.start_game),
					appDelegate.typeface_FONTNAME_00,
					(zoomRate * 20.0f),
					Color.WHITE,
					zoomRate * 3.5f,
					Color.BLACK,
					zoomRate * 0.0f,
					0x00000000,
					0x00000000,
					zoomRate * 0.0f,
					0x00000000,
					zoomRate * 0.0f,
					0x00000000,
					zoomRate * 0.0f,
					0x00000000,
					zoomRate * 0.0f,
					2,
					1,
					true
			);
			
			// Delete
			if(stageManualDrawable != null) {
				// Clearing the old drawable's callback detaches it from the view it was attached
				// to before the reference is dropped.
				stageManualDrawable.setCallback(null);
				stageManualDrawable = null;
			}
			AssetManager asm = appDelegate.getAssets();
			InputStream inputStream;
			// A sample size of 1 decodes at full resolution. RGB_565 stores 2 bytes per pixel with
			// no alpha, so a 560 by 460 image takes 515,200 bytes.
			int scale = 1;
			BitmapFactory.Options opt2 = new BitmapFactory.Options();
            opt2.inJustDecodeBounds = false;
            opt2.inSampleSize = scale;
            opt2.inPreferredConfig = Bitmap.Config.RGB_565;
            opt2.inPurgeable = true;
            opt2.inInputShareable = true;
            try {
				// png
				inputStream = asm.open("png/Manual/manual_"+pageIndex+".png");
				// If opening or reading the asset throws IOException, stageManualDrawable stays
				// null because it was cleared above. setSmallImageView then hides the picture
				// view.
				stageManualDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
				inputStream.close();
			}catch (IOException e) {
			}
			// The page picture occupies a 280 by 230 unit box, 20 units from the left and 30 from
			// the top of the panel.
			setSmallImageView(
					20.0f*zoomRate,
					30.0f*zoomRate,
					280.0f*zoomRate,
					230.0f*zoomRate,
					stageManualDrawable
			);
		}
	}

	/**
	 * Moves and resizes the title label, then copies every style field into it. The same offsets
	 * go both to the layout margins and to the label's labelStringOffsetX/Y. The text is assigned
	 * last, after alpha and all style fields.
	 */
	public void setTitleLabel(
			float _offsetX,
			float _offsetY,
			float _width,
			float _height,
			Typeface _typeface,
			String _textString,
			float _fontSize,
			int _color0,
			float _strokeWidth1,
			int _color1,
			float _strokeWidth2,
			int _color2,
			float _shadowOpacity,
			float _shadowOffsetX,
			float _shadowOffsetY,
			int _shadowColor,
			int _alpha
    ) {
		// TitleLabel
		LayoutParams titleLabelLayoutParams = (LayoutParams)titleLabel.getLayoutParams();
		titleLabelLayoutParams.leftMargin = (int)_offsetX;
		titleLabelLayoutParams.topMargin = (int)_offsetY;
		titleLabelLayoutParams.width = (int)_width;
		titleLabelLayoutParams.height = (int)_height;
		titleLabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		titleLabel.setLayoutParams(titleLabelLayoutParams);
		
		titleLabel.typeface = _typeface;
		titleLabel.fontSize = _fontSize;
		titleLabel.labelStringOffsetX = _offsetX;
		titleLabel.labelStringOffsetY = _offsetY;
		titleLabel.labelStringColor0 = _color0;
		titleLabel.labelStringStroke1Width = _strokeWidth1;
		titleLabel.labelStringStroke1Color = _color1;
		titleLabel.labelStringStroke2Width = _strokeWidth2;
		titleLabel.labelStringStroke2Color = _color2;
		titleLabel.labelStringShadowOpacity = _shadowOpacity;
		titleLabel.labelStringShadowOffsetX = _shadowOffsetX;
		titleLabel.labelStringShadowOffsetY = _shadowOffsetY;
		titleLabel.labelStringShadowColor = _shadowColor;
		titleLabel.changeAlpha(_alpha);
		titleLabel.setLabelString(_textString);
    }

	/**
	 * Assigns the five lines in order, top to bottom. Pass an empty string for any line that
	 * should show nothing.
	 */
	public void setContentLabelString(
			String _contentLabelString0,
			String _contentLabelString1,
			String _contentLabelString2,
			String _contentLabelString3,
			String _contentLabelString4
    ) {
		contentLabel0.setLabelString(_contentLabelString0);
		contentLabel1.setLabelString(_contentLabelString1);
		contentLabel2.setLabelString(_contentLabelString2);
		contentLabel3.setLabelString(_contentLabelString3);
		contentLabel4.setLabelString(_contentLabelString4);
    }


	/**
	 * Gives both bottom buttons the same normal and pressed images, sized to the current
	 * buttonWidth and buttonHeight. The null checks skip buttons already released by onDestroy.
	 */
	public void setButtonImage(
			Drawable _drawable0,
			Drawable _drawable1
    ) {
		if(button0 != null) {
			button0.setBackNormalImageView(zoomRate * 0.0f, zoomRate * 0.0f, buttonWidth, buttonHeight, _drawable0);
			button0.setBackClickedImageView(zoomRate * 0.0f, zoomRate * 0.0f, buttonWidth, buttonHeight, _drawable1);
		}
		if(button1 != null) {
			button1.setBackNormalImageView(zoomRate * 0.0f, zoomRate * 0.0f, buttonWidth, buttonHeight, _drawable0);
			button1.setBackClickedImageView(zoomRate * 0.0f, zoomRate * 0.0f, buttonWidth, buttonHeight, _drawable1);
		}
    }


	/**
	 * Places content label i at top _offsetY + i * _spaceY, truncated to int per label, so
	 * rounding does not accumulate. At zoomRate 1.5 with base 408 and spacing 25.5, label 1 lands
	 * at 433 (from 433.5) and label 3 at 484 (from 484.5).
	 */
	public void setContentLabelPosition(
			float _offsetX,
			float _offsetY,
			float _width,
			float _height,
			float _spaceY
    ) {
		// ContentLabel
		LayoutParams contentLabel0LayoutParams = (LayoutParams)contentLabel0.getLayoutParams();
		contentLabel0LayoutParams.leftMargin = (int)_offsetX;
		contentLabel0LayoutParams.topMargin = (int)(_offsetY + (0*_spaceY));
		contentLabel0LayoutParams.width = (int)_width;
		contentLabel0LayoutParams.height = (int)_height;
		contentLabel0LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel0.setLayoutParams(contentLabel0LayoutParams);
		
		LayoutParams contentLabel1LayoutParams = (LayoutParams)contentLabel1.getLayoutParams();
		contentLabel1LayoutParams.leftMargin = (int)_offsetX;
		contentLabel1LayoutParams.topMargin = (int)(_offsetY + (1*_spaceY));
		contentLabel1LayoutParams.width = (int)_width;
		contentLabel1LayoutParams.height = (int)_height;
		contentLabel1LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel1.setLayoutParams(contentLabel1LayoutParams);
		
		LayoutParams contentLabel2LayoutParams = (LayoutParams)contentLabel2.getLayoutParams();
		contentLabel2LayoutParams.leftMargin = (int)_offsetX;
		contentLabel2LayoutParams.topMargin = (int)(_offsetY + (2*_spaceY));
		contentLabel2LayoutParams.width = (int)_width;
		contentLabel2LayoutParams.height = (int)_height;
		contentLabel2LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel2.setLayoutParams(contentLabel2LayoutParams);
		
		LayoutParams contentLabel3LayoutParams = (LayoutParams)contentLabel3.getLayoutParams();
		contentLabel3LayoutParams.leftMargin = (int)_offsetX;
		contentLabel3LayoutParams.topMargin = (int)(_offsetY + (3*_spaceY));
		contentLabel3LayoutParams.width = (int)_width;
		contentLabel3LayoutParams.height = (int)_height;
		contentLabel3LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel3.setLayoutParams(contentLabel3LayoutParams);
		
		LayoutParams contentLabel4LayoutParams = (LayoutParams)contentLabel4.getLayoutParams();
		contentLabel4LayoutParams.leftMargin = (int)_offsetX;
		contentLabel4LayoutParams.topMargin = (int)(_offsetY + (4*_spaceY));
		contentLabel4LayoutParams.width = (int)_width;
		contentLabel4LayoutParams.height = (int)_height;
		contentLabel4LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel4.setLayoutParams(contentLabel4LayoutParams);
	}
    
	/**
	 * Applies one typeface, size, colour, stroke, shadow and alpha set to all five content labels.
	 * Text and positions are left untouched.
	 */
	public void setContentLabel(
			Typeface _typeface,
			float _fontSize,
			int _color0,
			float _strokeWidth1,
			int _color1,
			float _strokeWidth2,
			int _color2,
			float _shadowOpacity,
			float _shadowOffsetX,
			float _shadowOffsetY,
			int _shadowColor,
			short _alpha
    ) {
		// ContentLabel0
		contentLabel0.typeface = _typeface;
		contentLabel0.fontSize = _fontSize;
		contentLabel0.labelStringColor0 = _color0;
		contentLabel0.labelStringStroke1Width = _strokeWidth1;
		contentLabel0.labelStringStroke1Color = _color1;
		contentLabel0.labelStringStroke2Width = _strokeWidth2;
		contentLabel0.labelStringStroke2Color = _color2;
		contentLabel0.labelStringShadowOpacity = _shadowOpacity;
		contentLabel0.labelStringShadowOffsetX = _shadowOffsetX;
		contentLabel0.labelStringShadowOffsetY = _shadowOffsetY;
		contentLabel0.labelStringShadowColor = _shadowColor;
		contentLabel0.changeAlpha(_alpha);
		
		// ContentLabel1
		contentLabel1.typeface = _typeface;
		contentLabel1.fontSize = _fontSize;
		contentLabel1.labelStringColor0 = _color0;
		contentLabel1.labelStringStroke1Width = _strokeWidth1;
		contentLabel1.labelStringStroke1Color = _color1;
		contentLabel1.labelStringStroke2Width = _strokeWidth2;
		contentLabel1.labelStringStroke2Color = _color2;
		contentLabel1.labelStringShadowOpacity = _shadowOpacity;
		contentLabel1.labelStringShadowOffsetX = _shadowOffsetX;
		contentLabel1.labelStringShadowOffsetY = _shadowOffsetY;
		contentLabel1.labelStringShadowColor = _shadowColor;
		contentLabel1.changeAlpha(_alpha);

		// ContentLabel2
		contentLabel2.typeface = _typeface;
		contentLabel2.fontSize = _fontSize;
		contentLabel2.labelStringColor0 = _color0;
		contentLabel2.labelStringStroke1Width = _strokeWidth1;
		contentLabel2.labelStringStroke1Color = _color1;
		contentLabel2.labelStringStroke2Width = _strokeWidth2;
		contentLabel2.labelStringStroke2Color = _color2;
		contentLabel2.labelStringShadowOpacity = _shadowOpacity;
		contentLabel2.labelStringShadowOffsetX = _shadowOffsetX;
		contentLabel2.labelStringShadowOffsetY = _shadowOffsetY;
		contentLabel2.labelStringShadowColor = _shadowColor;
		contentLabel2.changeAlpha(_alpha);

		// ContentLabel3
		contentLabel3.typeface = _typeface;
		contentLabel3.fontSize = _fontSize;
		contentLabel3.labelStringColor0 = _color0;
		contentLabel3.labelStringStroke1Width = _strokeWidth1;
		contentLabel3.labelStringStroke1Color = _color1;
		contentLabel3.labelStringStroke2Width = _strokeWidth2;
		contentLabel3.labelStringStroke2Color = _color2;
		contentLabel3.labelStringShadowOpacity = _shadowOpacity;
		contentLabel3.labelStringShadowOffsetX = _shadowOffsetX;
		contentLabel3.labelStringShadowOffsetY = _shadowOffsetY;
		contentLabel3.labelStringShadowColor = _shadowColor;
		contentLabel3.changeAlpha(_alpha);

		// ContentLabel4
		contentLabel4.typeface = _typeface;
		contentLabel4.fontSize = _fontSize;
		contentLabel4.labelStringColor0 = _color0;
		contentLabel4.labelStringStroke1Width = _strokeWidth1;
		contentLabel4.labelStringStroke1Color = _color1;
		contentLabel4.labelStringStroke2Width = _strokeWidth2;
		contentLabel4.labelStringStroke2Color = _color2;
		contentLabel4.labelStringShadowOpacity = _shadowOpacity;
		contentLabel4.labelStringShadowOffsetX = _shadowOffsetX;
		contentLabel4.labelStringShadowOffsetY = _shadowOffsetY;
		contentLabel4.labelStringShadowColor = _shadowColor;
		contentLabel4.changeAlpha(_alpha);
    }

	/**
	 * Positions the background image and swaps its drawable. Setting null first drops the old
	 * image, and a null argument leaves the view hidden (GONE), while a non-null one makes it
	 * visible.
	 */
	public void setBackImageView(
			float _offsetX,
			float _offsetY,
			float _width,
			float _height,
			Drawable _drawable
    ) {
        // backImageView
		LayoutParams backImageViewLayoutParams = (LayoutParams)backImageView.getLayoutParams();
        backImageViewLayoutParams.leftMargin = (int)_offsetX;
        backImageViewLayoutParams.topMargin = (int)_offsetY;
        backImageViewLayoutParams.width = (int)_width;
        backImageViewLayoutParams.height = (int)_height;
        backImageViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        backImageView.setLayoutParams(backImageViewLayoutParams);
        backImageView.setImageDrawable(null);
        backImageView.setImageDrawable(_drawable);
        if(_drawable != null) {
        	backImageView.setVisibility(View.VISIBLE);
        }else{
        	backImageView.setVisibility(View.GONE);
        }
    }

	/**
	 * Same pattern for the page picture. changePageIndex calls it with the freshly decoded page
	 * image, or with null when loading failed, which hides the view.
	 */
	public void setSmallImageView(
			float _offsetX,
			float _offsetY,
			float _width,
			float _height,
			Drawable _drawable
    ) {
        // smallImageView
		LayoutParams smallImageViewLayoutParams = (LayoutParams)smallImageView.getLayoutParams();
        smallImageViewLayoutParams.leftMargin = (int)_offsetX;
        smallImageViewLayoutParams.topMargin = (int)_offsetY;
        smallImageViewLayoutParams.width = (int)_width;
        smallImageViewLayoutParams.height = (int)_height;
        smallImageViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        smallImageView.setLayoutParams(smallImageViewLayoutParams);
        smallImageView.setImageDrawable(null);
        smallImageView.setImageDrawable(_drawable);
        if(_drawable != null) {
        	smallImageView.setVisibility(View.VISIBLE);
        }else{
        	smallImageView.setVisibility(View.GONE);
        }
    }

	/**
	 * Lays out and styles the bottom buttons from the back panel's current layout width and
	 * height, and caches all styling in fields. Button1 is always configured and shown; button0
	 * only when _type is below 1. It also stores the sound indices and finally clears the page
	 * picture.
	 */
	public void setType(
    		/*
    		 * Button TitleLabel
    		 */
    		short _type,
    		float _buttonTitleLabelOffsetX,
    		float _buttonTitleLabelOffsetY,
    		String _button0TitleLabelString,
    		String _button1TitleLabelString,
		    Typeface _buttonTitleLabelTypeface,
		    float _buttonTitleLabelFontSize,
		    int _buttonTitleLabelColor0,
			float _buttonTitleLabelStroke1Width,
			int _buttonTitleLabelColor1,
			float _buttonTitleLabelStroke2Width,
			int _buttonTitleLabelColor2,
			/*
			 * Button
			 */
	        int _color0,
	        float _strokeWidth1,
	        int _color1,
	        float _strokeWidth2,
	        int _color2,
	        float _strokeWidth3,
	        int _color3,
	        float _radius,
			/*
			 * Sound effects, fade out
			 */
			Integer _button0SeIndex,
			Integer _button1SeIndex,
			Boolean _fadeOutAnimeF
	) {
		LayoutParams backViewLayoutParams = (LayoutParams)backViewLayout.getLayoutParams();
		type = _type;

		buttonWidth = (115.0f * zoomRate);
		buttonHeight = (45.0f * zoomRate);
		// Buttons sit 10 units above the panel's bottom edge. With zoomRate 1, a 380-pixel-high
		// panel and no move offset: 380 - 45 - 10 + 0 = 325.
		buttonOffsetY = backViewLayoutParams.height - buttonHeight - (10.0f * zoomRate) + buttonOffsetMoveY;
		// Button0 is centred in the left half, then shifted 10 units right. For a 320-pixel panel:
		// 160 - (160 + 115) / 2 + 10 = 32.5, stored as margin 32.
		button0OffsetX = (float)(((backViewLayoutParams.width / 2.0f) - ((backViewLayoutParams.width / 2.0f) + buttonWidth) / 2.0f) + (10.0 * zoomRate));
		// For type 1 or above, button1 is centred across the full width: (320 - 115) / 2 = 102.5,
		// margin 102. For type 0 it is centred in the right half and shifted 10 units left: 160 +
		// (160 - 115) / 2 - 10 = 172.5, margin 172.
		if(type >= 1) button1OffsetX = (backViewLayoutParams.width - buttonWidth) / 2.0f;
		else button1OffsetX = (float)((backViewLayoutParams.width / 2.0f) + (((backViewLayoutParams.width / 2.0f) - buttonWidth) / 2.0f)  - (10.0 * zoomRate));
		buttonColor0 = _color0;
		buttonStrokeWidth1 = _strokeWidth1;
		buttonColor1 = _color1;
		buttonStrokeWidth2 = _strokeWidth2;
		buttonColor2 = _color2;
		buttonStrokeWidth3 = _strokeWidth3;
		buttonColor3 = _color3;
		buttonRadius = _radius;

		button0TitleLabelString = _button0TitleLabelString;
		button1TitleLabelString = _button1TitleLabelString;
		buttonTitleLabelTypeface = _buttonTitleLabelTypeface;
		buttonTitleLabelFontSize = _buttonTitleLabelFontSize;
		buttonTitleLabelColor0 = _buttonTitleLabelColor0;
		buttonTitleLabelStroke1Width = _buttonTitleLabelStroke1Width;
		buttonTitleLabelColor1 = _buttonTitleLabelColor1;
		buttonTitleLabelStroke2Width = _buttonTitleLabelStroke2Width;
		buttonTitleLabelColor2 = _buttonTitleLabelColor2;
		button0TitleLabelOffsetX = _buttonTitleLabelOffsetX;
		button0TitleLabelOffsetY = _buttonTitleLabelOffsetY;
		button1TitleLabelOffsetX = _buttonTitleLabelOffsetX;
		button1TitleLabelOffsetY = _buttonTitleLabelOffsetY;

		// button1
		LayoutParams button1LayoutParams = (LayoutParams)button1.getLayoutParams();
		button1LayoutParams.leftMargin = (int)(button1OffsetX);
		button1LayoutParams.topMargin = (int)(buttonOffsetY);
		button1LayoutParams.width = (int)(buttonWidth);
		button1LayoutParams.height = (int)(buttonHeight);
		button1LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    	button1.setLayoutParams(button1LayoutParams);
    	button1.setTitleLabel(
        		button1TitleLabelOffsetX,
        		button1TitleLabelOffsetY,
        		buttonWidth,
        		buttonHeight,
        		buttonTitleLabelTypeface,
        		button1TitleLabelString,
        		buttonTitleLabelFontSize,
        		buttonTitleLabelColor0,
        		buttonTitleLabelStroke1Width,
        		buttonTitleLabelColor1,
        		buttonTitleLabelStroke2Width,
        		buttonTitleLabelColor2,
        		0.0f,
        		0.0f * zoomRate,
        		0.0f * zoomRate,
        		0x00000000,
        		(short)255
        );
        button1.backStrokeView.setBackViewWithRadius(
        		buttonColor0,
        		buttonStrokeWidth1,
        		buttonColor1,
        		buttonStrokeWidth2,
        		buttonColor2,
        		buttonStrokeWidth3,
        		buttonColor3,
        		buttonRadius,
        		0.0f,
        		0.0f * zoomRate,
        		0.0f * zoomRate,
        		0x00000000
        );
        // The front stroke view gets a translucent black fill, alpha 0x4d or 77 of 255, with the
        // same corner radius as the back frame and no strokes.
        button1.frontStrokeView.setBackViewWithRadius(
        		0x4d000000,
        		0.0f * zoomRate,
        		0x00000000,
        		0.0f * zoomRate,
        		0x00000000,
        		0.0f * zoomRate,
        		0x00000000,
        		buttonRadius,
        		0.0f,
        		0.0f,
        		0.0f,
        		0x00000000
        );
        button1.setVisibility(View.VISIBLE);
		
        // Button0 is hidden first and re-shown only when type is below 1. Switching from a
        // two-button call to a one-button call therefore leaves only button1 visible.
        button0.setVisibility(View.GONE);
		if(type < 1) {
			// button0
			LayoutParams button0LayoutParams = (LayoutParams)button0.getLayoutParams();
			button0LayoutParams.leftMargin = (int)(button0OffsetX);
			button0LayoutParams.topMargin = (int)(buttonOffsetY);
			button0LayoutParams.width = (int)(buttonWidth);
			button0LayoutParams.height = (int)(buttonHeight);
			button0LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			button0.setLayoutParams(button0LayoutParams);
			button0.setTitleLabel(
	        		button0TitleLabelOffsetX,
	        		button0TitleLabelOffsetY,
	        		buttonWidth,
	        		buttonHeight,
	        		buttonTitleLabelTypeface,
	        		button0TitleLabelString,
	        		buttonTitleLabelFontSize,
	        		buttonTitleLabelColor0,
	        		buttonTitleLabelStroke1Width,
	        		buttonTitleLabelColor1,
	        		buttonTitleLabelStroke2Width,
	        		buttonTitleLabelColor2,
	        		0.0f,
	        		0.0f * zoomRate,
	        		0.0f * zoomRate,
	        		0x00000000,
	        		(short)255
	        );
	        // Button0 receives exactly the same frame colours, strokes and radius as button1, so
	        // the pair always matches.
	        button0.backStrokeView.setBackViewWithRadius(
	        		buttonColor0,
	        		buttonStrokeWidth1,
	        		buttonColor1,
	        		buttonStrokeWidth2,
	        		buttonColor2,
	        		buttonStrokeWidth3,
	        		buttonColor3,
	        		buttonRadius,
	        		0.0f,
	        		0.0f * zoomRate,
	        		0.0f * zoomRate,
	        		0x00000000
	        );
	        button0.frontStrokeView.setBackViewWithRadius(
	        		0x4d000000,
	        		0.0f * zoomRate,
	        		0x00000000,
	        		0.0f * zoomRate,
	        		0x00000000,
	        		0.0f * zoomRate,
	        		0x00000000,
	        		buttonRadius,
	        		0.0f,
	        		0.0f,
	        		0.0f,
	        		0x00000000
	        );
	        button0.setVisibility(View.VISIBLE);
		}
		
		// The Integer and Boolean arguments are unboxed here, so passing null for any of them
		// throws NullPointerException.
		button0SeIndex = _button0SeIndex;
		button1SeIndex = _button1SeIndex;
		fadeOutAnimeF = _fadeOutAnimeF;

		// Reset SmallImageView
		this.clearSmallImageView();
    }

	/**
	 * The null check covers calls made after onDestroy has released the view.
	 */
	public void clearSmallImageView() {
        if(smallImageView != null) {
        	smallImageView.setImageDrawable(null);
        	smallImageView.setVisibility(View.GONE);
        }
    }
	
	public void clearBackImageView() {
        if(backImageView != null) {
        	backImageView.setImageDrawable(null);
        	backImageView.setVisibility(View.GONE);
        }
    }

    // Reset
    public void reset() {
        // Only hides the overlay. The page index, text and picture are kept, so a later pop that
        // lands on an unchanged page 0 shows the same content without reloading it.
        this.setVisibility(View.GONE);
    }

    // POP
    public void pop() {
    	// If pageIndex is already 0, this call returns without rebuilding. Otherwise page 0's
    	// text, buttons and picture are set before the overlay becomes visible.
    	this.changePageIndex(0);
        this.setVisibility(View.VISIBLE);
    }

	// Close
    public void close() {
		// Closing currently means exactly the same as reset: the overlay is hidden and its state
		// kept.
		this.reset();
	}

    // Change Status
    public void changeNowStatus(int _newStatus) {
    }

	/**
	 * Returning true marks every touch that reaches this layout as handled, so nothing behind the
	 * overlay receives it. The child buttons are dispatched first by normal view dispatch and
	 * still get their own touches.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event){
		// Consume all touches
		event.getAction();
        return true;
    }

	/**
	 * Routes each button press by tag. Tags 0 and 1 may play their sound, then notify the delegate
	 * with tag, subTag and the button's tag, then hide the overlay. Tags 10 and 11 play sound pool
	 * entry 1 and step one page back or forward. A null button or any other tag does nothing.
	 */
	@Override
	public void clicked(CustomButton00 _customButton00) {
		if(_customButton00 != null) {
			if(_customButton00.tag == 0) {
				// The "sound_switch" preference defaults to false, so the button sound plays only
				// when it has been set to true and a non-negative index was given to setType.
				if(appDelegate.defaultSharedPreferences.getBoolean("sound_switch", false) == true) {
					if(button0SeIndex >= 0)appDelegate.doSoundPoolPlay(button0SeIndex);
				}
				// The delegate is called while the overlay is still visible. close() runs only
				// after the callback returns.
				if(delegate != null) {
					delegate.stageManualAlertLayoutClickedButtonAtIndex(
							tag,
							subTag,
							_customButton00.tag
					);
				}
				this.close();
			}else if(_customButton00.tag == 1) {
				if(appDelegate.defaultSharedPreferences.getBoolean("sound_switch", false) == true) {
					if(button1SeIndex >= 0)appDelegate.doSoundPoolPlay(button1SeIndex);
				}
				if(delegate != null) {
					delegate.stageManualAlertLayoutClickedButtonAtIndex(
							tag,
							subTag,
							_customButton00.tag
					);
				}
				this.close();
			}else if(_customButton00.tag == 10) {
				appDelegate.doSoundPoolPlay(1);
				// From page 0 this would request -1. changePageIndex rejects it, although the left
				// arrow is already hidden on that page.
				this.changePageIndex(pageIndex-1);
			}else if(_customButton00.tag == 11) {
				appDelegate.doSoundPoolPlay(1);
				// From the last page this would request 5, which changePageIndex rejects; the
				// right arrow is hidden there anyway.
				this.changePageIndex(pageIndex+1);
			}
		}
	}
	
    // OnDestroy
	public void onDestroy() {
		// Releases children for teardown: buttons and the stroke view get their own onDestroy,
		// image views drop their drawables, and the page drawable is detached. Fields are then set
		// to null, so this instance must not be used afterwards.
		if(button0 != null) {
			button0.onDestroy();
			button0 = null;
		}
		if(button1 != null) {
			button1.onDestroy();
			button1 = null;
		}
		if(leftButton != null) {
			leftButton.onDestroy();
			leftButton = null;
		}
		if(rightButton != null) {
			rightButton.onDestroy();
			rightButton = null;
		}
		if(smallImageView != null) {
			smallImageView.setImageDrawable(null);
			smallImageView = null;
		}
		if(backImageView != null) {
			backImageView.setImageDrawable(null);
			backImageView = null;
		}
		if(titleLabel != null) {
			titleLabel = null;
		}
		if(backStrokeView != null) {
			backStrokeView.onDestroy();
			backStrokeView = null;
		}
		// Clearing the callback releases the page picture's link to the view before the field is
		// dropped.
		if(stageManualDrawable != null) {
			stageManualDrawable.setCallback(null);
			stageManualDrawable = null;
		}
		// Removes the back panel, and with it every child, from this layout.
		removeAllViews();
		delegate = null;
		// Once appDelegate is null, any later clicked, changePageIndex or setType call would throw
		// NullPointerException.
		appDelegate = null;
	}
}
