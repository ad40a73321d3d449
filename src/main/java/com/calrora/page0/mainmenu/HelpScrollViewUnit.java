/*
 * Builds a vertically scrolling options panel from views placed in code, and connects its controls
 * to the surrounding HelpUnit and the shared AppDelegate. The constructor first loads five option
 * images from the asset folder through refreshSubBitmap. It then places section headings, text
 * labels, two ToggleButtons and six CustomButton00 buttons inside one FrameLayout, multiplying
 * every length by zoomRate and chaining most Y positions from the heading above. The toggles store
 * their state in the delegate's default SharedPreferences under "bgm_switch" and "sound_switch"
 * and start or stop audio on a change, while reset() re-syncs both toggles and the line button.
 * Button presses come back through CustomButton00Interface.clicked as numeric tags forwarded to
 * HelpUnit.doButtonClick, and onDestroy tears everything down and clears both references.
 */
package com.calrora.page0.mainmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Interface;
import com.calrora.custom.CustomStrokeLabel;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * As a ScrollView it can hold only one direct child, so every view is added to contentViewLayout
 * and never to this view itself. The panel scrolls when that frame is taller than the space the
 * ScrollView is given. It passes itself as the CustomButton00Interface to each button it builds,
 * which is how presses reach clicked().
 */
public class HelpScrollViewUnit extends ScrollView implements CustomButton00Interface {

	Typeface manualButtonTitleLabelTypeface;

	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	private float finalWidth = 0.0f;
	private float originHeight = 0.0f;
	private float finalHeight = 0.0f;
	
	
	/**
	 * Scale factor the constructor applies to every design-unit length. Field initializers run in
	 * textual order while this still holds 1.0, so a value such as facebookButtonBitmapWidth =
	 * 20.0f * zoomRate starts at 20. The constructor copies the real rate in before it recomputes
	 * those fields.
	 */
	private float zoomRate = 1.0f;
	
	/**
	 * Extra vertical offset handed to each heading label as labelStringAddY. The constructor sets
	 * it to 12 design units, e.g. 24 pixels at zoomRate 2.
	 */
	private float titleLabelAddY = 0.0f;
	
	/**
	 * Shared style for the four section headings; the constructor replaces these initial values,
	 * e.g. the font size 24 becomes 22 * zoomRate. Colours here are ARGB ints, and 0 means fully
	 * transparent.
	 */
	Typeface titleLabelTypeface = null;
	float titleLabelFontSize = 24.0f;
	public int titleLabelColor0 = 0xCC000000;
	public float titleLabelStroke1Width = 2.0f;
	public int titleLabelColor1 = 0xFFFFFFFF;
	public float titleLabelStroke2Width = 0.0f;
	public int titleLabelColor2 = 0;
	
	private float TITLELABEL_BACKVIEW_RADIUS = 15.0f;
	private int TITLELABEL_BACKVIEW_COLOR = 0;
	
	/**
	 * Heading 00 geometry is the template for all headings. The constructor gives it X 10z, width
	 * 250z and height 50z, and every later TITLELABEL0n copies those three, so changing them moves
	 * and resizes all headings at once.
	 */
	private float TITLELABEL00_OFFSET_X = 4.0f;
	private float TITLELABEL00_OFFSET_Y = -145.0f;
	private float TITLELABEL00_WIDTH = 0.0f;
	private float TITLELABEL00_HEIGHT = 30.0f;
	String titleLabel00String = "";
	float titleLabel00OffsetX = TITLELABEL00_OFFSET_X;
	float titleLabel00OffsetY = TITLELABEL00_OFFSET_Y;
	
	private float TITLELABEL01_OFFSET_X = 4.0f;
	/**
	 * The initializers chain each heading's Y from the one above, giving 5, 130, 230 and 325 for
	 * headings 01 to 04 at field-initialisation time. The constructor overwrites them with its own
	 * chain: 15z, then +160z, +123z and +127z.
	 */
	private float TITLELABEL01_OFFSET_Y = TITLELABEL00_OFFSET_Y + 150.0f;
	private float TITLELABEL01_WIDTH = 0.0f;
	private float TITLELABEL01_HEIGHT = 30.0f;
	String titleLabel01String = "";
	float titleLabel01OffsetX = TITLELABEL01_OFFSET_X;
	float titleLabel01OffsetY = TITLELABEL01_OFFSET_Y;
	
	private float TITLELABEL02_OFFSET_X = 4.0f;
	private float TITLELABEL02_OFFSET_Y = TITLELABEL01_OFFSET_Y + 125.0f;
	private float TITLELABEL02_WIDTH = 0.0f;
	private float TITLELABEL02_HEIGHT = 30.0f;
	String titleLabel02String = "";
	float titleLabel02OffsetX = TITLELABEL02_OFFSET_X;
	float titleLabel02OffsetY = TITLELABEL02_OFFSET_Y;
	
	private float TITLELABEL03_OFFSET_X = 4.0f;
	private float TITLELABEL03_OFFSET_Y = TITLELABEL02_OFFSET_Y + 100.0f;
	private float TITLELABEL03_WIDTH = 0.0f;
	private float TITLELABEL03_HEIGHT = 30.0f;
	String titleLabel03String = "";
	float titleLabel03OffsetX = TITLELABEL03_OFFSET_X;
	float titleLabel03OffsetY = TITLELABEL03_OFFSET_Y;
	
	private float TITLELABEL04_OFFSET_X = 4.0f;
	private float TITLELABEL04_OFFSET_Y = TITLELABEL03_OFFSET_Y + 95.0f;
	private float TITLELABEL04_WIDTH = 0.0f;
	private float TITLELABEL04_HEIGHT = 30.0f;
	String titleLabel04String = "";
	float titleLabel04OffsetX = TITLELABEL04_OFFSET_X;
	float titleLabel04OffsetY = TITLELABEL04_OFFSET_Y;
	
	Typeface bgmLabelTypeface = null;
	float bgmLabelFontSize = 24.0f;
	public int bgmLabelColor0 = 0xFFFFFFFF;
	public float bgmLabelStroke1Width = 3.0f;
	public int bgmLabelColor1 = 0xFF000000;
	public float bgmLabelStroke2Width = 0.0f;
	public int bgmLabelColor2 = 0;
	
	private float BGMLABEL_OFFSET_X = 40.0f;
	/**
	 * Starts at 5 + 25 + 15 = 45 from the heading 01 initializer. The constructor recomputes it as
	 * TITLELABEL01_OFFSET_Y + 56z, and both the sound row and the BGM toggle are placed relative
	 * to the result.
	 */
	private float BGMLABEL_OFFSET_Y = TITLELABEL01_OFFSET_Y + 25.0f + 15.0f;
	private float BGMLABEL_WIDTH = 200.0f;
	private float BGMLABEL_HEIGHT = 45.0f;
	String bgmLabelString = "";
	float bgmLabelOffsetX = BGMLABEL_OFFSET_X;
	float bgmLabelOffsetY = BGMLABEL_OFFSET_Y;
	
	Typeface soundLabelTypeface = null;
	float soundLabelFontSize = 24.0f;
	public int soundLabelColor0 = 0xFFFFFFFF;
	public float soundLabelStroke1Width = 3.0f;
	public int soundLabelColor1 = 0xFF000000;
	public float soundLabelStroke2Width = 0.0f;
	public int soundLabelColor2 = 0;
	
	private float SOUNDLABEL_OFFSET_X = 40.0f;
	/**
	 * Starts at the same 45 as the BGM label. The constructor moves it to BGMLABEL_OFFSET_Y + 45z
	 * so the sound row sits one step below the BGM row.
	 */
	private float SOUNDLABEL_OFFSET_Y = TITLELABEL01_OFFSET_Y + 25.0f + 15.0f;
	private float SOUNDLABEL_WIDTH = 200.0f;
	private float SOUNDLABEL_HEIGHT = 45.0f;
	String soundLabelString = "";
	float soundLabelOffsetX = SOUNDLABEL_OFFSET_X;
	float soundLabelOffsetY = SOUNDLABEL_OFFSET_Y;
	
	private float manualButtonWidth = 200.0f;
	private float manualButtonHeight = 45.0f;
	private float manualButton00OffsetX = 35.0f;
	private float manualButton00OffsetY = 40.0f;
	private float manualButton01OffsetX = 35.0f;
	private float manualButton01OffsetY = 95.0f;
	private int manualButtonColor0 = 0xFFCF9A6D;
	private float manualButtonStrokeWidth1 = 2.0f;
	private int manualButtonColor1 = 0xFF8C644A;
	private float manualButtonStrokeWidth2 = 0.0f;
	private int manualButtonColor2 = 0;
	private float manualButtonStrokeWidth3 = 0.0f;
	private int manualButtonColor3 = 0;
	private float manualButtonRadius = 10.0f;
	public String manualButton00TitleLabelString = "";
	public String manualButton01TitleLabelString = "";
	private float manualButtonTitleLabelFontSize = 24.0f;
	private int manualButtonTitleLabelColor0 = 0xFFFFFFF0;
	private float manualButtonTitleLabelStroke1Width = 2.0f;
	private int manualButtonTitleLabelColor1 = 0xFF000000;
	private float manualButtonTitleLabelStroke2Width = 0.0f;
	private int manualButtonTitleLabelColor2 = 0;
	private float manualButton00TitleLabelOffsetX = 0.0f;
	private float manualButton00TitleLabelOffsetY = 0.0f;
	private float manualButton01TitleLabelOffsetX = 0.0f;
	private float manualButton01TitleLabelOffsetY = 0.0f;
	
	/**
	 * Toggle geometry. The constructor replaces these values with a 70z by 40z box at X 155z,
	 * starting 5z above the top of the label in its row.
	 */
	private float bgmSwitchButtonWidth = 200.0f;
	private float bgmSwitchButtonHeight = 45.0f;
	private float bgmSwitchButtonOffsetX = 35.0f;
	private float bgmSwitchButtonOffsetY = 37.0f;
	private float soundSwitchButtonWidth = 200.0f;
	private float soundSwitchButtonHeight = 45.0f;
	private float soundSwitchButtonOffsetX = 35.0f;
	private float soundSwitchButtonOffsetY = 82.0f;
	
	/**
	 * Defaults for the share-row buttons. The constructor overwrites size, position, radius,
	 * bitmap rectangle and shadow for all three, so each bitmap exactly covers its 50z square
	 * button.
	 */
	public float facebookButtonWidth = 48.0f;
	public float facebookButtonHeight = 48.0f;	
	public float facebookButtonRadius = 8.0f;
	public float facebookButtonOffsetX = 269.0f;
	public float facebookButtonOffsetY = 379.0f;
	public float facebookButtonBitmapWidth = 20.0f * zoomRate;
	public float facebookButtonBitmapHeight = 20.0f * zoomRate;	
	public float facebookButtonBitmapOffsetX = 11.5f * zoomRate;
	public float facebookButtonBitmapOffsetY = 11.5f * zoomRate;
	public float facebookButtonShadowOpacity = 2.0f;
	public float facebookButtonShadowOffsetX = 0.0f;
	public float facebookButtonShadowOffsetY = 1.0f;
	public int facebookButtonShadowColor = 0x99000000;
	public float lineButtonWidth = 48.0f;
	public float lineButtonHeight = 48.0f;	
	public float lineButtonRadius = 8.0f;
	public float lineButtonOffsetX = 269.0f;
	public float lineButtonOffsetY = 379.0f;
	public float lineButtonBitmapWidth = 20.0f * zoomRate;
	public float lineButtonBitmapHeight = 20.0f * zoomRate;	
	public float lineButtonBitmapOffsetX = 11.5f * zoomRate;
	public float lineButtonBitmapOffsetY = 11.5f * zoomRate;
	public float lineButtonShadowOpacity = 2.0f;
	public float lineButtonShadowOffsetX = 0.0f;
	public float lineButtonShadowOffsetY = 1.0f;
	public int lineButtonShadowColor = 0x99000000;
	public float mailButtonWidth = 48.0f;
	public float mailButtonHeight = 48.0f;	
	public float mailButtonRadius = 8.0f;
	public float mailButtonOffsetX = 269.0f;
	public float mailButtonOffsetY = 379.0f;
	public float mailButtonBitmapWidth = 20.0f * zoomRate;
	public float mailButtonBitmapHeight = 20.0f * zoomRate;	
	public float mailButtonBitmapOffsetX = 11.5f * zoomRate;
	public float mailButtonBitmapOffsetY = 11.5f * zoomRate;
	public float mailButtonShadowOpacity = 2.0f;
	public float mailButtonShadowOffsetX = 0.0f;
	public float mailButtonShadowOffsetY = 1.0f;
	public int mailButtonShadowColor = 0x99000000;
	
	/**
	 * Defaults for the music link. The constructor replaces them all with a 125z by 20z text
	 * button and sets its title style there.
	 */
	public float musicLinkButtonWidth = 26.0f;
	public float musicLinkButtonHeight = 26.0f;	
	public float musicLinkButtonRadius = 6.0f;
	public float musicLinkButtonOffsetX = 269.0f;
	public float musicLinkButtonOffsetY = 379.0f;
	public float musicLinkButtonBitmapWidth = 26.0f * zoomRate;
	public float musicLinkButtonBitmapHeight = 26.0f * zoomRate;	
	public float musicLinkButtonBitmapOffsetX = 0.5f * zoomRate;
	public float musicLinkButtonBitmapOffsetY = 0.5f * zoomRate;
	public String musicLinkButtonTitleLabelString = "";
	public float musicLinkButtonTitleLabelFontSize = 24.0f;
	public int musicLinkButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float musicLinkButtonTitleLabelStroke1Width = 4.0f;
	public int musicLinkButtonTitleLabelColor1 = 0xFF000000;
	public float musicLinkButtonTitleLabelStroke2Width = 0.0f;
	public int musicLinkButtonTitleLabelColor2 = 0;
	public float musicLinkButtonTitleLabelOffsetX = 0.0f;
	public float musicLinkButtonTitleLabelOffsetY = 0.0f;
	public float musicLinkButtonShadowOpacity = 2.0f;
	public float musicLinkButtonShadowOffsetX = 0.0f;
	public float musicLinkButtonShadowOffsetY = 1.0f;
	public int musicLinkButtonShadowColor = 0x99000000;
	
	Typeface facebookLabelTypeface = null;
	float facebookLabelFontSize = 24.0f;
	public int facebookLabelColor0 = 0xFFFFFFFF;
	public float facebookLabelStroke1Width = 3.0f;
	public int facebookLabelColor1 = 0xFF000000;
	public float facebookLabelStroke2Width = 0.0f;
	public int facebookLabelColor2 = 0;
	
	private float FACEBOOKLABEL_OFFSET_X = 40.0f;
	/**
	 * Starts at 230 + 25 + 15 = 270 from the heading 03 initializer; the constructor recomputes it
	 * as TITLELABEL03_OFFSET_Y + 70z.
	 */
	private float FACEBOOKLABEL_OFFSET_Y = TITLELABEL03_OFFSET_Y + 25.0f + 15.0f;
	private float FACEBOOKLABEL_WIDTH = 200.0f;
	private float FACEBOOKLABEL_HEIGHT = 45.0f;
	String facebookLabelString = "";
	float facebookLabelOffsetX = FACEBOOKLABEL_OFFSET_X;
	float facebookLabelOffsetY = FACEBOOKLABEL_OFFSET_Y;
	
	private float facebookLogoutButtonWidth = 100.0f;
	private float facebookLogoutButtonHeight = 39.0f;
	private float facebookLogoutButtonOffsetX = 145.0f;
	private float facebookLogoutButtonOffsetY = 0.0f;
	private int facebookLogoutButtonColor0 = 0xFFCF9A6D;
	private float facebookLogoutButtonStrokeWidth1 = 2.0f;
	private int facebookLogoutButtonColor1 = 0xFF8C644A;
	private float facebookLogoutButtonStrokeWidth2 = 0.0f;
	private int facebookLogoutButtonColor2 = 0;
	private float facebookLogoutButtonStrokeWidth3 = 0.0f;
	private int facebookLogoutButtonColor3 = 0;
	/**
	 * The initializer gives half the default height, 39 / 2 = 19.5. The constructor replaces it
	 * with 15z after changing the height to 60z.
	 */
	private float facebookLogoutButtonRadius = (facebookLogoutButtonHeight / 2.0f);
	public float facebookLogoutButtonShadowOpacity = 7.0f;
	public float facebookLogoutButtonShadowOffsetX = 0.0f;
	public float facebookLogoutButtonShadowOffsetY = 0.0f;
	public int facebookLogoutButtonShadowColor = 0xFFFFE739;
	public String facebookLogoutButtonTitleLabelString = "";
	private float facebookLogoutButtonTitleLabelFontSize = 24.0f;
	private int facebookLogoutButtonTitleLabelColor0 = 0xFFFFFFF0;
	private float facebookLogoutButtonTitleLabelStroke1Width = 2.0f;
	private int facebookLogoutButtonTitleLabelColor1 = 0xFF000000;
	private float facebookLogoutButtonTitleLabelStroke2Width = 0.0f;
	private int facebookLogoutButtonTitleLabelColor2 = 0;
	private float facebookLogoutButtonTitleLabelOffsetX = 0.0f;
	private float facebookLogoutButtonTitleLabelOffsetY = 0.0f;
	
	private float contactUsButtonWidth = 204.0f;
	private float contactUsButtonHeight = 39.0f;
	private float contactUsButtonOffsetX = 33.0f;
	private float contactUsButtonOffsetY = 460.0f;
	public int contactUsButtonColor0 = 0xFFFFDF9C;
	public float contactUsButtonStrokeWidth1 = 1.0f;
	public int contactUsButtonColor1 = 0xFFA58242;
	public float contactUsButtonStrokeWidth2 = 2.0f;
	public int contactUsButtonColor2 = 0xFFFFE739;
	public float contactUsButtonStrokeWidth3 = 2.0f;
	public int contactUsButtonColor3 = 0xFFFFFFFF;
	/**
	 * This initializer divides by 20, not 2, giving 39 / 20 = 1.95. The constructor replaces it
	 * with 15z, the same radius as the logout button.
	 */
	private float contactUsButtonRadius = (contactUsButtonHeight / 20.0f);
	public float contactUsButtonShadowOpacity = 7.0f;
	public float contactUsButtonShadowOffsetX = 0.0f;
	public float contactUsButtonShadowOffsetY = 0.0f;
	public int contactUsButtonShadowColor = 0xFFFFE739;
	public String contactUsButtonTitleLabelString = "";
	private float contactUsButtonTitleLabelFontSize = 22.0f;
	private int contactUsButtonTitleLabelColor0 = 0xFFFFFFF0;
	private float contactUsButtonTitleLabelStroke1Width = 3.0f;
	private int contactUsButtonTitleLabelColor1 = 0xFF000000;
	private float contactUsButtonTitleLabelStroke2Width = 0.0f;
	private int contactUsButtonTitleLabelColor2 = 0;
	private float contactUsButtonTitleLabelOffsetX = 0.0f;
	private float contactUsButtonTitleLabelOffsetY = 0.0f;
	
	/**
	 * Text, style and shadow for the bottom line. All are reassigned in the constructor, where
	 * this label is the only one given a non-zero shadow.
	 */
	public String copyrightLabelString = "";
	private float copyrightLabelFontSize = 12.0f;
	private int copyrightLabelColor0 = 0;
	private float copyrightLabelStroke1Width = 2.0f;
	private int copyrightLabelColor1 = 0xFF000000;
	private float copyrightLabelStroke2Width = 0.0f;
	private int copyrightLabelColor2 = 0;
	private float copyrightLabelOffsetX = 0.0f;
	private float copyrightLabelOffsetY = 0.0f;
	int copyrightLabelShadowColor = 0xFF777777;
	float copyrightLabelShadowOpacity = 1.0f;
	float copyrightLabelShadowOffsetX = 0.0f;
	float copyrightLabelShadowOffsetY = 1.0f;
	
	
	
	
	
	
	/**
	 * Both references come from the constructor and are cleared in onDestroy. setBGMStatus,
	 * setSoundStatus and both refresh methods read appDelegate without a null check, so they must
	 * not run after onDestroy.
	 */
	private AppDelegate appDelegate = null;
	private HelpUnit helpUnit = null;
	
	/**
	 * The ScrollView's single child. Every label, image and button is added here, and onDestroy
	 * empties it.
	 */
	FrameLayout contentViewLayout = null;
	
	/**
	 * Created in the constructor with listeners already attached. Their checked state is synced
	 * from preferences only by reset() or the refresh methods.
	 */
	ToggleButton bgmSwitchButton = null;
	ToggleButton soundSwitchButton = null;
	
	/**
	 * Asset images filled by refreshSubBitmap. option_title_0_0 backs all four headings,
	 * option_button_0_0 and 0_1 are the contact button's normal and clicked backgrounds, and
	 * option_button_1_0 and 1_1 are those of the logout button. Each stays null when its asset
	 * fails to load.
	 */
	private Drawable option_title_0_0_Drawable = null;
	private Drawable option_button_0_0_Drawable = null;
	private Drawable option_button_0_1_Drawable = null;
	private Drawable option_button_1_0_Drawable = null;
	private Drawable option_button_1_1_Drawable = null;
	
	Typeface musicLinkButtonTitleLabelTypeface;
	/**
	 * Public, so they can be reached from outside this class; onDestroy calls onDestroy on each
	 * one and nulls the field.
	 */
	public CustomButton00 musicLinkButton;
	public CustomButton00 facebookButton;
	public CustomButton00 lineButton;
	public CustomButton00 mailButton;
	Typeface facebookLogoutButtonTitleLabelTypeface;
	public CustomButton00 facebookLogoutButton;
	Typeface contactUsButtonTitleLabelTypeface;
	public CustomButton00 contactUsButton;
	Typeface copyrightLabelTypeface;
	
	
	/**
	 * Builds the whole panel in one pass. The order of sections matters because each section's Y
	 * is computed from fields set by the section above, so moving a block also means moving the
	 * assignments it depends on.
	 */
	public HelpScrollViewUnit(Context context, float _offsetX, float _offsetY, float _finalwidth, float _originheight, float _finalheight, float _zoomrate, HelpUnit _helpUnit, AppDelegate _appDelegate) {
		super(context);
		// appDelegate must be set before refreshSubBitmap below, which loads nothing while it is
		// null.
		appDelegate = _appDelegate;
		helpUnit = _helpUnit;
		
		
		offsetX = _offsetX;
		offsetY = _offsetY;
		finalWidth = _finalwidth;
		originHeight = _originheight;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		// Images load before any view is built because the heading image views and the logout and
		// contact backgrounds read the drawable fields only once, here in the constructor.
		refreshSubBitmap();
		
		
		// One LayoutParams object sized finalWidth by finalHeight serves both the frame and the
		// spacer view inside it. The int casts truncate the float sizes, e.g. 640.9 becomes 640.
		FrameLayout.LayoutParams contentViewLayoutParams = new FrameLayout.LayoutParams( (int)finalWidth, (int)finalHeight );
		contentViewLayoutParams.leftMargin = (int)(0.0f * zoomRate);
		contentViewLayoutParams.topMargin = (int)(0.0f * zoomRate);
		contentViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		contentViewLayout = new FrameLayout(context);
		// Children may draw outside their own bounds without being cut off by this frame.
		contentViewLayout.setClipChildren(false);
		contentViewLayout.setBackgroundColor(0);
		// A ScrollView accepts only one direct child and throws IllegalStateException on a second
		// addView, so everything else must go into contentViewLayout.
		addView(contentViewLayout, contentViewLayoutParams);
		
		// Transparent view spanning the full content size. It is added first, so it sits beneath
		// every other child.
		View contentSizeView = new View(context);
		contentSizeView.setBackgroundColor(0);
		contentSizeView.setVisibility(View.VISIBLE);
		contentViewLayout.addView(contentSizeView, contentViewLayoutParams);
	
		titleLabelAddY = 12.0f * zoomRate;
		
		// Heading style shared by all four headings built below: black text, a translucent white
		// first stroke and no second stroke.
		titleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		titleLabelFontSize = 22.0f * zoomRate;
		titleLabelColor0 = 0xFF000000;
		titleLabelStroke1Width = 3.0f * zoomRate;
		titleLabelColor1 = 0x99FFFFFF;
		titleLabelStroke2Width = 0.0f * zoomRate;
		titleLabelColor2 = 0;
		
		TITLELABEL_BACKVIEW_RADIUS = 15.0f * zoomRate;
		TITLELABEL_BACKVIEW_COLOR = 0x19000000;
		
		// Heading 00 values; the X, width and height set here are the template copied by headings
		// 01 to 04.
		TITLELABEL00_OFFSET_X = 10.0f * zoomRate;
		TITLELABEL00_OFFSET_Y = -150.0f * zoomRate;
		TITLELABEL00_WIDTH = 250.0f * zoomRate;
		TITLELABEL00_HEIGHT = 50.0f * zoomRate;
		titleLabel00String = appDelegate.getResources().getString(R.string.Manual);
		titleLabel00OffsetX = 0.0f * zoomRate;
		titleLabel00OffsetY = 0.0f * zoomRate;
		
		TITLELABEL01_OFFSET_X = TITLELABEL00_OFFSET_X;
		// Heading 01 sits 15z from the top, e.g. 30 pixels at zoomRate 2, and the rest of the page
		// is chained from this value.
		TITLELABEL01_OFFSET_Y = 15.0f * zoomRate;
		TITLELABEL01_WIDTH = TITLELABEL00_WIDTH;
		TITLELABEL01_HEIGHT = TITLELABEL00_HEIGHT;
		titleLabel01String = appDelegate.getResources().getString(R.string.Sound);
		titleLabel01OffsetX = 0.0f * zoomRate;
		titleLabel01OffsetY = 0.0f * zoomRate;
		
		// Each heading is an ImageView showing the title image plus a CustomStrokeLabel in the
		// same rectangle. The image is added first because FrameLayout draws children in the order
		// they were added, which keeps the text on top.
		FrameLayout.LayoutParams titleLabel01ImageViewLayoutParams = new FrameLayout.LayoutParams( (int)TITLELABEL01_WIDTH, (int)TITLELABEL01_HEIGHT );
		titleLabel01ImageViewLayoutParams.leftMargin = (int)TITLELABEL01_OFFSET_X;
		titleLabel01ImageViewLayoutParams.topMargin = (int)TITLELABEL01_OFFSET_Y;
		titleLabel01ImageViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		ImageView titleLabel01ImageView = new ImageView(context);
		titleLabel01ImageView.setBackgroundColor(0);
		titleLabel01ImageView.setVisibility(View.VISIBLE);
		contentViewLayout.addView(titleLabel01ImageView, titleLabel01ImageViewLayoutParams);
		// When the title asset failed to load, the heading shows only its text over a transparent
		// background.
		if (option_title_0_0_Drawable != null) {
			titleLabel01ImageView.setImageDrawable(option_title_0_0_Drawable);
		}
		
		FrameLayout.LayoutParams titleLabel01LabelLayoutParams = new FrameLayout.LayoutParams( (int)TITLELABEL01_WIDTH, (int)TITLELABEL01_HEIGHT );
		titleLabel01LabelLayoutParams.leftMargin = (int)TITLELABEL01_OFFSET_X;
		titleLabel01LabelLayoutParams.topMargin = (int)TITLELABEL01_OFFSET_Y;
		titleLabel01LabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		CustomStrokeLabel titleLabel01Label = new CustomStrokeLabel(context,zoomRate);
		titleLabel01Label.setVisibility(View.VISIBLE);
		contentViewLayout.addView(titleLabel01Label, titleLabel01LabelLayoutParams);
		
		// Heading labels use alignment 0, the BGM, sound and facebook labels use -1, and the music
		// caption uses 1. What these values do is decided inside CustomStrokeLabel.
		titleLabel01Label.labelStringAlignment = 0;
		titleLabel01Label.typeface = titleLabelTypeface;
		titleLabel01Label.fontSize = titleLabelFontSize;
		titleLabel01Label.labelStringAddY = titleLabelAddY;
		titleLabel01Label.labelStringOffsetX = titleLabel01OffsetX;
		titleLabel01Label.labelStringOffsetY = titleLabel01OffsetY;
		titleLabel01Label.labelStringColor0 = titleLabelColor0;
		titleLabel01Label.labelStringStroke1Width = titleLabelStroke1Width;
		titleLabel01Label.labelStringStroke1Color = titleLabelColor1;
		titleLabel01Label.labelStringStroke2Width = titleLabelStroke2Width;
		titleLabel01Label.labelStringStroke2Color = titleLabelColor2;
		titleLabel01Label.labelStringShadowOpacity = 0.0f * zoomRate;
		titleLabel01Label.labelStringShadowOffsetX = 0.0f * zoomRate;
		titleLabel01Label.labelStringShadowOffsetY = 0.0f * zoomRate;
		titleLabel01Label.labelStringShadowColor = 0;
		// Every label block here assigns all its style fields first, then ends with
		// changeAlpha(255.0f) followed by setLabelString.
		titleLabel01Label.changeAlpha(255.0f);
		titleLabel01Label.setLabelString(titleLabel01String);
		
		bgmLabelTypeface = appDelegate.typeface_FONTNAME_00;
		bgmLabelFontSize = 22.0f * zoomRate;
		bgmLabelColor0 = 0xFFFFFFFF;
		bgmLabelStroke1Width = 3.0f * zoomRate;
		bgmLabelColor1 = 0xFF000000;
		bgmLabelStroke2Width = 0.0f * zoomRate;
		bgmLabelColor2 = 0;
		
		BGMLABEL_OFFSET_X = 40.0f * zoomRate;
		// The BGM row is 56z below heading 01, e.g. 30 + 112 = 142 at zoomRate 2.
		BGMLABEL_OFFSET_Y = TITLELABEL01_OFFSET_Y + 56.0f * zoomRate;
		BGMLABEL_WIDTH = 200.0f * zoomRate;
		BGMLABEL_HEIGHT = 35.0f * zoomRate;
		bgmLabelString = appDelegate.getResources().getString(R.string.BGM);
		bgmLabelOffsetX = 0.0f * zoomRate;
		bgmLabelOffsetY = 0.0f * zoomRate;
		
		FrameLayout.LayoutParams bgmLabelLayoutParams = new FrameLayout.LayoutParams( (int)BGMLABEL_WIDTH, (int)BGMLABEL_HEIGHT );
		bgmLabelLayoutParams.leftMargin = (int)BGMLABEL_OFFSET_X;
		bgmLabelLayoutParams.topMargin = (int)BGMLABEL_OFFSET_Y;
		bgmLabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		CustomStrokeLabel bgmLabel = new CustomStrokeLabel(context, zoomRate);
		bgmLabel.setVisibility(View.VISIBLE);
		contentViewLayout.addView(bgmLabel, bgmLabelLayoutParams);
		
		bgmLabel.labelStringAlignment = -1;
		bgmLabel.typeface = bgmLabelTypeface;
		bgmLabel.fontSize = bgmLabelFontSize;
		bgmLabel.labelStringOffsetX = bgmLabelOffsetX;
		bgmLabel.labelStringOffsetY = bgmLabelOffsetY;
		bgmLabel.labelStringColor0 = bgmLabelColor0;
		bgmLabel.labelStringStroke1Width = bgmLabelStroke1Width;
		bgmLabel.labelStringStroke1Color = bgmLabelColor1;
		bgmLabel.labelStringStroke2Width = bgmLabelStroke2Width;
		bgmLabel.labelStringStroke2Color = bgmLabelColor2;
		bgmLabel.labelStringShadowOpacity = 0.0f * zoomRate;
		bgmLabel.labelStringShadowOffsetX = 0.0f * zoomRate;
		bgmLabel.labelStringShadowOffsetY = 0.0f * zoomRate;
		bgmLabel.labelStringShadowColor = 0;
		bgmLabel.changeAlpha(255.0f);
		bgmLabel.setLabelString(bgmLabelString);
		
		bgmSwitchButtonWidth = 70.0f * zoomRate;
		bgmSwitchButtonHeight = 40.0f * zoomRate;
		bgmSwitchButtonOffsetX = 155.0f * zoomRate;
		// The toggle starts 5z above the label's top: 142 - 10 = 132 at zoomRate 2, and being 40z
		// high it reaches 212.
		bgmSwitchButtonOffsetY = BGMLABEL_OFFSET_Y - 5.0f * zoomRate;
		
		FrameLayout.LayoutParams bgmSwitchButtonLayoutParams = new FrameLayout.LayoutParams( (int)bgmSwitchButtonWidth, (int)bgmSwitchButtonHeight );
		bgmSwitchButtonLayoutParams.leftMargin = (int)bgmSwitchButtonOffsetX;
		bgmSwitchButtonLayoutParams.topMargin = (int)bgmSwitchButtonOffsetY;
		bgmSwitchButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		bgmSwitchButton = new ToggleButton(context);
		// setChecked from the refresh methods also fires this listener when the state actually
		// changes. setBGMStatus acts only when the new value differs from the stored one, so those
		// programmatic updates save nothing and play nothing.
		bgmSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setBGMStatus(isChecked);
			}
			
		});
		// The toggle is not set from preferences here. It shows ToggleButton's default unchecked
		// state until reset() or refreshBGMSwitchButton runs.
		contentViewLayout.addView(bgmSwitchButton, bgmSwitchButtonLayoutParams);
		
		soundLabelTypeface = appDelegate.typeface_FONTNAME_00;
		soundLabelFontSize = 22.0f * zoomRate;
		soundLabelColor0 = 0xFFFFFFFF;
		soundLabelStroke1Width = 3.0f * zoomRate;
		soundLabelColor1 = 0xFF000000;
		soundLabelStroke2Width = 0.0f * zoomRate;
		soundLabelColor2 = 0;
		
		SOUNDLABEL_OFFSET_X = offsetX + 40.0f * zoomRate;
		// The sound row is 45z below the BGM row, e.g. 142 + 90 = 232 at zoomRate 2, with its
		// toggle 5z higher at 222.
		SOUNDLABEL_OFFSET_Y = BGMLABEL_OFFSET_Y + 45.0f * zoomRate;
		SOUNDLABEL_WIDTH = 200.0f * zoomRate;
		SOUNDLABEL_HEIGHT = 45.0f * zoomRate;
		soundLabelString = appDelegate.getResources().getString(R.string.SE);
		soundLabelOffsetX = 0.0f * zoomRate;
		// labelStringOffsetX/Y here are 0 in both, as for the other labels.
		soundLabelOffsetY = 0.0f * zoomRate;
		
		FrameLayout.LayoutParams soundLabelLayoutParams = new FrameLayout.LayoutParams( (int)SOUNDLABEL_WIDTH, (int)SOUNDLABEL_HEIGHT );
		soundLabelLayoutParams.leftMargin = (int)SOUNDLABEL_OFFSET_X;
		soundLabelLayoutParams.topMargin = (int)SOUNDLABEL_OFFSET_Y;
		soundLabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		CustomStrokeLabel soundLabel = new CustomStrokeLabel(context, zoomRate);
		soundLabel.setVisibility(View.VISIBLE);
		contentViewLayout.addView(soundLabel, soundLabelLayoutParams);
		
		soundLabel.labelStringAlignment = -1;
		soundLabel.typeface = soundLabelTypeface;
		soundLabel.fontSize = soundLabelFontSize;
		soundLabel.labelStringOffsetX = soundLabelOffsetX;
		soundLabel.labelStringOffsetY = soundLabelOffsetY;
		soundLabel.labelStringColor0 = soundLabelColor0;
		soundLabel.labelStringStroke1Width = soundLabelStroke1Width;
		soundLabel.labelStringStroke1Color = soundLabelColor1;
		soundLabel.labelStringStroke2Width = soundLabelStroke2Width;
		soundLabel.labelStringStroke2Color = soundLabelColor2;
		soundLabel.labelStringShadowOpacity = 0.0f * zoomRate;
		soundLabel.labelStringShadowOffsetX = 0.0f * zoomRate;
		soundLabel.labelStringShadowOffsetY = 0.0f * zoomRate;
		soundLabel.labelStringShadowColor = 0;
		soundLabel.changeAlpha(255.0f);
		soundLabel.setLabelString(soundLabelString);
		
		soundSwitchButtonWidth = 70.0f * zoomRate;
		soundSwitchButtonHeight = 40.0f * zoomRate;
		soundSwitchButtonOffsetX = 155.0f * zoomRate;
		soundSwitchButtonOffsetY = SOUNDLABEL_OFFSET_Y - 5.0f * zoomRate;
		
		FrameLayout.LayoutParams soundSwitchButtonLayoutParams = new FrameLayout.LayoutParams( (int)soundSwitchButtonWidth, (int)soundSwitchButtonHeight );
		soundSwitchButtonLayoutParams.leftMargin = (int)soundSwitchButtonOffsetX;
		soundSwitchButtonLayoutParams.topMargin = (int)soundSwitchButtonOffsetY;
		soundSwitchButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		soundSwitchButton = new ToggleButton(context);
		// Same pattern as the BGM toggle: a programmatic setChecked reaches setSoundStatus, which
		// does nothing when the value already matches "sound_switch".
		soundSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setSoundStatus(isChecked);
			}
			
		});
		contentViewLayout.addView(soundSwitchButton, soundSwitchButtonLayoutParams);
		
		// Style for the small caption before the music link. It is kept in locals because nothing
		// reads it after construction.
		Typeface musicLinkTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		float musicLinkTitleLabelFontSize = 12.0f * zoomRate;
		int musicLinkTitleLabelColor0 = 0xFFFFFFFF;
		float musicLinkTitleLabelStroke1Width = 2.5f * zoomRate;
		int musicLinkTitleLabelColor1 = 0xFF000000;
		float musicLinkTitleLabelStroke2Width = 0.0f * zoomRate;
		int musicLinkTitleLabelColor2 = 0;
		
		float musicLinkTitleLabelOffsetX = 20.0f * zoomRate;
		// The caption sits 142z below heading 01, e.g. 30 + 284 = 314 at zoomRate 2, below the
		// sound row at 232.
		float musicLinkTitleLabelOffsetY = TITLELABEL01_OFFSET_Y + 142.0f * zoomRate;
		float musicLinkTitleLabelWidth = 80.0f * zoomRate;
		float musicLinkTitleLabelHeight = 20.0f * zoomRate;
		// A fixed literal rather than a string resource, so it is the same text in every locale.
		String musicLinkTitleLabelString = "Music："; //音源
		
		FrameLayout.LayoutParams musicLinkTitleLabelLayoutParams = new FrameLayout.LayoutParams( (int)musicLinkTitleLabelWidth, (int)musicLinkTitleLabelHeight );
		musicLinkTitleLabelLayoutParams.leftMargin = (int)musicLinkTitleLabelOffsetX;
		musicLinkTitleLabelLayoutParams.topMargin = (int)musicLinkTitleLabelOffsetY;
		musicLinkTitleLabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		CustomStrokeLabel musicLinkTitleLabel = new CustomStrokeLabel(context, zoomRate);
		musicLinkTitleLabel.setVisibility(View.VISIBLE);
		contentViewLayout.addView(musicLinkTitleLabel, musicLinkTitleLabelLayoutParams);
		
		musicLinkTitleLabel.labelStringAlignment = 1;
		musicLinkTitleLabel.typeface = musicLinkTitleLabelTypeface;
		musicLinkTitleLabel.fontSize = musicLinkTitleLabelFontSize;
		musicLinkTitleLabel.labelStringOffsetX = musicLinkTitleLabelOffsetX;
		musicLinkTitleLabel.labelStringOffsetY = musicLinkTitleLabelOffsetY;
		musicLinkTitleLabel.labelStringColor0 = musicLinkTitleLabelColor0;
		musicLinkTitleLabel.labelStringStroke1Width = musicLinkTitleLabelStroke1Width;
		musicLinkTitleLabel.labelStringStroke1Color = musicLinkTitleLabelColor1;
		musicLinkTitleLabel.labelStringStroke2Width = musicLinkTitleLabelStroke2Width;
		musicLinkTitleLabel.labelStringStroke2Color = musicLinkTitleLabelColor2;
		musicLinkTitleLabel.labelStringShadowOpacity = 0.0f * zoomRate;
		musicLinkTitleLabel.labelStringShadowOffsetX = 0.0f * zoomRate;
		musicLinkTitleLabel.labelStringShadowOffsetY = 0.0f * zoomRate;
		musicLinkTitleLabel.labelStringShadowColor = 0;
		musicLinkTitleLabel.changeAlpha(255.0f);
		musicLinkTitleLabel.setLabelString(musicLinkTitleLabelString);
		
		musicLinkButtonWidth = 125.0f * zoomRate;
		musicLinkButtonHeight = 20.0f * zoomRate;
		
		// The link button sits 90z right of the heading X (10z + 90z = 100z) and 3z above the
		// caption, e.g. 314 - 6 = 308 at zoomRate 2. Its bitmap rectangle equals the button size.
		musicLinkButtonOffsetX = TITLELABEL01_OFFSET_X + 90.0f * zoomRate;
		musicLinkButtonOffsetY = musicLinkTitleLabelOffsetY - 3.0f * zoomRate;
		musicLinkButtonRadius = 4.0f * zoomRate;
		musicLinkButtonBitmapWidth = musicLinkButtonWidth;
		musicLinkButtonBitmapHeight = musicLinkButtonHeight;
		musicLinkButtonBitmapOffsetX = 0.0f * zoomRate;
		musicLinkButtonBitmapOffsetY = 0.0f * zoomRate;
		musicLinkButtonShadowOpacity = 0.0f * zoomRate;
		musicLinkButtonShadowOffsetX = 0.0f * zoomRate;
		musicLinkButtonShadowOffsetY = 0.0f * zoomRate;
		musicLinkButtonShadowColor = 0;
		// Literal title, not read from resources like the headings.
		musicLinkButtonTitleLabelString = "おとわび和風音楽素材";
		musicLinkButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		musicLinkButtonTitleLabelFontSize = 12.0f * zoomRate;
		musicLinkButtonTitleLabelColor0 = 0xFFFFFF00;
		musicLinkButtonTitleLabelStroke1Width = 2.5f * zoomRate;
		musicLinkButtonTitleLabelColor1 = 0xFF000000;
		musicLinkButtonTitleLabelStroke2Width = 0.0f;
		musicLinkButtonTitleLabelColor2 = 0;
		musicLinkButtonTitleLabelOffsetX = 0.0f * zoomRate;
		musicLinkButtonTitleLabelOffsetY = 3.0f * zoomRate;
		
		FrameLayout.LayoutParams musicLinkButtonLayoutParams = new FrameLayout.LayoutParams( (int)musicLinkButtonWidth, (int)musicLinkButtonHeight );
		musicLinkButtonLayoutParams.leftMargin = (int)musicLinkButtonOffsetX;
		musicLinkButtonLayoutParams.topMargin = (int)musicLinkButtonOffsetY;
		musicLinkButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		// Passing this as the callback routes the press to clicked() below. The same offsets and
		// size go to the button itself as well as into the LayoutParams margins.
		musicLinkButton = new CustomButton00(context, zoomRate, musicLinkButtonOffsetX, musicLinkButtonOffsetY, musicLinkButtonWidth, musicLinkButtonHeight, this, appDelegate);
		musicLinkButton.setTitleLabel(musicLinkButtonTitleLabelOffsetX, musicLinkButtonTitleLabelOffsetY, 
				musicLinkButtonWidth, musicLinkButtonHeight, musicLinkButtonTitleLabelTypeface, musicLinkButtonTitleLabelString, 
				musicLinkButtonTitleLabelFontSize, musicLinkButtonTitleLabelColor0, musicLinkButtonTitleLabelStroke1Width, musicLinkButtonTitleLabelColor1, 
				musicLinkButtonTitleLabelStroke2Width, musicLinkButtonTitleLabelColor2, 0.0f, 0.0f * zoomRate, 0.0f * zoomRate, 0, (short) 0xFF);
		// The back layer gets no fill and no strokes, only the corner radius and shadow values,
		// which are zero for this button.
		musicLinkButton.backStrokeView.setBackViewWithRadius(0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 
				musicLinkButtonRadius, musicLinkButtonShadowOpacity, musicLinkButtonShadowOffsetX, musicLinkButtonShadowOffsetY, musicLinkButtonShadowColor);
		// The front layer is a translucent black fill with the same corner radius and no shadow.
		// The three share buttons use the same pair of calls.
		musicLinkButton.frontStrokeView.setBackViewWithRadius(0x4D000000, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 
				musicLinkButtonRadius, 0.0f, 0.0f, 0.0f,0);
		musicLinkButton.setBackgroundColor(0);
		musicLinkButton.setVisibility(View.VISIBLE);
		// Tags are all that clicked() and HelpUnit.doButtonClick see: 12 is the music link, 20, 21
		// and 22 the share row, 31 logout and 40 contact. A new button needs an unused tag and a
		// matching branch in clicked().
		musicLinkButton.tag = 12;
		contentViewLayout.addView(musicLinkButton,musicLinkButtonLayoutParams);
		
		TITLELABEL02_OFFSET_X = TITLELABEL00_OFFSET_X;
		// The Share heading is 160z below heading 01, e.g. 30 + 320 = 350 at zoomRate 2.
		TITLELABEL02_OFFSET_Y = TITLELABEL01_OFFSET_Y + 160.0f * zoomRate;
		TITLELABEL02_WIDTH = TITLELABEL00_WIDTH;
		TITLELABEL02_HEIGHT = TITLELABEL00_HEIGHT;
		titleLabel02String = appDelegate.getResources().getString(R.string.Share);
		titleLabel02OffsetX = 0.0f * zoomRate;
		titleLabel02OffsetY = 0.0f * zoomRate;
		
		FrameLayout.LayoutParams titleLabel02ImageViewLayoutParams = new FrameLayout.LayoutParams( (int)TITLELABEL02_WIDTH, (int)TITLELABEL02_HEIGHT );
		titleLabel02ImageViewLayoutParams.leftMargin = (int)TITLELABEL02_OFFSET_X;
		titleLabel02ImageViewLayoutParams.topMargin = (int)TITLELABEL02_OFFSET_Y;
		titleLabel02ImageViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		ImageView titleLabel02ImageView = new ImageView(context);
		titleLabel02ImageView.setBackgroundColor(0);
		titleLabel02ImageView.setVisibility(View.VISIBLE);
		contentViewLayout.addView(titleLabel02ImageView, titleLabel02ImageViewLayoutParams);
		if (option_title_0_0_Drawable != null) {
			titleLabel02ImageView.setImageDrawable(option_title_0_0_Drawable);
		}
		
		FrameLayout.LayoutParams titleLabel02LabelLayoutParams = new FrameLayout.LayoutParams( (int)TITLELABEL02_WIDTH, (int)TITLELABEL02_HEIGHT );
		titleLabel02LabelLayoutParams.leftMargin = (int)TITLELABEL02_OFFSET_X;
		titleLabel02LabelLayoutParams.topMargin = (int)TITLELABEL02_OFFSET_Y;
		titleLabel02LabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		CustomStrokeLabel titleLabel02Label = new CustomStrokeLabel(context, zoomRate);
		titleLabel02Label.setVisibility(View.VISIBLE);
		contentViewLayout.addView(titleLabel02Label, titleLabel02LabelLayoutParams);
		
		titleLabel02Label.labelStringAlignment = 0;
		titleLabel02Label.typeface = titleLabelTypeface;
		titleLabel02Label.fontSize = titleLabelFontSize;
		titleLabel02Label.labelStringAddY = titleLabelAddY;
		titleLabel02Label.labelStringOffsetX = titleLabel02OffsetX;
		titleLabel02Label.labelStringOffsetY = titleLabel02OffsetY;
		titleLabel02Label.labelStringColor0 = titleLabelColor0;
		titleLabel02Label.labelStringStroke1Width = titleLabelStroke1Width;
		titleLabel02Label.labelStringStroke1Color = titleLabelColor1;
		titleLabel02Label.labelStringStroke2Width = titleLabelStroke2Width;
		titleLabel02Label.labelStringStroke2Color = titleLabelColor2;
		titleLabel02Label.labelStringShadowOpacity = 0.0f * zoomRate;
		titleLabel02Label.labelStringShadowOffsetX = 0.0f * zoomRate;
		titleLabel02Label.labelStringShadowOffsetY = 0.0f * zoomRate;
		titleLabel02Label.labelStringShadowColor = 0;
		titleLabel02Label.changeAlpha(255.0f);
		titleLabel02Label.setLabelString(titleLabel02String);
		
		facebookButtonWidth = 50.0f * zoomRate;
		facebookButtonHeight = 50.0f * zoomRate;
		
		facebookButtonOffsetX = 35.0f * zoomRate;
		// The share buttons are 50z squares 55z below their heading, at X 35z, 110z and 185z. Each
		// is 75z from the next, leaving a 25z gap, and at zoomRate 2 the row sits at Y 460.
		facebookButtonOffsetY = TITLELABEL02_OFFSET_Y + 55.0f * zoomRate;
		facebookButtonRadius = 8.0f * zoomRate;
		facebookButtonBitmapWidth = facebookButtonWidth;
		facebookButtonBitmapHeight = facebookButtonHeight;
		facebookButtonBitmapOffsetX = 0.0f * zoomRate;
		facebookButtonBitmapOffsetY = 0.0f * zoomRate;
		facebookButtonShadowOpacity = 2.0f * zoomRate;
		facebookButtonShadowOffsetX = 0.0f * zoomRate;
		facebookButtonShadowOffsetY = 1.0f * zoomRate;
		facebookButtonShadowColor = 0x99000000;
		
		FrameLayout.LayoutParams facebookButtonLayoutParams = new FrameLayout.LayoutParams( (int)facebookButtonWidth, (int)facebookButtonHeight );
		if (appDelegate.isRetina4 == false) {
			facebookButton = new CustomButton00(context, zoomRate, facebookButtonOffsetX, facebookButtonOffsetY, 
					facebookButtonWidth, facebookButtonHeight, this, appDelegate);
			facebookButtonLayoutParams.leftMargin = (int)facebookButtonOffsetX;
			facebookButtonLayoutParams.topMargin = (int)facebookButtonOffsetY;
		} else {
			facebookButton = new CustomButton00(context, zoomRate, facebookButtonOffsetX, facebookButtonOffsetY, 
					facebookButtonWidth, facebookButtonHeight, this, appDelegate);
			facebookButtonLayoutParams.leftMargin = (int)facebookButtonOffsetX;
			facebookButtonLayoutParams.topMargin = (int)facebookButtonOffsetY;
		}
		facebookButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// The icon fills the whole button, with offset 0 and size equal to the button. When the
		// delegate has no drawable, the button is left without an image.
		if (appDelegate.facebookButtonDrawable != null) {
			facebookButton.setImageView0(facebookButtonBitmapOffsetX, facebookButtonBitmapOffsetY, 
					facebookButtonBitmapWidth, facebookButtonBitmapHeight, appDelegate.facebookButtonDrawable);
		}
		facebookButton.backStrokeView.setBackViewWithRadius(0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 
				facebookButtonRadius, facebookButtonShadowOpacity, facebookButtonShadowOffsetX, facebookButtonShadowOffsetY, facebookButtonShadowColor);
		facebookButton.frontStrokeView.setBackViewWithRadius(0x4D000000, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 
				facebookButtonRadius, 0.0f, 0.0f, 0.0f,0);
		facebookButton.setBackgroundColor(0);
		facebookButton.setVisibility(View.VISIBLE);
		facebookButton.tag = 20;
		contentViewLayout.addView(facebookButton, facebookButtonLayoutParams);
		
		lineButtonWidth = 50.0f * zoomRate;
		lineButtonHeight = 50.0f * zoomRate;
		lineButtonOffsetX = 110.0f * zoomRate;
		// The line and mail buttons reuse facebookButtonOffsetY, so the whole row moves together
		// when the first button moves.
		lineButtonOffsetY = facebookButtonOffsetY;
		lineButtonRadius = 8.0f * zoomRate;
		lineButtonBitmapWidth = lineButtonWidth;
		lineButtonBitmapHeight = lineButtonHeight;
		lineButtonBitmapOffsetX = 0.0f * zoomRate;
		lineButtonBitmapOffsetY = 0.0f * zoomRate;
		lineButtonShadowOpacity = 2.0f * zoomRate;
		lineButtonShadowOffsetX = 0.0f * zoomRate;
		lineButtonShadowOffsetY = 1.0f * zoomRate;
		lineButtonShadowColor = 0x99000000;
		
		FrameLayout.LayoutParams lineButtonLayoutParams = new FrameLayout.LayoutParams( (int)lineButtonWidth, (int)lineButtonHeight );
		if (appDelegate.isRetina4 == false) {
			lineButton = new CustomButton00(context, zoomRate, lineButtonOffsetX, lineButtonOffsetY, 
					lineButtonWidth, lineButtonHeight, this, appDelegate);
			lineButtonLayoutParams.leftMargin = (int)lineButtonOffsetX;
			lineButtonLayoutParams.topMargin = (int)lineButtonOffsetY;
		} else {
			lineButton = new CustomButton00(context, zoomRate, lineButtonOffsetX, lineButtonOffsetY, 
					lineButtonWidth, lineButtonHeight, this, appDelegate);
			lineButtonLayoutParams.leftMargin = (int)lineButtonOffsetX;
			lineButtonLayoutParams.topMargin = (int)lineButtonOffsetY;
		}
		lineButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		if (appDelegate.lineButtonDrawable != null) {
			lineButton.setImageView0(lineButtonBitmapOffsetX, lineButtonBitmapOffsetY, 
					lineButtonBitmapWidth, lineButtonBitmapHeight, appDelegate.lineButtonDrawable);
		}
		lineButton.backStrokeView.setBackViewWithRadius(0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 
				lineButtonRadius, lineButtonShadowOpacity, lineButtonShadowOffsetX, lineButtonShadowOffsetY, lineButtonShadowColor);
		lineButton.frontStrokeView.setBackViewWithRadius(0x4D000000, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 
				lineButtonRadius, 0.0f, 0.0f, 0.0f,0);
		lineButton.setBackgroundColor(0);
		lineButton.setVisibility(View.VISIBLE);
		lineButton.tag = 21;
		contentViewLayout.addView(lineButton, lineButtonLayoutParams);
		// The line button is put through clicked() as soon as it is added, so it starts in that
		// state. checkLineButtonStatuse calls reset() on it later, but only when the package is
		// installed.
		lineButton.clicked();
		
		mailButtonWidth = 50.0f * zoomRate;
		mailButtonHeight = 50.0f * zoomRate;
		mailButtonOffsetX = 185.0f * zoomRate;
		mailButtonOffsetY = facebookButtonOffsetY;
		mailButtonRadius = 8.0f * zoomRate;
		mailButtonBitmapWidth = mailButtonWidth;
		mailButtonBitmapHeight = mailButtonHeight;
		mailButtonBitmapOffsetX = 0.0f * zoomRate;
		mailButtonBitmapOffsetY = 0.0f * zoomRate;
		mailButtonShadowOpacity = 2.0f * zoomRate;
		mailButtonShadowOffsetX = 0.0f * zoomRate;
		mailButtonShadowOffsetY = 1.0f * zoomRate;
		mailButtonShadowColor = 0x99000000;
		
		FrameLayout.LayoutParams mailButtonLayoutParams = new FrameLayout.LayoutParams( (int)mailButtonWidth, (int)mailButtonHeight );
		if (appDelegate.isRetina4 == false) {
			mailButton = new CustomButton00(context, zoomRate, mailButtonOffsetX, mailButtonOffsetY, 
					mailButtonWidth, mailButtonHeight, this, appDelegate);
			mailButtonLayoutParams.leftMargin = (int)mailButtonOffsetX;
			mailButtonLayoutParams.topMargin = (int)mailButtonOffsetY;
		} else {
			mailButton = new CustomButton00(context, zoomRate, mailButtonOffsetX, mailButtonOffsetY, 
					mailButtonWidth, mailButtonHeight, this, appDelegate);
			mailButtonLayoutParams.leftMargin = (int)mailButtonOffsetX;
			mailButtonLayoutParams.topMargin = (int)mailButtonOffsetY;
		}
		mailButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		if (appDelegate.mailButtonDrawable != null) {
			mailButton.setImageView0(mailButtonBitmapOffsetX, mailButtonBitmapOffsetY, 
					mailButtonBitmapWidth, mailButtonBitmapHeight, appDelegate.mailButtonDrawable);
		}
		mailButton.backStrokeView.setBackViewWithRadius(0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 
				mailButtonRadius, mailButtonShadowOpacity, mailButtonShadowOffsetX, mailButtonShadowOffsetY, mailButtonShadowColor);
		mailButton.frontStrokeView.setBackViewWithRadius(0x4D000000, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 0.0f * zoomRate, 0, 
				mailButtonRadius, 0.0f, 0.0f, 0.0f,0);
		mailButton.setBackgroundColor(0);
		mailButton.setVisibility(View.VISIBLE);
		mailButton.tag = 22;
		contentViewLayout.addView(mailButton, mailButtonLayoutParams);
		
		TITLELABEL03_OFFSET_X = TITLELABEL00_OFFSET_X;
		// The Account heading is 123z below Share, e.g. 350 + 246 = 596 at zoomRate 2.
		TITLELABEL03_OFFSET_Y = TITLELABEL02_OFFSET_Y + 123.0f * zoomRate;
		TITLELABEL03_WIDTH = TITLELABEL00_WIDTH;
		TITLELABEL03_HEIGHT = TITLELABEL00_HEIGHT;
		titleLabel03String = appDelegate.getResources().getString(R.string.Account);
		titleLabel03OffsetX = 0.0f * zoomRate;
		titleLabel03OffsetY = 0.0f * zoomRate;
		
		FrameLayout.LayoutParams titleLabel03ImageViewLayoutParams = new FrameLayout.LayoutParams( (int)TITLELABEL03_WIDTH, (int)TITLELABEL03_HEIGHT );
		titleLabel03ImageViewLayoutParams.leftMargin = (int)TITLELABEL03_OFFSET_X;
		titleLabel03ImageViewLayoutParams.topMargin = (int)TITLELABEL03_OFFSET_Y;
		titleLabel03ImageViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		ImageView titleLabel03ImageView = new ImageView(context);
		titleLabel03ImageView.setBackgroundColor(0);
		titleLabel03ImageView.setVisibility(View.VISIBLE);
		contentViewLayout.addView(titleLabel03ImageView, titleLabel03ImageViewLayoutParams);
		if (option_title_0_0_Drawable != null) {
			titleLabel03ImageView.setImageDrawable(option_title_0_0_Drawable);
		}
		
		FrameLayout.LayoutParams titleLabel03LabelLayoutParams = new FrameLayout.LayoutParams( (int)TITLELABEL03_WIDTH, (int)TITLELABEL03_HEIGHT );
		titleLabel03LabelLayoutParams.leftMargin = (int)TITLELABEL03_OFFSET_X;
		titleLabel03LabelLayoutParams.topMargin = (int)TITLELABEL03_OFFSET_Y;
		titleLabel03LabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		CustomStrokeLabel titleLabel03Label = new CustomStrokeLabel(context, zoomRate);
		titleLabel03Label.setVisibility(View.VISIBLE);
		contentViewLayout.addView(titleLabel03Label, titleLabel03LabelLayoutParams);
		
		titleLabel03Label.labelStringAlignment = 0;
		titleLabel03Label.typeface = titleLabelTypeface;
		titleLabel03Label.fontSize = titleLabelFontSize;
		titleLabel03Label.labelStringAddY = titleLabelAddY;
		titleLabel03Label.labelStringOffsetX = titleLabel03OffsetX;
		titleLabel03Label.labelStringOffsetY = titleLabel03OffsetY;
		titleLabel03Label.labelStringColor0 = titleLabelColor0;
		titleLabel03Label.labelStringStroke1Width = titleLabelStroke1Width;
		titleLabel03Label.labelStringStroke1Color = titleLabelColor1;
		titleLabel03Label.labelStringStroke2Width = titleLabelStroke2Width;
		titleLabel03Label.labelStringStroke2Color = titleLabelColor2;
		titleLabel03Label.labelStringShadowOpacity = 0.0f * zoomRate;
		titleLabel03Label.labelStringShadowOffsetX = 0.0f * zoomRate;
		titleLabel03Label.labelStringShadowOffsetY = 0.0f * zoomRate;
		titleLabel03Label.labelStringShadowColor = 0;
		titleLabel03Label.changeAlpha(255.0f);
		titleLabel03Label.setLabelString(titleLabel03String);
		
		facebookLabelTypeface = appDelegate.typeface_FONTNAME_00;
		facebookLabelFontSize = 22.0f * zoomRate;
		facebookLabelColor0 = 0xFFFFFFFF;
		facebookLabelStroke1Width = 3.0f * zoomRate;
		// The first stroke uses its own colour instead of the black used by the BGM and sound
		// labels.
		facebookLabelColor1 = 0xFF3B5897;
		facebookLabelStroke2Width = 0.0f * zoomRate;
		facebookLabelColor2 = 0;
		
		FACEBOOKLABEL_OFFSET_X = 27.0f * zoomRate;
		// The label sits 70z below its heading, e.g. 596 + 140 = 736 at zoomRate 2.
		FACEBOOKLABEL_OFFSET_Y = TITLELABEL03_OFFSET_Y + 70.0f * zoomRate;
		FACEBOOKLABEL_WIDTH = 200.0f * zoomRate;
		FACEBOOKLABEL_HEIGHT = 35.0f * zoomRate;
		facebookLabelString = appDelegate.getResources().getString(R.string.facebook);
		facebookLabelOffsetX = 0.0f * zoomRate;
		facebookLabelOffsetY = 0.0f * zoomRate;
		
		FrameLayout.LayoutParams facebookLabelLayoutParams = new FrameLayout.LayoutParams( (int)FACEBOOKLABEL_WIDTH, (int)FACEBOOKLABEL_HEIGHT );
		facebookLabelLayoutParams.leftMargin = (int)FACEBOOKLABEL_OFFSET_X;
		facebookLabelLayoutParams.topMargin = (int)FACEBOOKLABEL_OFFSET_Y;
		facebookLabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		CustomStrokeLabel facebookLabel = new CustomStrokeLabel(context, zoomRate);
		facebookLabel.setVisibility(View.VISIBLE);
		contentViewLayout.addView(facebookLabel, facebookLabelLayoutParams);
		
		facebookLabel.labelStringAlignment = -1;
		facebookLabel.typeface = facebookLabelTypeface;
		facebookLabel.fontSize = facebookLabelFontSize;
		facebookLabel.labelStringOffsetX = facebookLabelOffsetX;
		facebookLabel.labelStringOffsetY = facebookLabelOffsetY;
		facebookLabel.labelStringColor0 = facebookLabelColor0;
		facebookLabel.labelStringStroke1Width = facebookLabelStroke1Width;
		facebookLabel.labelStringStroke1Color = facebookLabelColor1;
		facebookLabel.labelStringStroke2Width = facebookLabelStroke2Width;
		facebookLabel.labelStringStroke2Color = facebookLabelColor2;
		facebookLabel.labelStringShadowOpacity = 0.0f * zoomRate;
		facebookLabel.labelStringShadowOffsetX = 0.0f * zoomRate;
		facebookLabel.labelStringShadowOffsetY = 0.0f * zoomRate;
		facebookLabel.labelStringShadowColor = 0;
		facebookLabel.changeAlpha(255.0f);
		facebookLabel.setLabelString(facebookLabelString);
		
		facebookLogoutButtonWidth = 125.0f * zoomRate;
		facebookLogoutButtonHeight = 60.0f * zoomRate;
		facebookLogoutButtonOffsetX = 125.0f * zoomRate;
		// The 125z by 60z logout button starts 16z above the label's top, e.g. 736 - 32 = 704 at
		// zoomRate 2, at X 125z.
		facebookLogoutButtonOffsetY = FACEBOOKLABEL_OFFSET_Y - 16.0f * zoomRate;
		facebookLogoutButtonColor0 = 0xFF222222;
		facebookLogoutButtonStrokeWidth1 = 2.0f * zoomRate;
		facebookLogoutButtonColor1 = 0xFFCCCCCC;
		facebookLogoutButtonStrokeWidth2 = 3.0f * zoomRate;
		facebookLogoutButtonColor2 = 0xFF9C7ABC;
		facebookLogoutButtonStrokeWidth3 = 2.0f * zoomRate;
		facebookLogoutButtonColor3 = 0xFF000000;
		facebookLogoutButtonRadius = 15.0f * zoomRate;
		facebookLogoutButtonTitleLabelString = appDelegate.getResources().getString(R.string.LogOut);
		facebookLogoutButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		facebookLogoutButtonTitleLabelFontSize = 22.0f * zoomRate;
		facebookLogoutButtonTitleLabelColor0 = 0xFFFFFFF0;
		facebookLogoutButtonTitleLabelStroke1Width = 3.0f * zoomRate;
		facebookLogoutButtonTitleLabelColor1 = 0xFF000000;
		facebookLogoutButtonTitleLabelStroke2Width = 0.0f * zoomRate;
		facebookLogoutButtonTitleLabelColor2 = 0;
		facebookLogoutButtonTitleLabelOffsetX = 0.0f * zoomRate;
		// The title text is pushed 17z down inside the button; the contact button uses the same
		// 17z.
		facebookLogoutButtonTitleLabelOffsetY = 17.0f * zoomRate;
		facebookLogoutButtonShadowOpacity = 2.0f * zoomRate;
		facebookLogoutButtonShadowOffsetX = 0.0f * zoomRate;
		facebookLogoutButtonShadowOffsetY = 1.0f * zoomRate;
		facebookLogoutButtonShadowColor = 0x99000000;
		
		FrameLayout.LayoutParams facebookLogoutButtonLayoutParams = new FrameLayout.LayoutParams( (int)facebookLogoutButtonWidth, (int)facebookLogoutButtonHeight);
		facebookLogoutButton = new CustomButton00(context, zoomRate, facebookLogoutButtonOffsetX, facebookLogoutButtonOffsetY, 
				facebookLogoutButtonWidth, facebookLogoutButtonHeight, this, appDelegate);
		facebookLogoutButtonLayoutParams.leftMargin = (int)facebookLogoutButtonOffsetX;
		facebookLogoutButtonLayoutParams.topMargin = (int)facebookLogoutButtonOffsetY;
		facebookLogoutButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		facebookLogoutButton.setTitleLabel(facebookLogoutButtonTitleLabelOffsetX, facebookLogoutButtonTitleLabelOffsetY, 
				facebookLogoutButtonWidth, facebookLogoutButtonHeight, facebookLogoutButtonTitleLabelTypeface, facebookLogoutButtonTitleLabelString, 
				facebookLogoutButtonTitleLabelFontSize, facebookLogoutButtonTitleLabelColor0, facebookLogoutButtonTitleLabelStroke1Width, facebookLogoutButtonTitleLabelColor1, 
				facebookLogoutButtonTitleLabelStroke2Width, facebookLogoutButtonTitleLabelColor2, 0.0f, 0.0f * zoomRate, 0.0f * zoomRate, 0, (short) 0xFF);
		
		// The normal and clicked backgrounds come from option_button_1_0 and 1_1 and span the
		// whole button. An image that failed to load is simply not set.
		if (option_button_1_0_Drawable != null) {
			facebookLogoutButton.setBackNormalImageView(0.0f * zoomRate, 0.0f * zoomRate, 
					facebookLogoutButtonWidth, facebookLogoutButtonHeight, option_button_1_0_Drawable);
		}
		if (option_button_1_1_Drawable != null) {
			facebookLogoutButton.setBackClickedImageView(0.0f * zoomRate, 0.0f * zoomRate, 
					facebookLogoutButtonWidth, facebookLogoutButtonHeight, option_button_1_1_Drawable);
		}
		
		facebookLogoutButton.setBackgroundColor(0);
		facebookLogoutButton.setVisibility(View.VISIBLE);
		facebookLogoutButton.tag = 31;
		contentViewLayout.addView(facebookLogoutButton,facebookLogoutButtonLayoutParams);
		// Like the line button, the logout button goes through clicked() right after being added.
		facebookLogoutButton.clicked();
		
		TITLELABEL04_OFFSET_X = TITLELABEL00_OFFSET_X;
		// The Contact heading is 127z below Account, e.g. 596 + 254 = 850 at zoomRate 2.
		TITLELABEL04_OFFSET_Y = TITLELABEL03_OFFSET_Y + 127.0f * zoomRate;
		TITLELABEL04_WIDTH = TITLELABEL00_WIDTH;
		TITLELABEL04_HEIGHT = TITLELABEL00_HEIGHT;
		titleLabel04String = appDelegate.getResources().getString(R.string.ContactUs);
		titleLabel04OffsetX = 0.0f * zoomRate;
		titleLabel04OffsetY = 0.0f * zoomRate;
		
		FrameLayout.LayoutParams titleLabel04ImageViewLayoutParams = new FrameLayout.LayoutParams( (int)TITLELABEL04_WIDTH, (int)TITLELABEL04_HEIGHT );
		titleLabel04ImageViewLayoutParams.leftMargin = (int)TITLELABEL04_OFFSET_X;
		titleLabel04ImageViewLayoutParams.topMargin = (int)TITLELABEL04_OFFSET_Y;
		titleLabel04ImageViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		ImageView titleLabel04ImageView = new ImageView(context);
		titleLabel04ImageView.setBackgroundColor(0);
		titleLabel04ImageView.setVisibility(View.VISIBLE);
		contentViewLayout.addView(titleLabel04ImageView, titleLabel04ImageViewLayoutParams);
		if (option_title_0_0_Drawable != null) {
			titleLabel04ImageView.setImageDrawable(option_title_0_0_Drawable);
		}
		
		FrameLayout.LayoutParams titleLabel04LabelLayoutParams = new FrameLayout.LayoutParams( (int)TITLELABEL04_WIDTH, (int)TITLELABEL04_HEIGHT );
		titleLabel04LabelLayoutParams.leftMargin = (int)TITLELABEL04_OFFSET_X;
		titleLabel04LabelLayoutParams.topMargin = (int)TITLELABEL04_OFFSET_Y;
		titleLabel04LabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		CustomStrokeLabel titleLabel04Label = new CustomStrokeLabel(context, zoomRate);
		titleLabel04Label.setVisibility(View.VISIBLE);
		contentViewLayout.addView(titleLabel04Label, titleLabel04LabelLayoutParams);
		
		titleLabel04Label.labelStringAlignment = 0;
		titleLabel04Label.typeface = titleLabelTypeface;
		titleLabel04Label.fontSize = titleLabelFontSize;
		titleLabel04Label.labelStringAddY = titleLabelAddY;
		titleLabel04Label.labelStringOffsetX = titleLabel04OffsetX;
		titleLabel04Label.labelStringOffsetY = titleLabel04OffsetY;
		titleLabel04Label.labelStringColor0 = titleLabelColor0;
		titleLabel04Label.labelStringStroke1Width = titleLabelStroke1Width;
		titleLabel04Label.labelStringStroke1Color = titleLabelColor1;
		titleLabel04Label.labelStringStroke2Width = titleLabelStroke2Width;
		titleLabel04Label.labelStringStroke2Color = titleLabelColor2;
		titleLabel04Label.labelStringShadowOpacity = 0.0f * zoomRate;
		titleLabel04Label.labelStringShadowOffsetX = 0.0f * zoomRate;
		titleLabel04Label.labelStringShadowOffsetY = 0.0f * zoomRate;
		titleLabel04Label.labelStringShadowColor = 0;
		titleLabel04Label.changeAlpha(255.0f);
		titleLabel04Label.setLabelString(titleLabel04String);
		
		contactUsButtonWidth = 220.0f * zoomRate;
		contactUsButtonHeight = 60.0f * zoomRate;
		contactUsButtonOffsetX = 25.0f * zoomRate;
		// The 220z by 60z contact button sits 55z below its heading, e.g. 850 + 110 = 960 at
		// zoomRate 2.
		contactUsButtonOffsetY = TITLELABEL04_OFFSET_Y + 55.0f * zoomRate;
		contactUsButtonColor0 = 0xFF222222;
		contactUsButtonStrokeWidth1 = 2.0f * zoomRate;
		contactUsButtonColor1 = 0xFFCCCCCC;
		contactUsButtonStrokeWidth2 = 3.0f * zoomRate;
		contactUsButtonColor2 = 0xFF9C7ABC;
		contactUsButtonStrokeWidth3 = 2.0f * zoomRate;
		contactUsButtonColor3 = 0xFF000000;
		contactUsButtonRadius = 15.0f * zoomRate;
		contactUsButtonTitleLabelString = appDelegate.getResources().getString(R.string.EmailUs);
		contactUsButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		contactUsButtonTitleLabelFontSize = 22.0f * zoomRate;
		contactUsButtonTitleLabelColor0 = 0xFFFFFFF0;
		contactUsButtonTitleLabelStroke1Width = 3.0f * zoomRate;
		contactUsButtonTitleLabelColor1 = 0xFF000000;
		contactUsButtonTitleLabelStroke2Width = 0.0f * zoomRate;
		contactUsButtonTitleLabelColor2 = 0;
		contactUsButtonTitleLabelOffsetX = 0.0f * zoomRate;
		contactUsButtonTitleLabelOffsetY = 17.0f * zoomRate;
		contactUsButtonShadowOpacity = 2.0f * zoomRate;
		contactUsButtonShadowOffsetX = 0.0f * zoomRate;
		contactUsButtonShadowOffsetY = 1.0f * zoomRate;
		contactUsButtonShadowColor = 0x99000000;
		
		FrameLayout.LayoutParams contactUsButtonLayoutParams = new FrameLayout.LayoutParams( (int)contactUsButtonWidth, (int)contactUsButtonHeight);
		contactUsButton = new CustomButton00(context, zoomRate, contactUsButtonOffsetX, contactUsButtonOffsetY, 
				contactUsButtonWidth, contactUsButtonHeight, this, appDelegate);
		contactUsButtonLayoutParams.leftMargin = (int)contactUsButtonOffsetX;
		contactUsButtonLayoutParams.topMargin = (int)contactUsButtonOffsetY;
		contactUsButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		contactUsButton.setTitleLabel(contactUsButtonTitleLabelOffsetX, contactUsButtonTitleLabelOffsetY, 
				contactUsButtonWidth, contactUsButtonHeight, contactUsButtonTitleLabelTypeface, contactUsButtonTitleLabelString, 
				contactUsButtonTitleLabelFontSize, contactUsButtonTitleLabelColor0, contactUsButtonTitleLabelStroke1Width, contactUsButtonTitleLabelColor1, 
				contactUsButtonTitleLabelStroke2Width, contactUsButtonTitleLabelColor2, 0.0f, 0.0f * zoomRate, 0.0f * zoomRate, 0, (short) 0xFF);
		
		// Uses the option_button_0_x pair, where the logout button uses option_button_1_x.
		if (option_button_0_0_Drawable != null) {
			contactUsButton.setBackNormalImageView(0.0f * zoomRate, 0.0f * zoomRate, 
					contactUsButtonWidth, contactUsButtonHeight, option_button_0_0_Drawable);
		}
		if (option_button_0_1_Drawable != null) {
			contactUsButton.setBackClickedImageView(0.0f * zoomRate, 0.0f * zoomRate, 
					contactUsButtonWidth, contactUsButtonHeight, option_button_0_1_Drawable);
		}
		
		contactUsButton.setBackgroundColor(0);
		contactUsButton.setVisibility(View.VISIBLE);
		contactUsButton.tag = 40;
		contentViewLayout.addView(contactUsButton,contactUsButtonLayoutParams);
		
		// Assembled from string literals, so changing this text means editing this line rather
		// than a resource.
		copyrightLabelString = "Version " + "1.0.2" + "   " + "©2014 Sample Works";
		copyrightLabelTypeface = appDelegate.typeface_FONTNAME_00;
		copyrightLabelFontSize = 12.0f * zoomRate;
		copyrightLabelColor0 = 0xFFFFFFFF;
		copyrightLabelStroke1Width = 2.0f * zoomRate;
		copyrightLabelColor1 = 0xFF333333;
		copyrightLabelStroke2Width = 0.0f * zoomRate;
		copyrightLabelColor2 = 0xFF000000;
		copyrightLabelOffsetX = 0.0f * zoomRate;
		copyrightLabelOffsetY = finalHeight - 25.0f * zoomRate;
		copyrightLabelShadowColor = 0xFF000000;
		copyrightLabelShadowOpacity = 2.0f * zoomRate;
		copyrightLabelShadowOffsetX = 0.0f * zoomRate;
		copyrightLabelShadowOffsetY = 2.0f * zoomRate;
		
		FrameLayout.LayoutParams copyrightLabelLayoutParams = new FrameLayout.LayoutParams( (int)finalWidth, (int)(25.0f * zoomRate));
		copyrightLabelLayoutParams.leftMargin = (int)copyrightLabelOffsetX;
		copyrightLabelLayoutParams.topMargin = (int)copyrightLabelOffsetY;
		copyrightLabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		CustomStrokeLabel copyrightLabel = new CustomStrokeLabel(context, zoomRate);
		copyrightLabel.setVisibility(View.VISIBLE);
		contentViewLayout.addView(copyrightLabel, copyrightLabelLayoutParams);
		
		copyrightLabel.labelStringAlignment = 0;
		copyrightLabel.typeface = copyrightLabelTypeface;
		copyrightLabel.fontSize = copyrightLabelFontSize;
		copyrightLabel.labelStringOffsetX = 0.0f * zoomRate;
		copyrightLabel.labelStringOffsetY = 0.0f * zoomRate;
		copyrightLabel.labelStringColor0 = copyrightLabelColor0;
		copyrightLabel.labelStringStroke1Width = copyrightLabelStroke1Width;
		copyrightLabel.labelStringStroke1Color = copyrightLabelColor1;
		copyrightLabel.labelStringStroke2Width = copyrightLabelStroke2Width;
		copyrightLabel.labelStringStroke2Color = copyrightLabelColor2;
		// The only label in this panel with a shadow: black, offset 2z downward, with an opacity
		// value of 2z.
		copyrightLabel.labelStringShadowOpacity = copyrightLabelShadowOpacity;
		copyrightLabel.labelStringShadowOffsetX = copyrightLabelShadowOffsetX;
		copyrightLabel.labelStringShadowOffsetY = copyrightLabelShadowOffsetY;
		copyrightLabel.labelStringShadowColor = copyrightLabelShadowColor;
		copyrightLabel.changeAlpha(255.0f);
		copyrightLabel.setLabelString(copyrightLabelString);
		
		
	}
	
	
	/**
	 * Drops the five option images, first clearing the drawable callback a view set when it showed
	 * the image. Views that already display an image keep their own reference, so this does not
	 * blank the built panel. A second call does nothing because each field is checked for null.
	 */
	public void clearSubBitmap() {
		if (option_title_0_0_Drawable != null) {
			option_title_0_0_Drawable.setCallback(null);
			option_title_0_0_Drawable = null;
		}
		if (option_button_0_0_Drawable != null) {
			option_button_0_0_Drawable.setCallback(null);
			option_button_0_0_Drawable = null;
		}
		if (option_button_0_1_Drawable != null) {
			option_button_0_1_Drawable.setCallback(null);
			option_button_0_1_Drawable = null;
		}
		if (option_button_1_0_Drawable != null) {
			option_button_1_0_Drawable.setCallback(null);
			option_button_1_0_Drawable = null;
		}
		if (option_button_1_1_Drawable != null) {
			option_button_1_1_Drawable.setCallback(null);
			option_button_1_1_Drawable = null;
		}
	}
	
	/**
	 * Reloads the five option images from the app's assets, calling clearSubBitmap first so
	 * earlier drawables are released. Each asset has its own try block, so a missing or unreadable
	 * file leaves only that drawable null, and the IOException is swallowed. Views that are
	 * already built are not updated; only code that runs after this call sees the new drawables.
	 */
	public void refreshSubBitmap() {
		clearSubBitmap();
		// With no delegate there is no AssetManager, so all five fields stay null after
		// clearSubBitmap.
		if (appDelegate != null) {
			AssetManager asm = appDelegate.getAssets();
			InputStream inputStream;
			// scale stays 1 for every image, so each is decoded at full resolution. A sample size
			// of 2 would halve both dimensions, e.g. turning 400x100 into 200x50.
			int scale = 1;
			
			BitmapFactory.Options  opt = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream reads only the image header into
			// opt.outWidth and opt.outHeight and returns null instead of a bitmap.
			opt.inJustDecodeBounds = true;
			
			// opt2 drives the real decode with inJustDecodeBounds off, and its inSampleSize is set
			// from scale before every decode.
			BitmapFactory.Options opt2 = new BitmapFactory.Options();
			opt2.inJustDecodeBounds = false;
			opt2.inPurgeable = true;
			opt2.inInputShareable = true;
			
			try {
				inputStream = asm.open("png/Option/option_title_0_0.png");
		        // The bounds pass consumes the stream, so it is closed and the asset is opened
		        // again for the full decode.
		        BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, opt);
		        opt2.inSampleSize = scale;
		        inputStream.close();
		        inputStream = asm.open("png/Option/option_title_0_0.png");
		        option_title_0_0_Drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
		        inputStream.close();
			} catch (IOException e) {
			}
			try {
				inputStream = asm.open("png/Option/option_button_0_0.png");
		        BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, opt);
		        opt2.inSampleSize = scale;
		        inputStream.close();
		        inputStream = asm.open("png/Option/option_button_0_0.png");
		        option_button_0_0_Drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
		        inputStream.close();
			} catch (IOException e) {
			}
			try {
				inputStream = asm.open("png/Option/option_button_0_1.png");
		        BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, opt);
		        opt2.inSampleSize = scale;
		        inputStream.close();
		        inputStream = asm.open("png/Option/option_button_0_1.png");
		        option_button_0_1_Drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
		        inputStream.close();
			} catch (IOException e) {
			}
			try {
				inputStream = asm.open("png/Option/option_button_1_0.png");
		        BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, opt);
		        opt2.inSampleSize = scale;
		        inputStream.close();
		        inputStream = asm.open("png/Option/option_button_1_0.png");
		        option_button_1_0_Drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
		        inputStream.close();
			} catch (IOException e) {
			}
			
			try {
				inputStream = asm.open("png/Option/option_button_1_1.png");
		        BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, opt);
		        opt2.inSampleSize = scale;
		        inputStream.close();
		        inputStream = asm.open("png/Option/option_button_1_1.png");
		        option_button_1_1_Drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
		        inputStream.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Returns true only when the package named below is installed, after calling reset() on
	 * lineButton. Otherwise it calls clicked() on lineButton and returns false. With a null
	 * appDelegate it touches nothing and returns false. reset() and the tag 21 branch of clicked()
	 * both rely on it.
	 */
	public boolean checkLineButtonStatuse() {
		boolean okF = false;
		if (appDelegate != null) {
			if (appDelegate.checkPackageInstalled("jp.naver.line.android")) {
				if (lineButton != null) {
					lineButton.reset();
				}
				okF = true;
			} else {
				if (lineButton != null) {
					lineButton.clicked();
				}
			}
		}
		return okF;
	}
	
	/**
	 * Re-syncs the line button with the package check and both toggles with their stored
	 * preferences. setChecked fires the listeners only on a real change, and the listeners compare
	 * against the stored value, so this writes no preference and plays no audio. It must run after
	 * construction and before onDestroy.
	 */
	public void reset() {
		checkLineButtonStatuse();
		refreshBGMSwitchButton();
		refreshSoundSwitchButton();
	}
	
	/**
	 * Writes the BGM preference and drives playback only when the state changes. If the stored
	 * value is false and _status is true, it saves true with commit() and then calls doBGMPlay(0).
	 * If the stored value is true and _status is false, it calls doBGMStop() before saving false.
	 * A value equal to the stored one does nothing, as does a null preferences object. A missing
	 * key reads as false.
	 */
	public void setBGMStatus(boolean _status) {
		if (appDelegate.defaultSharedPreferences != null) {
			if (appDelegate.defaultSharedPreferences != null) {
				boolean bData = appDelegate.defaultSharedPreferences.getBoolean("bgm_switch", false);
				if (bData == false) {
					if (_status == true) {
						SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
						editor.putBoolean("bgm_switch",true);
						editor.commit();
						appDelegate.doBGMPlay(0);
					}
				} else {
					if (_status == false) {
						appDelegate.doBGMStop();
						SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
						editor.putBoolean("bgm_switch",false);
						editor.commit();
					}
				}
			}
		}
	}
	
	/**
	 * Reads "bgm_switch" (false when absent) and mirrors it onto the toggle. The toggle is left
	 * untouched when the delegate has no preferences object.
	 */
	public void refreshBGMSwitchButton() {
		if (appDelegate.defaultSharedPreferences != null) {
			boolean bData = appDelegate.defaultSharedPreferences.getBoolean("bgm_switch", false);
			if (bData == true) {
				setBGMSwitchButtonStatus((short) 1);
			} else {
				setBGMSwitchButtonStatus((short) 0);
			}
		}
	}
	
	/**
	 * Any non-zero status checks the toggle and 0 unchecks it. Called directly with a value that
	 * differs from the stored one, the listener passes it to setBGMStatus, which then saves it and
	 * starts or stops playback.
	 */
	public void setBGMSwitchButtonStatus(short _status) {
		if (_status == 0) {
			bgmSwitchButton.setChecked(false);
		} else {
			bgmSwitchButton.setChecked(true);
		}
		
	}
	
	/**
	 * Same transition rule as setBGMStatus, on the "sound_switch" key. Enabling saves true and
	 * then plays sound pool entry 1; disabling plays entry 2 while the stored flag is still true
	 * and only then saves false. An unchanged value does nothing.
	 */
	public void setSoundStatus(boolean _status) {
		if (appDelegate.defaultSharedPreferences != null) {
			if (appDelegate.defaultSharedPreferences != null) {
				boolean bData = appDelegate.defaultSharedPreferences.getBoolean("sound_switch", false);
				if (bData == false) {
					if (_status == true) {
						SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
						editor.putBoolean("sound_switch",true);
						editor.commit();
						appDelegate.doSoundPoolPlay(1);
					}
				} else {
					if (_status == false) {
						appDelegate.doSoundPoolPlay(2);
						SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
						editor.putBoolean("sound_switch",false);
						editor.commit();
					}
				}
			}
		}
	}
	
	/**
	 * Reads "sound_switch" (false when absent) and mirrors it onto the toggle, doing nothing when
	 * the delegate has no preferences object.
	 */
	public void refreshSoundSwitchButton() {
		if (appDelegate.defaultSharedPreferences != null) {
			boolean bData = appDelegate.defaultSharedPreferences.getBoolean("sound_switch", false);
			if (bData == true) {
				setSoundSwitchButtonStatus((short) 1);
			} else {
				setSoundSwitchButtonStatus((short) 0);
			}
		}
	}
	
	/**
	 * Any non-zero status checks the toggle and 0 unchecks it. A value that differs from the
	 * stored one reaches setSoundStatus through the listener and is saved, with the matching sound
	 * played.
	 */
	public void setSoundSwitchButtonStatus(short _status) {
		if (_status == 0) {
			soundSwitchButton.setChecked(false);
		} else {
			soundSwitchButton.setChecked(true);
		}
		
	}
	
	/**
	 * Dispatches presses from the six buttons by tag, ignoring a null button or an unknown tag.
	 * Every known tag is forwarded unchanged to helpUnit.doButtonClick. Tag 21 first goes through
	 * checkLineButtonStatuse, which also calls reset() or clicked() on lineButton as a side
	 * effect.
	 */
	@Override
	public void clicked(CustomButton00 _customButton00) {
		if (_customButton00 != null) {
			if (_customButton00.tag == 12) {
				helpUnit.doButtonClick(_customButton00.tag);
			} else if (_customButton00.tag == 20) {
				helpUnit.doButtonClick(_customButton00.tag);
			} else if (_customButton00.tag == 21) {
				// LINE is only opened when the app is installed
				if (checkLineButtonStatuse()) {
					helpUnit.doButtonClick(_customButton00.tag);
				}
			} else if (_customButton00.tag == 22) {
				helpUnit.doButtonClick(_customButton00.tag);
			} else if (_customButton00.tag == 31) {
				helpUnit.doButtonClick(_customButton00.tag);
			} else if (_customButton00.tag == 40) {
				helpUnit.doButtonClick(_customButton00.tag);
			}
		}
	}
	
	/**
	 * Releases everything in order: each button's own onDestroy and then its field, the content
	 * frame's children, this ScrollView's child, the option images, and finally both references.
	 * After this, setBGMStatus, setSoundStatus, reset and the refresh methods would dereference a
	 * null appDelegate. A second call only repeats removeAllViews and clearSubBitmap.
	 */
	public void onDestroy() {
		if (mailButton != null) {
			mailButton.onDestroy();
			mailButton = null;
		}
		if (lineButton != null) {
			lineButton.onDestroy();
			lineButton = null;
		}
		if (facebookButton != null) {
			facebookButton.onDestroy();
			facebookButton = null;
		}
		if (facebookLogoutButton != null) {
			facebookLogoutButton.onDestroy();
			facebookLogoutButton = null;
		}
		if (contactUsButton != null) {
			contactUsButton.onDestroy();
			contactUsButton = null;
		}
		if (musicLinkButton != null) {
			musicLinkButton.onDestroy();
			musicLinkButton = null;
		}
		// The frame is emptied before removeAllViews below detaches the frame itself from this
		// ScrollView.
		if (contentViewLayout != null) {
			contentViewLayout.removeAllViews();
			contentViewLayout = null;
		}
		removeAllViews();
		clearSubBitmap();
		helpUnit = null;
		appDelegate = null;
	}

}
