/*
 * Builds and runs a full-screen ranking overlay: the constructor lays out a background, a
 * player-name button, a framed area holding two stacked leaderboard lists, a title label, two tab
 * buttons, three share buttons and a back button, all in pixels scaled by zoomRate. Every button
 * reports back through clicked(), which dispatches on the button's integer tag.
 * selectLeaderboardType and displayLeaderboardWithType share the leaderboardType and stageIndex
 * fields and show one list at a time, filled from strings in the shared preferences. The share
 * paths read those same fields to build localized text, and set haveScoreF as a side effect that
 * later steps depend on.
 */
package com.calrora.mainranking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Interface;
import com.calrora.custom.CustomStrokeLabel;
import com.calrora.custom.CustomStrokeShadowView;
import com.calrora.custom.MyDraw;
import com.calrora.page0.mainmenu.MainMenuViewController;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.io.File;

/**
 * Acts as the CustomButton00Interface listener for every button it creates, because each button
 * receives this as its callback target and a tag set right before addView.
 */
public class RankingViewUnit extends FrameLayout implements CustomButton00Interface{
	
	/**
	 * finalWidth and finalHeight are stored unscaled from the constructor and used only by
	 * gameDraw to size the dimming rectangle.
	 */
	public float finalWidth = 0.f;
	public float finalHeight = 0.f;
	/**
	 * Must stay declared before the facebook, line and mail bitmap fields: their initializers
	 * multiply by zoomRate while it still holds 1, so for example 20.f*zoomRate starts as 20
	 * before the constructor overwrites it.
	 */
	public float zoomRate = 1.f;
	public float offsetX = 0.f;
	public float offsetY = 0.f;
	/**
	 * offsetX, offsetY, width and height are already multiplied by zoomRate in the constructor,
	 * unlike the raw arguments that feed them.
	 */
	public float width = 0.f;
	public float height = 0.f;
	
	/**
	 * Initial values in this group and the groups below are placeholders; the constructor assigns
	 * every field it uses again, scaled by zoomRate, before building any view.
	 */
	public float playerNameButtonOffsetX = 0.f;
	public float playerNameButtonOffsetY = 5.f;
	public float playerNameButtonWidth = 320.f;
	public float playerNameButtonHeight = 42.f;
	public float playerNameButtonRadius = 10.f;
	public int playerNameButtonColor0 = 0xFF9C7ABC;
	public float playerNameButtonStrokeWidth1 = 2.f;
	public int playerNameButtonColor1 = 0xFF000000;
	public float playerNameButtonStrokeWidth2 = 2.f;
	public int playerNameButtonColor2 = 0xFFCCCCCC;
	public float playerNameButtonStrokeWidth3 = 0.f;
	public int playerNameButtonColor3 = 0x00000000;
	public float playerNameButtonShadowOpacity = 7.f;
	public float playerNameButtonShadowOffsetX = 0.f;
	public float playerNameButtonShadowOffsetY = 0.f;
	public int playerNameButtonShadowColor = 0xFFFFE739;
	public String playerNameButtonTitleLabelString = "";
	public float playerNameButtonTitleLabelFontSize = 22.f;
	public int playerNameButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float playerNameButtonTitleLabelStroke1Width = 5.f;
	public int playerNameButtonTitleLabelColor1 = 0xFF000000;
	public float playerNameButtonTitleLabelStroke2Width = 0.f;
	public int playerNameButtonTitleLabelColor2 = 0x00000000;
	public float playerNameButtonTitleLabelOffsetX = 0.f;
	public float playerNameButtonTitleLabelOffsetY = 0.f;
	
	/**
	 * Holds the rectangle of the list background image; its Y is derived from the player-name
	 * button and in turn anchors the list, title, tab buttons and bottom row.
	 */
	public float leaderboardBackViewOffsetX = 0.f;
	public float leaderboardBackViewOffsetY = 0.f;
	public float leaderboardBackViewWidth = 0.f;
	public float leaderboardBackViewHeight = 0.f;
	
	/**
	 * Geometry and stroke colors of the list area, shared by the border view built in the
	 * constructor and by gameDraw.
	 */
	public float leaderboardScrollViewOffsetX = 0.f;
	public float leaderboardScrollViewOffsetY = 0.f;
	public float leaderboardScrollViewWidth = 0.f;
	public float leaderboardScrollViewHeight = 0.f;
	public int leaderboardScrollViewColor0 = 0xFF000000;
	public float leaderboardScrollViewStrokeWidth1 = 0.f;
	public int leaderboardScrollViewColor1 = 0xFF000000;
	public float leaderboardScrollViewStrokeWidth2 = 0.f;
	public int leaderboardScrollViewColor2 = 0xFF000000;
	public float leaderboardScrollViewStrokeWidth3 = 0.f;
	public int leaderboardScrollViewColor3 = 0xFF000000;
	public float leaderboardScrollViewRadius = 20.f;
	
	
	/**
	 * Title state mirrored into titleLabel; selectLeaderboardType rewrites the string whenever the
	 * leaderboard type changes.
	 */
	public String titleLabelString = "";
	public float titleLabelFontSize = 26.f;
	public int titleLabelColor0 = 0xFFFFFF00;
	public float titleLabelStroke1Width = 5.f;
	public int titleLabelColor1 = 0xFF000000;
	public float titleLabelStroke2Width = 7.5f;
	public int titleLabelColor2 = 0xFFCCCCCC;
	public float titleLabelOffsetX = 0.f;
	public float titleLabelOffsetY = 8.f;
	
	
	/**
	 * Back button geometry; placed in the bottom row between the line and mail buttons.
	 */
	public float closeButtonOffsetX = 100.f;
	public float closeButtonOffsetY = 100.f;
	public float closeButtonWidth = 120.f;
	public float closeButtonHeight = 42.f;
	public float closeButtonRadius = 15.f;
	public int closeButtonColor0 = 0xFF9C7ABC;
	public float closeButtonStrokeWidth1 = 2.f;
	public int closeButtonColor1 = 0xFF000000;
	public float closeButtonStrokeWidth2 = 2.f;
	public int closeButtonColor2 = 0xFFCCCCCC;
	public float closeButtonStrokeWidth3 = 0.f;
	public int closeButtonColor3 = 0x00000000;
	public float closeButtonShadowOpacity = 7.f;
	public float closeButtonShadowOffsetX = 0.f;
	public float closeButtonShadowOffsetY = 0.f;
	public int closeButtonShadowColor = 0xFFFFE739;
	public String closeButtonTitleLabelString = "";
	public float closeButtonTitleLabelFontSize = 22.f;
	public int closeButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float closeButtonTitleLabelStroke1Width = 5.f;
	public int closeButtonTitleLabelColor1 = 0xFF000000;
	public float closeButtonTitleLabelStroke2Width = 0.f;
	public int closeButtonTitleLabelColor2 = 0x00000000;
	public float closeButtonTitleLabelOffsetX = 0.f;
	public float closeButtonTitleLabelOffsetY = 0.f;
	
	public float localLeaderboardButtonOffsetX = 100.f;
	public float localLeaderboardButtonOffsetY = 100.f;
	public float localLeaderboardButtonWidth = 120.f;
	public float localLeaderboardButtonHeight = 42.f;
	public float localLeaderboardButtonRadius = 15.f;
	public int localLeaderboardButtonColor0 = 0xFF9C7ABC;
	public float localLeaderboardButtonStrokeWidth1 = 2.f;
	public int localLeaderboardButtonColor1 = 0xFF000000;
	public float localLeaderboardButtonStrokeWidth2 = 2.f;
	public int localLeaderboardButtonColor2 = 0xFFCCCCCC;
	public float localLeaderboardButtonStrokeWidth3 = 0.f;
	public int localLeaderboardButtonColor3 = 0x00000000;
	public float localLeaderboardButtonShadowOpacity = 7.f;
	public float localLeaderboardButtonShadowOffsetX = 0.f;
	public float localLeaderboardButtonShadowOffsetY = 0.f;
	public int localLeaderboardButtonShadowColor = 0xFFFFE739;
	public String localLeaderboardButtonTitleLabelString = "";
	public float localLeaderboardButtonTitleLabelFontSize = 22.f;
	public int localLeaderboardButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float localLeaderboardButtonTitleLabelStroke1Width = 5.f;
	public int localLeaderboardButtonTitleLabelColor1 = 0xFF000000;
	public float localLeaderboardButtonTitleLabelStroke2Width = 0.f;
	public int localLeaderboardButtonTitleLabelColor2 = 0x00000000;
	public float localLeaderboardButtonTitleLabelOffsetX = 0.f;
	public float localLeaderboardButtonTitleLabelOffsetY = 0.f;
	
	public float topLeaderboardButtonOffsetX = 100.f;
	public float topLeaderboardButtonOffsetY = 100.f;
	public float topLeaderboardButtonWidth = 120.f;
	public float topLeaderboardButtonHeight = 42.f;
	public float topLeaderboardButtonRadius = 15.f;
	public int topLeaderboardButtonColor0 = 0xFF9C7ABC;
	public float topLeaderboardButtonStrokeWidth1 = 2.f;
	public int topLeaderboardButtonColor1 = 0xFF000000;
	public float topLeaderboardButtonStrokeWidth2 = 2.f;
	public int topLeaderboardButtonColor2 = 0xFFCCCCCC;
	public float topLeaderboardButtonStrokeWidth3 = 0.f;
	public int topLeaderboardButtonColor3 = 0x00000000;
	public float topLeaderboardButtonShadowOpacity = 7.f;
	public float topLeaderboardButtonShadowOffsetX = 0.f;
	public float topLeaderboardButtonShadowOffsetY = 0.f;
	public int topLeaderboardButtonShadowColor = 0xFFFFE739;
	public String topLeaderboardButtonTitleLabelString = "";
	public float topLeaderboardButtonTitleLabelFontSize = 22.f;
	public int topLeaderboardButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float topLeaderboardButtonTitleLabelStroke1Width = 5.f;
	public int topLeaderboardButtonTitleLabelColor1 = 0xFF000000;
	public float topLeaderboardButtonTitleLabelStroke2Width = 0.f;
	public int topLeaderboardButtonTitleLabelColor2 = 0x00000000;
	public float topLeaderboardButtonTitleLabelOffsetX = 0.f;
	public float topLeaderboardButtonTitleLabelOffsetY = 0.f;
	
	
	/**
	 * Share button geometry; the three share groups differ only in X offset and corner radius once
	 * the constructor has run.
	 */
	public float facebookButtonWidth = 48.f;
	public float facebookButtonHeight = 48.f;
	public float facebookButtonRadius = 8.f;
	public float facebookButtonOffsetX = 269.f;
	public float facebookButtonOffsetY = 379.f;
	/**
	 * Evaluated at field initialization with zoomRate equal to 1, so these start unscaled; the
	 * constructor replaces them with the full button size.
	 */
	public float facebookButtonBitmapWidth = 20.f*zoomRate;
	public float facebookButtonBitmapHeight = 20.f*zoomRate;
	public float facebookButtonBitmapOffsetX = 11.5f*zoomRate;
	public float facebookButtonBitmapOffsetY = 11.5f*zoomRate;
	public float facebookButtonShadowOpacity = 2.f;
	public float facebookButtonShadowOffsetX = 0.f;
	public float facebookButtonShadowOffsetY = 1.f;
	public int facebookButtonShadowColor = 0x99000000;
	
	public float lineButtonWidth = 48.f;
	public float lineButtonHeight = 48.f;
	public float lineButtonRadius = 8.f;
	public float lineButtonOffsetX = 269.f;
	public float lineButtonOffsetY = 379.f;
	public float lineButtonBitmapWidth = 20.f*zoomRate;
	public float lineButtonBitmapHeight = 20.f*zoomRate;
	public float lineButtonBitmapOffsetX = 11.5f*zoomRate;
	public float lineButtonBitmapOffsetY = 11.5f*zoomRate;
	public float lineButtonShadowOpacity = 2.f;
	public float lineButtonShadowOffsetX = 0.f;
	public float lineButtonShadowOffsetY = 1.f;
	public int lineButtonShadowColor = 0x99000000;
	
	public float mailButtonWidth = 48.f;
	public float mailButtonHeight = 48.f;
	public float mailButtonRadius = 8.f;
	public float mailButtonOffsetX = 269.f;
	public float mailButtonOffsetY = 379.f;
	public float mailButtonBitmapWidth = 20.f*zoomRate;
	public float mailButtonBitmapHeight = 20.f*zoomRate;
	public float mailButtonBitmapOffsetX = 11.5f*zoomRate;
	public float mailButtonBitmapOffsetY = 11.5f*zoomRate;
	public float mailButtonShadowOpacity = 2.f;
	public float mailButtonShadowOffsetX = 0.f;
	public float mailButtonShadowOffsetY = 1.f;
	public int mailButtonShadowColor = 0x99000000;
	
	/**
	 * Full-screen background image view; added first, so every later child draws over it.
	 */
	private ImageView backGroundBackImageView = null;
	
	/**
	 * Public so outside code can reach the label; its string is set from titleLabelString in
	 * selectLeaderboardType.
	 */
	public CustomStrokeLabel titleLabel = null;
	
	private AppDelegate appDelegate;
	private MainMenuViewController mainMenuViewController;
	
	/**
	 * Set as a side effect by getShareString and getEmailTitleString: true only when the chosen
	 * leaderboard has a positive score for the current stage; shareToFacebook and sendPhotoMail
	 * read it right after one of those calls.
	 */
	public Boolean haveScoreF;
	/**
	 * 1 selects the world-top list; any other value, including the initial -1, takes the
	 * local-record path everywhere in this class.
	 */
	public short leaderboardType;
	/**
	 * Kept in the range 0 to 0 by selectLeaderboardType, so every preference key built from it
	 * currently uses stage_0.
	 */
	public short stageIndex;
	
	Typeface playerNameButtonTitleLabelTypeface;
	private CustomButton00 playerNameButton;
	
	private ImageView backImageView;
	/**
	 * Both list units live in one wrapper FrameLayout at the same position;
	 * displayLeaderboardWithType makes one VISIBLE and the other GONE.
	 */
	LeaderboardScrollViewUnit localLeaderboardScrollViewUnit;
	LeaderboardScrollViewUnit topLeaderboardScrollViewUnit;
	
	Typeface titleLabelTypeface;
	
	Typeface localLeaderboardButtonTitleLabelTypeface;
	private CustomButton00 localLeaderboardButton;
	Typeface topLeaderboardButtonTitleLabelTypeface;
	private CustomButton00 topLeaderboardButton;
	
	/**
	 * Public share buttons: tags 10, 11 and 12 route to the facebook, line and mail share paths in
	 * clicked().
	 */
	public CustomButton00 facebookButton;
	public CustomButton00 lineButton;
	public CustomButton00 mailButton;
	
	Typeface closeButtonTitleLabelTypeface;
	private CustomButton00 closeButton;
	
	/**
	 * Raw offsets and size are in unscaled units and are multiplied by _zoomrate here; _finalwidth
	 * and _finalheight are kept as given. Children are added in draw order, so later views cover
	 * earlier ones.
	 */
	public RankingViewUnit(Context context, final float _finalwidth, final float _finalheight, final float _zoomrate, final float _offsetX, final float _offsetY, final float _width, final float _height, MainMenuViewController _mainMenuViewController, AppDelegate _appDelegate) {
		super(context);
		// Lets child views draw outside their own bounds, which the shadowed share buttons and
		// stroked labels rely on.
		setClipChildren(false);
		
		appDelegate = _appDelegate;
		mainMenuViewController = _mainMenuViewController;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		// Scaled once here; for example _offsetY 10 with zoomRate 2 gives offsetY 20, which then
		// feeds only the player-name button position.
		offsetX = zoomRate*_offsetX;
		offsetY = zoomRate*_offsetY;
		width = zoomRate*_width;
		height = zoomRate*_height;
		
		// Starts with no score and type -1; open() resets the type to 0 before the view is first
		// shown.
		haveScoreF = false;
		leaderboardType = -1;
		stageIndex = 0;
		
		FrameLayout.LayoutParams backGroundImageViewLayoutParams;
		// The tall-screen layout is 88 units taller (568 versus 480); the same 88 is added to the
		// list background, list height and tab-button Y further down.
		if( appDelegate.isRetina4 == false ){
			backGroundImageViewLayoutParams = new FrameLayout.LayoutParams(((int)(320.0*zoomRate)), ((int)(480.0*zoomRate)));
		}else{
			backGroundImageViewLayoutParams = new FrameLayout.LayoutParams(((int)(320.0*zoomRate)), ((int)(568.0*zoomRate)));
		}
		backGroundImageViewLayoutParams.leftMargin = ((int)(0.f*zoomRate));
		backGroundImageViewLayoutParams.topMargin = ((int)(0.f*zoomRate));
		backGroundImageViewLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		backGroundBackImageView = new ImageView(context);
		backGroundBackImageView.setBackgroundDrawable(null);
		backGroundBackImageView.setEnabled(true);
		backGroundBackImageView.setAlpha(255);
		backGroundBackImageView.setAdjustViewBounds(true);
		backGroundBackImageView.setBackgroundColor(Color.TRANSPARENT);
		backGroundBackImageView.setScaleType(ScaleType.FIT_XY);
		backGroundBackImageView.setVisibility(View.VISIBLE);
		addView(backGroundBackImageView, backGroundImageViewLayoutParams);
		// The background keeps an empty image when the shared drawable has not been loaded.
		if( appDelegate.manual_bg_Drawable != null ){
			backGroundBackImageView.setImageDrawable(appDelegate.manual_bg_Drawable);
		}
		
		
		// Only this button adds offsetX and offsetY; every later element is positioned from
		// leaderboardBackViewOffsetY, which is derived from this button, so moving it shifts the
		// whole panel.
		playerNameButtonOffsetX = offsetX + (0.f*zoomRate);
		playerNameButtonOffsetY = offsetY + (6.f*zoomRate);
		playerNameButtonWidth = 320.f*zoomRate;
		playerNameButtonHeight = 45.f*zoomRate;
		playerNameButtonColor0 = 0xFF222222;
		playerNameButtonStrokeWidth1 = 2.f*zoomRate;
		playerNameButtonColor1 = 0xFFCCCCCC;
		playerNameButtonStrokeWidth2 = 3.f*zoomRate;
		playerNameButtonColor2 = 0xFF9C7ABC;
		playerNameButtonStrokeWidth3 = 2.f*zoomRate;
		playerNameButtonColor3 = 0xFF000000;
		playerNameButtonRadius = 15.f*zoomRate;
		playerNameButtonTitleLabelString = "";
		playerNameButtonTitleLabelTypeface = Typeface.DEFAULT_BOLD;
		playerNameButtonTitleLabelFontSize = 20.f*zoomRate;
		playerNameButtonTitleLabelColor0 = 0xFFFFFFFF;
		playerNameButtonTitleLabelStroke1Width = 3.5f*zoomRate;
		playerNameButtonTitleLabelColor1 = 0xFF000000;
		playerNameButtonTitleLabelStroke2Width = 0.f*zoomRate;
		playerNameButtonTitleLabelColor2 = 0x00000000;
		playerNameButtonTitleLabelOffsetX = 0.f*zoomRate;
		playerNameButtonTitleLabelOffsetY = 9.f*zoomRate;
		playerNameButtonShadowOpacity = (0.f)*zoomRate;
		playerNameButtonShadowOffsetX = 0.f*zoomRate;
		playerNameButtonShadowOffsetY = 0.f*zoomRate;
		playerNameButtonShadowColor = 0x00000000;
		FrameLayout.LayoutParams playerNameButtonLayoutParams = new FrameLayout.LayoutParams(((int)playerNameButtonWidth), ((int)playerNameButtonHeight));
		
		// Both branches build the button identically, so its placement does not depend on
		// isRetina4; the same pattern repeats for every button below.
		if( appDelegate.isRetina4 == false ){
			playerNameButton = new CustomButton00(context, zoomRate, playerNameButtonOffsetX, playerNameButtonOffsetY, playerNameButtonWidth, playerNameButtonHeight, this, appDelegate);
			
			playerNameButtonLayoutParams.leftMargin = ((int)playerNameButtonOffsetX);
			playerNameButtonLayoutParams.topMargin = ((int)playerNameButtonOffsetY);
		}else{
			playerNameButton = new CustomButton00(context, zoomRate, playerNameButtonOffsetX, playerNameButtonOffsetY, playerNameButtonWidth, playerNameButtonHeight, this, appDelegate);
			playerNameButtonLayoutParams.leftMargin = ((int)playerNameButtonOffsetX);
			playerNameButtonLayoutParams.topMargin = ((int)playerNameButtonOffsetY);
		}
		playerNameButtonLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		// Title starts empty and is filled by checkPlayerName; the trailing arguments pass a zero
		// shadow and full alpha 255.
		playerNameButton.setTitleLabel(playerNameButtonTitleLabelOffsetX, playerNameButtonTitleLabelOffsetY, playerNameButtonWidth, playerNameButtonHeight, playerNameButtonTitleLabelTypeface, playerNameButtonTitleLabelString, playerNameButtonTitleLabelFontSize, playerNameButtonTitleLabelColor0, playerNameButtonTitleLabelStroke1Width, playerNameButtonTitleLabelColor1, playerNameButtonTitleLabelStroke2Width, playerNameButtonTitleLabelColor2, 0.f, 0.f*zoomRate, 0.f*zoomRate, 0x00000000, (short)(255));
		if( appDelegate.name_button_0_0_Drawable != null ){
			playerNameButton.setBackNormalImageView(0.f*zoomRate, 0.f*zoomRate, playerNameButtonWidth, playerNameButtonHeight, appDelegate.name_button_0_0_Drawable);
		}
		if( appDelegate.name_button_0_1_Drawable != null ){
			playerNameButton.setBackClickedImageView(0.f*zoomRate, 0.f*zoomRate, playerNameButtonWidth, playerNameButtonHeight, appDelegate.name_button_0_1_Drawable);
		}
		playerNameButton.setBackgroundColor(Color.TRANSPARENT);
		playerNameButton.setVisibility(View.VISIBLE);
		// Tag 0 makes clicked() open the name input view.
		playerNameButton.tag = 0;
		addView(playerNameButton, playerNameButtonLayoutParams);
		
		
		
		leaderboardBackViewOffsetX = 0.f*zoomRate;
		// With zoomRate 1 and offsetY 0: 6 + 45 + 5 gives 56, the top of the list background.
		leaderboardBackViewOffsetY = playerNameButtonOffsetY + playerNameButtonHeight + 5.f*zoomRate;
		leaderboardBackViewWidth = 320.f*zoomRate;
		// 312 on short screens and 400 on tall ones; this height also decides the Y of the bottom
		// button row and the screenshot height.
		if( appDelegate.isRetina4 == false ){
			leaderboardBackViewHeight = 312.f*zoomRate;
		}else{
			leaderboardBackViewHeight = 400.f*zoomRate;
		}
		FrameLayout.LayoutParams backImageViewLayoutParams = new FrameLayout.LayoutParams(((int) leaderboardBackViewWidth), ((int) leaderboardBackViewHeight));
		backImageViewLayoutParams.leftMargin = ((int) leaderboardBackViewOffsetX);
		backImageViewLayoutParams.topMargin = ((int) leaderboardBackViewOffsetY);
		backImageViewLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		backImageView = new ImageView(context);
		addView(backImageView, backImageViewLayoutParams);
		// The short layout uses drawable _1 and the tall layout _0; if the chosen one is missing
		// the image view stays empty.
		if( appDelegate.isRetina4 == false ){
			if( appDelegate.ranking_list_back_1_Drawable != null ){
				backImageView.setImageDrawable(appDelegate.ranking_list_back_1_Drawable);
			}
		}else{
			if( appDelegate.ranking_list_back_0_Drawable != null ){
				backImageView.setImageDrawable(appDelegate.ranking_list_back_0_Drawable);
			}
		}
		
		
		// Inset 15 units from the background's left and 45 from its top, which leaves room for the
		// title; with the example above the list starts at Y 101.
		leaderboardScrollViewOffsetX = leaderboardBackViewOffsetX + 15.f*zoomRate;
		leaderboardScrollViewOffsetY = leaderboardBackViewOffsetY + 45.f*zoomRate;
		leaderboardScrollViewWidth = 290.f*zoomRate;
		if( appDelegate.isRetina4 == false ){
			leaderboardScrollViewHeight = 212.f*zoomRate;
		}else{
			leaderboardScrollViewHeight = 300.f*zoomRate;
		}
		leaderboardScrollViewColor0 = 0xFFFFFFFF;
		leaderboardScrollViewStrokeWidth1 = 1.f*zoomRate;
		leaderboardScrollViewColor1 = 0xFF999999;
		leaderboardScrollViewStrokeWidth2 = 0.f*zoomRate;
		leaderboardScrollViewColor2 = 0x00000000;
		leaderboardScrollViewStrokeWidth3 = 0.f*zoomRate;
		leaderboardScrollViewColor3 = 0x00000000;
		leaderboardScrollViewRadius = 4.f*zoomRate;
		
		// The border view is 1 unit larger on each side horizontally and 2 units vertically than
		// the list, so its stroke frames the list without being covered by it.
		float leaderboardScrollBackViewOffsetX = leaderboardScrollViewOffsetX - (1.f*zoomRate);
		float leaderboardScrollBackViewOffsetY = leaderboardScrollViewOffsetY - (2.f*zoomRate);
		float leaderboardScrollBackViewWidth = leaderboardScrollViewWidth + (2.f*zoomRate);
		float leaderboardScrollBackViewHeight = leaderboardScrollViewHeight + (4.f*zoomRate);
		
		FrameLayout.LayoutParams leaderboardBackStrokeViewLayoutParams = new FrameLayout.LayoutParams(((int) (leaderboardScrollBackViewWidth)), ((int) (leaderboardScrollBackViewHeight)));
		leaderboardBackStrokeViewLayoutParams.leftMargin = ((int) (leaderboardScrollBackViewOffsetX));
		leaderboardBackStrokeViewLayoutParams.topMargin = ((int) (leaderboardScrollBackViewOffsetY));
		leaderboardBackStrokeViewLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		// Built at local origin 0,0 with its own size; the LayoutParams margins place it, so the
		// offsets are not applied twice.
		CustomStrokeShadowView leaderboardBackStrokeView = new CustomStrokeShadowView(context, zoomRate, 0.f, 0.f, leaderboardScrollBackViewWidth, leaderboardScrollBackViewHeight, leaderboardScrollViewRadius);
		addView(leaderboardBackStrokeView, leaderboardBackStrokeViewLayoutParams);
		leaderboardBackStrokeView.setBackViewWithRadius(leaderboardScrollViewColor0, leaderboardScrollViewStrokeWidth1, leaderboardScrollViewColor1, leaderboardScrollViewStrokeWidth2, leaderboardScrollViewColor2, leaderboardScrollViewStrokeWidth3, leaderboardScrollViewColor3, leaderboardScrollViewRadius, 0.f*zoomRate, 0.f*zoomRate, 0.f*zoomRate, Color.TRANSPARENT);
		
		// LeaderboardScrollViewUnit
		FrameLayout.LayoutParams allLeaderboardScrollViewUnitsLayoutParams = new FrameLayout.LayoutParams(((int) leaderboardScrollViewWidth), ((int) leaderboardScrollViewHeight));
		allLeaderboardScrollViewUnitsLayoutParams.leftMargin = ((int) leaderboardScrollViewOffsetX);
		allLeaderboardScrollViewUnitsLayoutParams.topMargin = ((int) leaderboardScrollViewOffsetY);
		allLeaderboardScrollViewUnitsLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		// Wrapper sized and placed like the list area, so both lists inside can use zero margins.
		FrameLayout allLeaderboardScrollViewsUnitFrameLayout = new FrameLayout(context);
		allLeaderboardScrollViewsUnitFrameLayout.setBackgroundColor(Color.TRANSPARENT);
		allLeaderboardScrollViewsUnitFrameLayout.setVisibility(FrameLayout.VISIBLE);
		addView(allLeaderboardScrollViewsUnitFrameLayout, allLeaderboardScrollViewUnitsLayoutParams);
		
		// One LayoutParams object is shared by both lists; any change to it affects both.
		FrameLayout.LayoutParams leaderboardScrollViewUnitLayoutParams = new FrameLayout.LayoutParams(((int) leaderboardScrollViewWidth), ((int) leaderboardScrollViewHeight));
		leaderboardScrollViewUnitLayoutParams.leftMargin = ((int) (0.f*zoomRate));
		leaderboardScrollViewUnitLayoutParams.topMargin = ((int) (0.f*zoomRate));
		leaderboardScrollViewUnitLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		
		// Local list is created with type 0 and a first argument of 50 units; the top list below
		// uses type 1 and 30 units.
		localLeaderboardScrollViewUnit = new LeaderboardScrollViewUnit(context, (50.f*zoomRate), ((short)0), leaderboardScrollViewOffsetX, leaderboardScrollViewOffsetY, leaderboardScrollViewWidth, leaderboardScrollViewHeight, zoomRate, this, appDelegate);
		localLeaderboardScrollViewUnit.setFillViewport(true);
		localLeaderboardScrollViewUnit.setScrollContainer(false);
		localLeaderboardScrollViewUnit.setScrollbarFadingEnabled(true);
		localLeaderboardScrollViewUnit.setBackgroundColor(Color.TRANSPARENT);
		// Starts GONE; only displayLeaderboardWithType makes a list visible.
		localLeaderboardScrollViewUnit.setVisibility(View.GONE);
		allLeaderboardScrollViewsUnitFrameLayout.addView(localLeaderboardScrollViewUnit, leaderboardScrollViewUnitLayoutParams);
		
		// Added after the local list, so it sits above it in the wrapper when both would be
		// visible.
		topLeaderboardScrollViewUnit = new LeaderboardScrollViewUnit(context, (30.f*zoomRate), ((short)1), leaderboardScrollViewOffsetX, leaderboardScrollViewOffsetY, leaderboardScrollViewWidth, leaderboardScrollViewHeight, zoomRate, this, appDelegate);
		topLeaderboardScrollViewUnit.setFillViewport(true);
		topLeaderboardScrollViewUnit.setScrollContainer(false);
		topLeaderboardScrollViewUnit.setScrollbarFadingEnabled(true);
		topLeaderboardScrollViewUnit.setBackgroundColor(Color.TRANSPARENT);
		topLeaderboardScrollViewUnit.setVisibility(View.GONE);
		allLeaderboardScrollViewsUnitFrameLayout.addView(topLeaderboardScrollViewUnit, leaderboardScrollViewUnitLayoutParams);
		
		
		
		// Title starts empty; open() fills it through selectLeaderboardType.
		titleLabelString = "";
		titleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		titleLabelFontSize = 26.f*zoomRate;
		titleLabelColor0 = 0xFFFFFFFF;
		titleLabelStroke1Width = 3.5f*zoomRate;
		titleLabelColor1 = 0xFF000000;
		titleLabelStroke2Width = 0.f*zoomRate;
		titleLabelColor2 = 0x00000000;
		titleLabelOffsetX = 0.f*zoomRate;
		titleLabelOffsetY = 0.f*zoomRate;
		// Spans the full background width, 40 units tall, 9 units below the background top, so it
		// sits in the gap above the list.
		FrameLayout.LayoutParams titleLabelLayoutParams = new FrameLayout.LayoutParams(((int)leaderboardBackViewWidth), ((int)(40.f*zoomRate)));
		titleLabelLayoutParams.leftMargin = ((int)(0.f*zoomRate));
		titleLabelLayoutParams.topMargin = ((int)(leaderboardBackViewOffsetY + 9.f*zoomRate));
		titleLabelLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		titleLabel = new CustomStrokeLabel(context, zoomRate);
		titleLabel.setVisibility(View.VISIBLE);
		addView(titleLabel, titleLabelLayoutParams);
		titleLabel.labelStringAlignment = 0;
		titleLabel.typeface = titleLabelTypeface;
		titleLabel.fontSize = titleLabelFontSize;
		titleLabel.labelStringOffsetX = titleLabelOffsetX;
		titleLabel.labelStringOffsetY = titleLabelOffsetY;
		titleLabel.labelStringColor0 = titleLabelColor0;
		titleLabel.labelStringStroke1Width = titleLabelStroke1Width;
		titleLabel.labelStringStroke1Color = titleLabelColor1;
		titleLabel.labelStringStroke2Width = titleLabelStroke2Width;
		titleLabel.labelStringStroke2Color = titleLabelColor2;
		titleLabel.changeAlpha(255.f);
		titleLabel.setLabelString(titleLabelString);
		
		
		
		
		// The first Y assignment is replaced at once by the branch below; with background Y 56 the
		// short layout puts the tab row at 315.5, truncated to 315 by the int cast.
		localLeaderboardButtonOffsetX = leaderboardBackViewOffsetX + 8.f*zoomRate;
		localLeaderboardButtonOffsetY = leaderboardBackViewOffsetY + 363.f*zoomRate;
		// 259.5 versus 347.5 differ by the same 88 units as the two screen heights.
		if( appDelegate.isRetina4 == false ){
			localLeaderboardButtonOffsetY = leaderboardBackViewOffsetY + 259.5f*zoomRate;
		}else{
			localLeaderboardButtonOffsetY = leaderboardBackViewOffsetY + 347.5f*zoomRate;
		}
		localLeaderboardButtonWidth = 150.f*zoomRate;
		localLeaderboardButtonHeight = 45.f*zoomRate;
		localLeaderboardButtonRadius = 15.f*zoomRate;
		localLeaderboardButtonColor0 = 0xFF9C7ABC;
		localLeaderboardButtonStrokeWidth1 = 2.f*zoomRate;
		localLeaderboardButtonColor1 = 0xFF222222;
		localLeaderboardButtonStrokeWidth2 = 2.f*zoomRate;
		localLeaderboardButtonColor2 = 0xFFCCCCCC;
		localLeaderboardButtonStrokeWidth3 = 0.f*zoomRate;
		localLeaderboardButtonColor3 = 0x00000000;
		// Button text comes from string resources, so it follows the device locale.
		localLeaderboardButtonTitleLabelString = appDelegate.getResources().getString(R.string.Record);
		localLeaderboardButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		localLeaderboardButtonTitleLabelFontSize = 20.f*zoomRate;
		localLeaderboardButtonTitleLabelColor0 = 0xFFFFFFFF;
		localLeaderboardButtonTitleLabelStroke1Width = 3.5f*zoomRate;
		localLeaderboardButtonTitleLabelColor1 = 0xFF000000;
		localLeaderboardButtonTitleLabelStroke2Width = 0.f*zoomRate;
		localLeaderboardButtonTitleLabelColor2 = 0x00000000;
		localLeaderboardButtonTitleLabelOffsetX = 0.f*zoomRate;
		localLeaderboardButtonTitleLabelOffsetY = 10.f*zoomRate;
		localLeaderboardButtonShadowOpacity = (0.f)*zoomRate;
		localLeaderboardButtonShadowOffsetX = 0.f*zoomRate;
		localLeaderboardButtonShadowOffsetY = 0.f*zoomRate;
		localLeaderboardButtonShadowColor = 0x00000000;
		FrameLayout.LayoutParams localLeaderboardButtonLayoutParams = new FrameLayout.LayoutParams(((int)localLeaderboardButtonWidth), ((int)localLeaderboardButtonHeight));
		if( appDelegate.isRetina4 == false ){
			localLeaderboardButton = new CustomButton00(context, zoomRate, localLeaderboardButtonOffsetX, localLeaderboardButtonOffsetY, localLeaderboardButtonWidth, localLeaderboardButtonHeight, this, appDelegate);
			localLeaderboardButtonLayoutParams.leftMargin = ((int)localLeaderboardButtonOffsetX);
			localLeaderboardButtonLayoutParams.topMargin = ((int)localLeaderboardButtonOffsetY);
		}else{
			localLeaderboardButton = new CustomButton00(context, zoomRate, localLeaderboardButtonOffsetX, localLeaderboardButtonOffsetY, localLeaderboardButtonWidth, localLeaderboardButtonHeight, this, appDelegate);
			localLeaderboardButtonLayoutParams.leftMargin = ((int)localLeaderboardButtonOffsetX);
			localLeaderboardButtonLayoutParams.topMargin = ((int)localLeaderboardButtonOffsetY);
		}
		localLeaderboardButtonLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		
		localLeaderboardButton.setTitleLabel(localLeaderboardButtonTitleLabelOffsetX, localLeaderboardButtonTitleLabelOffsetY, localLeaderboardButtonWidth, localLeaderboardButtonHeight, localLeaderboardButtonTitleLabelTypeface, localLeaderboardButtonTitleLabelString, localLeaderboardButtonTitleLabelFontSize, localLeaderboardButtonTitleLabelColor0, localLeaderboardButtonTitleLabelStroke1Width, localLeaderboardButtonTitleLabelColor1, localLeaderboardButtonTitleLabelStroke2Width, localLeaderboardButtonTitleLabelColor2, 0.f, 0.f*zoomRate, 0.f*zoomRate, 0x00000000, ((short)(255)));
		if( appDelegate.button_0_0_Drawable != null ){
			localLeaderboardButton.setBackNormalImageView(0.f*zoomRate, 0.f*zoomRate, localLeaderboardButtonWidth, localLeaderboardButtonHeight, appDelegate.button_0_0_Drawable);
		}
		if( appDelegate.button_0_1_Drawable != null ){
			localLeaderboardButton.setBackClickedImageView(0.f*zoomRate, 0.f*zoomRate, localLeaderboardButtonWidth, localLeaderboardButtonHeight, appDelegate.button_0_1_Drawable);
		}
		localLeaderboardButton.setBackgroundColor(Color.TRANSPARENT);
		localLeaderboardButton.setVisibility(View.VISIBLE);
		// Tag 2 selects the local-record list in clicked().
		localLeaderboardButton.tag = 2;
		addView(localLeaderboardButton, localLeaderboardButtonLayoutParams);
		
		
		
		// 8 + 150 gives 158, so starting at 162 leaves a 4-unit gap between the two tab buttons.
		topLeaderboardButtonOffsetX = leaderboardBackViewOffsetX + 162.f*zoomRate;
		if( appDelegate.isRetina4 == false ){
			topLeaderboardButtonOffsetY = leaderboardBackViewOffsetY + 259.5f*zoomRate;
		}else{
			topLeaderboardButtonOffsetY = leaderboardBackViewOffsetY + 347.5f*zoomRate;
		}
		topLeaderboardButtonWidth = 150.f*zoomRate;
		topLeaderboardButtonHeight = 45.f*zoomRate;
		topLeaderboardButtonRadius = 15.f*zoomRate;
		// Only the fill color differs from the local tab; both tabs use the same background
		// drawables.
		topLeaderboardButtonColor0 = 0xFFE7AB6D;
		topLeaderboardButtonStrokeWidth1 = 2.f*zoomRate;
		topLeaderboardButtonColor1 = 0xFF222222;
		topLeaderboardButtonStrokeWidth2 = 2.f*zoomRate;
		topLeaderboardButtonColor2 = 0xFFCCCCCC;
		topLeaderboardButtonStrokeWidth3 = 0.f*zoomRate;
		topLeaderboardButtonColor3 = 0x00000000;
		topLeaderboardButtonTitleLabelString = appDelegate.getResources().getString(R.string.WorldTop);
		topLeaderboardButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		topLeaderboardButtonTitleLabelFontSize = 20.f*zoomRate;
		topLeaderboardButtonTitleLabelColor0 = 0xFFFFFFFF;
		topLeaderboardButtonTitleLabelStroke1Width = 3.5f*zoomRate;
		topLeaderboardButtonTitleLabelColor1 = 0xFF000000;
		topLeaderboardButtonTitleLabelStroke2Width = 0.f*zoomRate;
		topLeaderboardButtonTitleLabelColor2 = 0x00000000;
		topLeaderboardButtonTitleLabelOffsetX = 0.f*zoomRate;
		topLeaderboardButtonTitleLabelOffsetY = 10.f*zoomRate;
		topLeaderboardButtonShadowOpacity = (0.f)*zoomRate;
		topLeaderboardButtonShadowOffsetX = 0.f*zoomRate;
		topLeaderboardButtonShadowOffsetY = 0.f*zoomRate;
		topLeaderboardButtonShadowColor = 0x00000000;
		FrameLayout.LayoutParams topLeaderboardButtonLayoutParams = new FrameLayout.LayoutParams(((int)topLeaderboardButtonWidth), ((int)topLeaderboardButtonHeight));
		
		if( appDelegate.isRetina4 == false ){
			topLeaderboardButton = new CustomButton00(context, zoomRate, topLeaderboardButtonOffsetX, topLeaderboardButtonOffsetY, topLeaderboardButtonWidth, topLeaderboardButtonHeight, this, appDelegate);
			topLeaderboardButtonLayoutParams.leftMargin = ((int)topLeaderboardButtonOffsetX);
			topLeaderboardButtonLayoutParams.topMargin = ((int)topLeaderboardButtonOffsetY);
		}else{
			topLeaderboardButton = new CustomButton00(context, zoomRate, topLeaderboardButtonOffsetX, topLeaderboardButtonOffsetY, topLeaderboardButtonWidth, topLeaderboardButtonHeight, this, appDelegate);
			topLeaderboardButtonLayoutParams.leftMargin = ((int)topLeaderboardButtonOffsetX);
			topLeaderboardButtonLayoutParams.topMargin = ((int)topLeaderboardButtonOffsetY);
		}
		topLeaderboardButtonLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		topLeaderboardButton.setTitleLabel(topLeaderboardButtonTitleLabelOffsetX, topLeaderboardButtonTitleLabelOffsetY, topLeaderboardButtonWidth, topLeaderboardButtonHeight, topLeaderboardButtonTitleLabelTypeface, topLeaderboardButtonTitleLabelString, topLeaderboardButtonTitleLabelFontSize, topLeaderboardButtonTitleLabelColor0, topLeaderboardButtonTitleLabelStroke1Width, topLeaderboardButtonTitleLabelColor1, topLeaderboardButtonTitleLabelStroke2Width, topLeaderboardButtonTitleLabelColor2, 0.f, 0.f*zoomRate, 0.f*zoomRate, 0x00000000, ((short)(255) ));
		if( appDelegate.button_0_0_Drawable != null ){
			topLeaderboardButton.setBackNormalImageView(0.f*zoomRate, 0.f*zoomRate, topLeaderboardButtonWidth, topLeaderboardButtonHeight, appDelegate.button_0_0_Drawable);
		}
		if( appDelegate.button_0_1_Drawable != null ){
			topLeaderboardButton.setBackClickedImageView(0.f*zoomRate, 0.f*zoomRate, topLeaderboardButtonWidth, topLeaderboardButtonHeight, appDelegate.button_0_1_Drawable);
		}
		topLeaderboardButton.setBackgroundColor(Color.TRANSPARENT);
		topLeaderboardButton.setVisibility(View.VISIBLE);
		// Tag 3 selects the world-top list in clicked().
		topLeaderboardButton.tag = 3;
		addView(topLeaderboardButton, topLeaderboardButtonLayoutParams);
		
		
		// The bottom row sits 8 units below the background; with background Y 56 and height 312
		// that is Y 376.
		facebookButtonOffsetX = 7.f*zoomRate;
		facebookButtonOffsetY = (leaderboardBackViewOffsetY+leaderboardBackViewHeight)+8.f*zoomRate;
		
		facebookButtonWidth = 42.f*zoomRate;
		facebookButtonHeight = 42.f*zoomRate;
		facebookButtonRadius = 8.f*zoomRate;
		
		facebookButtonBitmapWidth = facebookButtonWidth;
		facebookButtonBitmapHeight = facebookButtonHeight;
		facebookButtonBitmapOffsetX = 0.f*zoomRate;
		facebookButtonBitmapOffsetY = 0.f*zoomRate;
		
		facebookButtonShadowOpacity = 2.f*zoomRate;
		facebookButtonShadowOffsetX = 0.f*zoomRate;
		facebookButtonShadowOffsetY = 1.f*zoomRate;
		facebookButtonShadowColor = 0x99000000;
		FrameLayout.LayoutParams facebookButtonLayoutParams = new FrameLayout.LayoutParams(((int)facebookButtonWidth), ((int)(facebookButtonHeight)));
		// Share buttons carry no title label, only an image that fills the whole 42-unit square.
		if( appDelegate.isRetina4 == false ){
			facebookButton = new CustomButton00(context, zoomRate, facebookButtonOffsetX, facebookButtonOffsetY, facebookButtonWidth, facebookButtonHeight, this, appDelegate);
			facebookButtonLayoutParams.leftMargin = ((int)facebookButtonOffsetX);
			facebookButtonLayoutParams.topMargin = ((int)facebookButtonOffsetY);
		}else{
			facebookButton = new CustomButton00(context, zoomRate, facebookButtonOffsetX, facebookButtonOffsetY, facebookButtonWidth, facebookButtonHeight, this, appDelegate);
			facebookButtonLayoutParams.leftMargin = ((int)facebookButtonOffsetX);
			facebookButtonLayoutParams.topMargin = ((int)facebookButtonOffsetY);
		}
		facebookButtonLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		if( appDelegate.facebookButtonDrawable != null ){
			facebookButton.setImageView0(facebookButtonBitmapOffsetX, facebookButtonBitmapOffsetY, facebookButtonBitmapWidth, facebookButtonBitmapHeight, appDelegate.facebookButtonDrawable);
		}
		// The back stroke view draws only a drop shadow, 1 unit below, with fully transparent fill
		// and strokes.
		facebookButton.backStrokeView.setBackViewWithRadius(0x00000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, facebookButtonRadius, facebookButtonShadowOpacity, facebookButtonShadowOffsetX, facebookButtonShadowOffsetY, facebookButtonShadowColor);
		// The front stroke view gets a translucent black fill (alpha 0x4D) and no shadow, drawn
		// over the icon.
		facebookButton.frontStrokeView.setBackViewWithRadius(0x4D000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, facebookButtonRadius, 0.f, 0.f, 0.f, Color.TRANSPARENT);
		facebookButton.setBackgroundColor(Color.TRANSPARENT);
		facebookButton.setVisibility(View.VISIBLE);
		// Tag 10 routes to delayShareToFacebook in clicked().
		facebookButton.tag = 10;
		addView(facebookButton, facebookButtonLayoutParams);
		
		// 7 + 42 + 4 gives 53, keeping a 4-unit gap from the facebook button.
		lineButtonOffsetX = 53.f*zoomRate;
		lineButtonOffsetY = facebookButtonOffsetY;
		
		lineButtonWidth = 42.f*zoomRate;
		lineButtonHeight = 42.f*zoomRate;
		// Corner radius is 7 units here, against 8 on the other two share buttons.
		lineButtonRadius = 7.f*zoomRate;
		
		lineButtonBitmapWidth = lineButtonWidth;
		lineButtonBitmapHeight = lineButtonHeight;
		lineButtonBitmapOffsetX = 0.f*zoomRate;
		lineButtonBitmapOffsetY = 0.f*zoomRate;
		
		lineButtonShadowOpacity = 2.f*zoomRate;
		lineButtonShadowOffsetX = 0.f*zoomRate;
		lineButtonShadowOffsetY = 1.f*zoomRate;
		lineButtonShadowColor = 0x99000000;
		FrameLayout.LayoutParams lineButtonLayoutParams = new FrameLayout.LayoutParams(((int)lineButtonWidth), ((int)(lineButtonHeight)));
		if( appDelegate.isRetina4 == false ){
			lineButton = new CustomButton00(context, zoomRate, lineButtonOffsetX, lineButtonOffsetY, lineButtonWidth, lineButtonHeight, this, appDelegate);
			lineButtonLayoutParams.leftMargin = ((int)lineButtonOffsetX);
			lineButtonLayoutParams.topMargin = ((int)lineButtonOffsetY);
		}else{
			lineButton = new CustomButton00(context, zoomRate, lineButtonOffsetX, lineButtonOffsetY, lineButtonWidth, lineButtonHeight, this, appDelegate);
			lineButtonLayoutParams.leftMargin = ((int)lineButtonOffsetX);
			lineButtonLayoutParams.topMargin = ((int)lineButtonOffsetY);
		}
		lineButtonLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		if( appDelegate.lineButtonDrawable != null ){
			lineButton.setImageView0(lineButtonBitmapOffsetX, lineButtonBitmapOffsetY, lineButtonBitmapWidth, lineButtonBitmapHeight, appDelegate.lineButtonDrawable);
		}
		lineButton.backStrokeView.setBackViewWithRadius(0x00000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, lineButtonRadius, lineButtonShadowOpacity, lineButtonShadowOffsetX, lineButtonShadowOffsetY, lineButtonShadowColor);
		lineButton.frontStrokeView.setBackViewWithRadius(0x4D000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, lineButtonRadius, 0.f, 0.f, 0.f, Color.TRANSPARENT);
		lineButton.setBackgroundColor(Color.TRANSPARENT);
		lineButton.setVisibility(View.VISIBLE);
		lineButton.tag = 11;
		addView(lineButton, lineButtonLayoutParams);
		// Puts the line button in its clicked state from the start; checkLineButtonStatuse resets
		// it on open only if the app package is installed.
		lineButton.clicked();
		
		// 271 + 42 gives 313, leaving 7 units at the right of the 320-unit width, matching the
		// 7-unit left margin of the facebook button.
		mailButtonOffsetX = 271.f*zoomRate;
		mailButtonOffsetY = facebookButtonOffsetY;
		
		mailButtonWidth = 42.f*zoomRate;
		mailButtonHeight = 42.f*zoomRate;
		mailButtonRadius = 8.f*zoomRate;
		
		mailButtonBitmapWidth = mailButtonWidth;
		mailButtonBitmapHeight = mailButtonHeight;
		mailButtonBitmapOffsetX = 0.f*zoomRate;
		mailButtonBitmapOffsetY = 0.f*zoomRate;
		
		mailButtonShadowOpacity = 2.f*zoomRate;
		mailButtonShadowOffsetX = 0.f*zoomRate;
		mailButtonShadowOffsetY = 1.f*zoomRate;
		mailButtonShadowColor = 0x99000000;
		FrameLayout.LayoutParams mailButtonLayoutParams = new FrameLayout.LayoutParams(((int)mailButtonWidth), ((int)(mailButtonHeight)));
		if( appDelegate.isRetina4 == false ){
			mailButton = new CustomButton00(context, zoomRate, mailButtonOffsetX, mailButtonOffsetY, mailButtonWidth, mailButtonHeight, this, appDelegate);
			mailButtonLayoutParams.leftMargin = ((int)mailButtonOffsetX);
			mailButtonLayoutParams.topMargin = ((int)mailButtonOffsetY);
		}else{
			mailButton = new CustomButton00(context, zoomRate, mailButtonOffsetX, mailButtonOffsetY, mailButtonWidth, mailButtonHeight, this, appDelegate);
			mailButtonLayoutParams.leftMargin = ((int)mailButtonOffsetX);
			mailButtonLayoutParams.topMargin = ((int)mailButtonOffsetY);
		}
		mailButtonLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		if( appDelegate.mailButtonDrawable != null ){
			mailButton.setImageView0(mailButtonBitmapOffsetX, mailButtonBitmapOffsetY, mailButtonBitmapWidth, mailButtonBitmapHeight, appDelegate.mailButtonDrawable);
		}
		mailButton.backStrokeView.setBackViewWithRadius(0x00000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, mailButtonRadius, mailButtonShadowOpacity, mailButtonShadowOffsetX, mailButtonShadowOffsetY, mailButtonShadowColor);
		mailButton.frontStrokeView.setBackViewWithRadius(0x4D000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, 0.f*zoomRate, 0x00000000, mailButtonRadius, 0.f, 0.f, 0.f, Color.TRANSPARENT);
		mailButton.setBackgroundColor(Color.TRANSPARENT);
		mailButton.setVisibility(View.VISIBLE);
		mailButton.tag = 12;
		addView(mailButton, mailButtonLayoutParams);
		
		
		// (320 - 115) / 2 gives 102.5, so the back button is centered horizontally.
		closeButtonOffsetX = 102.5f*zoomRate;
		// Same Y as the share buttons, so the back button lines up with the bottom row.
		closeButtonOffsetY = (leaderboardBackViewOffsetY+leaderboardBackViewHeight)+8.f*zoomRate;
		closeButtonWidth = 115.f*zoomRate;
		closeButtonHeight = 45.f*zoomRate;
		closeButtonColor0 = 0xFF222222;
		closeButtonStrokeWidth1 = 2.f*zoomRate;
		closeButtonColor1 = 0xFFCCCCCC;
		closeButtonStrokeWidth2 = 3.f*zoomRate;
		closeButtonColor2 = 0xFF9C7ABC;
		closeButtonStrokeWidth3 = 2.f*zoomRate;
		closeButtonColor3 = 0xFF000000;
		closeButtonRadius = 15.f*zoomRate;
		closeButtonTitleLabelString = appDelegate.getResources().getString(R.string.Back);
		closeButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		closeButtonTitleLabelFontSize = 20.f*zoomRate;
		closeButtonTitleLabelColor0 = 0xFFFFFFFF;
		closeButtonTitleLabelStroke1Width = 3.5f*zoomRate;
		closeButtonTitleLabelColor1 = 0xFF000000;
		closeButtonTitleLabelStroke2Width = 0.f*zoomRate;
		closeButtonTitleLabelColor2 = 0x00000000;
		closeButtonTitleLabelOffsetX = 0.f*zoomRate;
		closeButtonTitleLabelOffsetY = 10.f*zoomRate;
		closeButtonShadowOpacity = (0.f)*zoomRate;
		closeButtonShadowOffsetX = 0.f*zoomRate;
		closeButtonShadowOffsetY = 0.f*zoomRate;
		closeButtonShadowColor = 0x00000000;
		FrameLayout.LayoutParams closeButtonLayoutParams = new FrameLayout.LayoutParams(((int)closeButtonWidth), ((int)closeButtonHeight));
		
		if( appDelegate.isRetina4 == false ){
			closeButton = new CustomButton00(context, zoomRate, closeButtonOffsetX, closeButtonOffsetY, closeButtonWidth, closeButtonHeight, this, appDelegate);
			closeButtonLayoutParams.leftMargin = ((int)closeButtonOffsetX);
			closeButtonLayoutParams.topMargin = ((int)closeButtonOffsetY);
		}else{
			closeButton = new CustomButton00(context, zoomRate, closeButtonOffsetX, closeButtonOffsetY, closeButtonWidth, closeButtonHeight, this, appDelegate);
			closeButtonLayoutParams.leftMargin = ((int)closeButtonOffsetX);
			closeButtonLayoutParams.topMargin = ((int)closeButtonOffsetY);
		}
		closeButtonLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		closeButton.setTitleLabel(closeButtonTitleLabelOffsetX, closeButtonTitleLabelOffsetY, closeButtonWidth, closeButtonHeight, closeButtonTitleLabelTypeface, closeButtonTitleLabelString, closeButtonTitleLabelFontSize, closeButtonTitleLabelColor0, closeButtonTitleLabelStroke1Width, closeButtonTitleLabelColor1, closeButtonTitleLabelStroke2Width, closeButtonTitleLabelColor2, 0.f, 0.f*zoomRate, 0.f*zoomRate, 0x00000000, ((short)(255)));
		if( appDelegate.alert_button_0_0_Drawable != null ){
			closeButton.setBackNormalImageView(0.f*zoomRate, 0.f*zoomRate, closeButtonWidth, closeButtonHeight, appDelegate.alert_button_0_0_Drawable);
		}
		if( appDelegate.alert_button_0_1_Drawable != null ){
			closeButton.setBackClickedImageView(0.f*zoomRate, 0.f*zoomRate, closeButtonWidth, closeButtonHeight, appDelegate.alert_button_0_1_Drawable);
		}
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setVisibility(View.VISIBLE);
		// Tag 1 plays a sound and hides the view in clicked(); it is added last so it draws above
		// everything else.
		closeButton.tag = 1;
		addView(closeButton, closeButtonLayoutParams);
	}
	
	/**
	 * Reads the current name from appDelegate and writes it both to the field and to the button
	 * label; open() calls it every time the view opens.
	 */
	public void checkPlayerName(){
		playerNameButtonTitleLabelString = appDelegate.getPlayerName();
		playerNameButton.titleLabel.setLabelString(playerNameButtonTitleLabelString);
	}
	
	//untuk Open RankingViewUnit
	public void open(){
		// Order matters: the type and stage are reset to local record 0 and the list is filled
		// before the view becomes visible, and the ad count change is posted 500 ms later on the
		// calling thread's Looper.
		selectLeaderboardType(((short)(0)), ((short)(0)));
		checkPlayerName();
		checkLineButtonStatuse();
		appDelegate.doPostScore();
		setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				delayChangeFullAdViewDisplayCount();
			}
		}, 500);
	}
	/**
	 * Guarded against onDestroy having cleared appDelegate before the 500 ms post runs.
	 */
	public void delayChangeFullAdViewDisplayCount(){
		if( appDelegate != null ){
			appDelegate.changeFullAdViewDisplayCount(((short)(-2)));
		}
	}
	
	//untuk menentukan ketersediaan Line_App di Device
	public boolean checkLineButtonStatuse(){
		// Returns true only when the package is found; with a null appDelegate it returns false
		// and leaves the button as it is.
		boolean okF = false;
		if( appDelegate != null ){
			// Installed means reset to the normal state; not installed means the clicked state,
			// the same state the constructor leaves it in.
			if( appDelegate.checkPackageInstalled("jp.naver.line.android") ){
				lineButton.reset();
				okF = true;
			}else{
				lineButton.clicked();
			}
		}
		return okF;
	}
	
	//untuk Close RankingViewUnit
	public void close(){
		// Only hides the view; lists, buttons and fields keep their state for the next open().
		setVisibility(View.GONE);
	}
	
	//dipanggil saat skor Top Dunia diterima
	public void getLeaderboardTopReceived(){
		// Refreshes only when this view is showing the world-top list, so data arriving while the
		// local list or nothing is shown is picked up at the next selection.
		if( getVisibility() == View.VISIBLE && leaderboardType == 1 ){
			selectLeaderboardType(leaderboardType, stageIndex);
		}
	}
	
	
	
	
	//untuk memilih tipe leaderboard dan stage
	public void selectLeaderboardType(short _leaderboardType, short _stageIndex){
		// Stores the type as given; the title, tabs and list treat any value other than 1 as
		// local.
		leaderboardType = _leaderboardType;
		// The tab for the active list is put in the clicked state and the other reset, so the
		// pressed look marks the current selection.
		if( leaderboardType == 1 ){
			titleLabelString = appDelegate.getResources().getString(R.string.WorldTop);
			titleLabel.setLabelString(titleLabelString);
			
			localLeaderboardButton.reset();
			topLeaderboardButton.clicked();
		}else{
			titleLabelString = appDelegate.getResources().getString(R.string.Record);
			titleLabel.setLabelString(titleLabelString);
			
			localLeaderboardButton.clicked();
			topLeaderboardButton.reset();
		}
		
		// Accepts only 0; any other index falls back to 0. Tracing tag 4 from stage 0: stageIndex
		// - 1 gives -1, which is then stored as 0.
		if( _stageIndex >= 0 && _stageIndex < 1 ){
			stageIndex = _stageIndex;
		}else{
			stageIndex = 0;
		}
		// Also rewrites leaderboardType with the same value, then loads and shows the matching
		// list.
		displayLeaderboardWithType(leaderboardType);
	}
	
	/**
	 * Does nothing when appDelegate or its preferences are null, so both lists keep their current
	 * visibility in that case.
	 */
	public void displayLeaderboardWithType(short _leaderboardType){
		leaderboardType = _leaderboardType;
		// The hidden list is made GONE before the other is filled and shown, so the two are never
		// visible at once.
		if( appDelegate != null && appDelegate.defaultSharedPreferences != null ){
			if( leaderboardType == 1 ){
				
				if( localLeaderboardScrollViewUnit != null ){
					localLeaderboardScrollViewUnit.setVisibility(View.GONE);
				}
				
				// top
				if( topLeaderboardScrollViewUnit != null ){
					// Key for stage 0 is stage_0_top_leaderboard; a missing key yields an empty
					// string, which is still passed to setLeaderboard.
					String stage_top_leaderboard = appDelegate.defaultSharedPreferences.getString(("stage_"+((int)stageIndex)+"_top_leaderboard"), "");
					topLeaderboardScrollViewUnit.setLeaderboard(stage_top_leaderboard, stageIndex);
					topLeaderboardScrollViewUnit.setVisibility(View.VISIBLE);
					
					// Posted 10 ms later rather than called now, so it runs after the current
					// message has finished setting the new content and visibility.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							delayTopLeaderboardScrollViewUnitDoRankOffsetY();
						}
					}, 10);
				}
			}else{
				// local
				if( topLeaderboardScrollViewUnit != null ){
					topLeaderboardScrollViewUnit.setVisibility(View.GONE);
				}
				
				if( localLeaderboardScrollViewUnit != null ){
					// Local data uses the key stage_N_leaderboard, without the top part; for stage
					// 0, stage_0_leaderboard.
					String stage_leaderboard = appDelegate.defaultSharedPreferences.getString(("stage_"+((int)stageIndex)+"_leaderboard"), "");
					localLeaderboardScrollViewUnit.setLeaderboard(stage_leaderboard, stageIndex);
					localLeaderboardScrollViewUnit.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	
	/**
	 * Skips the call when the top list was destroyed or hidden again before the post ran.
	 */
	public void delayTopLeaderboardScrollViewUnitDoRankOffsetY(){
		if( topLeaderboardScrollViewUnit != null && topLeaderboardScrollViewUnit.getVisibility() == View.VISIBLE ){
			topLeaderboardScrollViewUnit.doRankOffsetY();
		}
	}
	
	//======================= untuk kirim skor lwt Facebook
	
	//Kirim skor ke Facebook
	public void delayShareToFacebook(){
		// Adjusts the currently shown list first; the share itself is posted 500 ms later so it
		// runs after that adjustment.
		if( leaderboardType == 1 ){
			if( topLeaderboardScrollViewUnit != null ){
				topLeaderboardScrollViewUnit.doRankOffsetY();
			}
		}else{
			if( localLeaderboardScrollViewUnit != null ){
				localLeaderboardScrollViewUnit.doRankOffsetY();
			}
		}
		// The delayed shareToFacebook dereferences appDelegate with a null check, so a destroy
		// during the wait only drops the share.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				shareToFacebook();
			}
		}, 500);
	}
	
	/**
	 * Without a network connection it shows the alert and shares nothing; with one the share kind
	 * depends on haveScoreF.
	 */
	public void shareToFacebook(){
		if( appDelegate != null ){
			// getShareString must run before haveScoreF is read, because it resets and sets that
			// flag for the current type and stage.
			if( appDelegate.checkInterNet() ){
				String shareString = getShareString();
				// Both branches pass the same rectangle: the name button's origin and width, with
				// a height covering the button, the 5-unit gap and the list background. With
				// zoomRate 1 on a short screen: 45 + 312 + 5 gives 362.
				if( haveScoreF == true ){
					if( appDelegate.isRetina4 == false ){
						float getScreenShotOffsetX = playerNameButtonOffsetX;
						float getScreenShotOffsetY = playerNameButtonOffsetY;
						float getScreenShotWidth = playerNameButtonWidth;
						float getScreenShotHeight = playerNameButtonHeight+leaderboardBackViewHeight+(5.f*zoomRate);
						
						appDelegate.readyDoShareImage(((short)(1)), shareString, getScreenShotOffsetX, getScreenShotOffsetY, getScreenShotWidth, getScreenShotHeight);
					}else{
						float getScreenShotOffsetX = playerNameButtonOffsetX;
						float getScreenShotOffsetY = playerNameButtonOffsetY;
						float getScreenShotWidth = playerNameButtonWidth;
						float getScreenShotHeight = playerNameButtonHeight+leaderboardBackViewHeight+(5.f*zoomRate);
						
						appDelegate.readyDoShareImage(((short)(1)), shareString, getScreenShotOffsetX, getScreenShotOffsetY, getScreenShotWidth, getScreenShotHeight);
					}
				}else{
					// With no score, kind 0 and an empty rectangle are passed.
					appDelegate.readyDoShareImage(((short)(0)), shareString, 0.f, 0.f, 0.f, 0.f);
				}
			}else{
				appDelegate.showNoInternetAlertDialog();
			}
		}
	}
	
	
	
	
	//Button (Line ) untuk kirim skor lwt Line
	public void shareToLine(){
		// Sends only the text from getShareString, with no image, so haveScoreF has no effect on
		// this path.
		if( appDelegate != null ){
			String sendText = getShareString();
			appDelegate.shareToLineWithText(sendText);
		}
	}
	
	
	
	
	
	
	
	
	
	
	//================= untuk kirim skor lwt e-mail
	
	// untuk kirim skor lwt e-mail Button
	public void delayShareToMail(){
		// Mirrors delayShareToFacebook: it adjusts the visible list, then shares 500 ms later.
		if( leaderboardType == 1 ){
			if( topLeaderboardScrollViewUnit != null ){
				topLeaderboardScrollViewUnit.doRankOffsetY();
			}
		}else{
			if( localLeaderboardScrollViewUnit != null ){
				localLeaderboardScrollViewUnit.doRankOffsetY();
			}
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				shareToMail();
			}
		}, 500);
	}
	
	// untuk kirim skor lwt e-mail Button click
	public void shareToMail(){
		// The mail is sent only when the screenshot was taken and saved; a failed capture or save
		// drops the mail without a message.
		if( appDelegate != null && getScreenShot() == true ){
			sendPhotoMail();
		}
	}
	
	// untuk kirim skor lwt e-mail
	public void sendPhotoMail(){
		// The three strings are built in this order; getShareString runs last, so haveScoreF below
		// reflects its result.
		String intentTitle = appDelegate.getResources().getString(R.string.TsuchinokoNattou);
		String emailTitleString = getEmailTitleString();
		String emailBodyString = getShareString();
	
		
		// The same directory and file name getScreenShot writes to, so the attachment is the
		// picture saved just before.
		String filePath = "/data/data/"+appDelegate.getPackageName()+"/files";
		String fileName = "";
		// With a score the fresh screenshot is attached, otherwise icon.png from the same
		// directory.
		if( haveScoreF == true ){
			fileName = "character_pic.png";
		}else{
			fileName = "icon.png";
		}
		
		File file = new File(filePath+File.separator+fileName);
		appDelegate.shareMailWithUriImage(intentTitle, emailTitleString, emailBodyString, Uri.fromFile(file));
	}
	
	/**
	 * Builds the mail subject from the app name plus a localized rank or score part, and sets
	 * haveScoreF by the same rule as getShareString.
	 */
	public String getEmailTitleString(){
		// Reset first so a score found on an earlier call cannot carry over.
		haveScoreF = false;
		String languageString = appDelegate.getLocaleLanguage();
		String emailTitleString = "";
		
		// The world-top branch reads a cached rank and score; the preferences guard leaves them at
		// 0 and -1, which fail the test below.
		if( leaderboardType == 1 ){
			int stage_top_rank_high_score = 0;
			int stage_top_rank = -1;
			if( appDelegate != null && appDelegate.defaultSharedPreferences != null ){
				stage_top_rank_high_score = appDelegate.defaultSharedPreferences.getInt(("stage_"+((int)stageIndex)+"_top_rank_high_score"), 0);
				stage_top_rank = appDelegate.defaultSharedPreferences.getInt(("stage_"+((int)stageIndex)+"_top_rank"), -1);
			}
			// Needs both a positive score and a rank of 0 or more; the stored rank is zero-based,
			// so rank 0 is shown as 1.
			if( stage_top_rank_high_score > 0 && stage_top_rank >= 0 ){
				if( languageString.equals("ja-JP") ){
					// Language codes are matched exactly; zh-TW and zh-HK share a form, and any
					// code not listed falls to the English form.
					emailTitleString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (" + appDelegate.getPlayerName() + "\u306e\u4e16\u754c\u30e9\u30f3\u30af\uff1a" + (stage_top_rank+1) + "\u4f4d)";
				}else if( languageString.equals("zh-TW") || languageString.equals("zh-HK") ){
					emailTitleString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (" + appDelegate.getPlayerName() + "\u7684\u4e16\u754c\u6392\u540d\uff1a\u7b2c" + (stage_top_rank+1) + "\u540d)";
				}else if( languageString.equals("zh-CN") ){
					emailTitleString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (" + appDelegate.getPlayerName() + "\u7684\u4e16\u754c\u6392\u540d\uff1a\u7b2c" + (stage_top_rank+1) + "\u540d)";
				}else{
					emailTitleString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (" + appDelegate.getPlayerName() + "'s World Rank: " + (stage_top_rank+1) + ")";
				}
				haveScoreF = true;
			}
		}else{
			// The local score comes from getStageHighScore cast to int; only a value above 0
			// produces the player-specific subject.
			int stage_high_score = ((int)appDelegate.getStageHighScore(stageIndex));
			if( stage_high_score > 0 ){
				if( languageString.equals("ja-JP") ){
					emailTitleString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (" + appDelegate.getPlayerName() + "\u306e\u6700\u9ad8\u8a18\u9332\uff1a" + stage_high_score + "\u70b9)";
				}else if( languageString.equals("zh-TW") || languageString.equals("zh-HK") ){
					emailTitleString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (" + appDelegate.getPlayerName() + "\u7684\u6700\u9ad8\u7d00\u9304\uff1a" + stage_high_score + "\u5206)";
				}else if( languageString.equals("zh-CN") ){
					emailTitleString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (" + appDelegate.getPlayerName() + "\u7684\u6700\u9ad8\u7eaa\u5f55\uff1a" + stage_high_score + "\u5206)";
				}else{
					emailTitleString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (" + appDelegate.getPlayerName() + "'s Record\uff1a" + stage_high_score + "pt)";
				}
				haveScoreF = true;
			}
		}
		// Without a score the subject is just the app name.
		if( haveScoreF == false ){
			emailTitleString = appDelegate.getResources().getString(R.string.TsuchinokoNattou);
		}
		return emailTitleString;
	}
	
	/**
	 * Builds the share body for the current type and stage, and sets haveScoreF as a side effect
	 * that shareToFacebook and sendPhotoMail read right afterwards.
	 */
	public String getShareString(){
		// haveScoreF is reset on every call, so its value always matches the most recent text
		// built here.
		haveScoreF = false;
		String languageString = appDelegate.getLocaleLanguage();
		String shareString = "";
		
		if( leaderboardType == 1 ){
			int stage_top_rank_high_score = 0;
			int stage_top_rank = -1;
			if( appDelegate != null && appDelegate.defaultSharedPreferences != null ){
				stage_top_rank_high_score = appDelegate.defaultSharedPreferences.getInt(("stage_"+((int)stageIndex)+"_top_rank_high_score"), 0);
				stage_top_rank = appDelegate.defaultSharedPreferences.getInt(("stage_"+((int)stageIndex)+"_top_rank"), -1);
			}
			// Same rule as the mail subject: for example a stored rank 4 with score 1200 is shown
			// as rank 5 with 1200 points.
			if( stage_top_rank_high_score > 0 && stage_top_rank >= 0 ){
				if( languageString.equals("ja-JP") ){
					shareString = "\u540d\u524d\uff1a\u3000\u3000\u3000\u3000" + appDelegate.getPlayerName()+"\n\u4e16\u754c\u30e9\u30f3\u30af\uff1a\u3000" + (stage_top_rank+1) + "\u4f4d"+"\n\u5f97\u70b9\uff1a\u3000\u3000\u3000\u3000" + stage_top_rank_high_score + "\u70b9\n\n" + appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.vendor.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.vendor.example/apps/tsuchinoko_nt_gp0.html\n";
				}else if( languageString.equals("zh-TW") || languageString.equals("zh-HK") ){
					shareString = "\u73a9\u5bb6\uff1a\u3000\u3000\u3000" + appDelegate.getPlayerName() + "\n\u4e16\u754c\u6392\u540d\uff1a\u3000\u7b2c" + (stage_top_rank+1) + "\u540d"+"\n\u5f97\u5206\uff1a\u3000\u3000\u3000" + stage_top_rank_high_score + "\u5206\n\n" + appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.vendor.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.vendor.example/apps/tsuchinoko_nt_gp0.html\n";
				}else if( languageString.equals("zh-CN") ){
					shareString = "\u73a9\u5bb6\uff1a\u3000\u3000\u3000" + appDelegate.getPlayerName() + "\n\u4e16\u754c\u6392\u540d\uff1a\u3000\u7b2c" + (stage_top_rank+1) + "\u540d"+"\n\u5f97\u5206\uff1a\u3000\u3000\u3000" + stage_top_rank_high_score + "\u5206\n\n" + appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.vendor.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.vendor.example/apps/tsuchinoko_nt_gp0.html\n";
				}else{
					shareString = "Name:\u3000\u3000\u3000\u3000" + appDelegate.getPlayerName() + "\nWorld Rank:  \u3000" + (stage_top_rank+1) + "\nScore: \u3000\u3000\u3000\u3000" + stage_top_rank_high_score + "pt\n\n" + appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.vendor.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.vendor.example/apps/tsuchinoko_nt_gp0.html\n";
				}
				haveScoreF = true;
			}
		}else{
			// Before open() has run, leaderboardType is -1 and this local branch is taken.
			int stage_high_score = ((int)appDelegate.getStageHighScore(stageIndex));
			if( stage_high_score > 0 ){
				if( languageString.equals("ja-JP") ){
					shareString = "\u540d\u524d\uff1a\u3000\u3000\u3000" + appDelegate.getPlayerName()+"\n\u6700\u9ad8\u8a18\u9332\uff1a\u3000" + stage_high_score + "\u70b9\n\n" + appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.vendor.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.vendor.example/apps/tsuchinoko_nt_gp0.html\n";
				}else if( languageString.equals("zh-TW") || languageString.equals("zh-HK") ){
					shareString = "\u73a9\u5bb6\uff1a\u3000\u3000\u3000" + appDelegate.getPlayerName() + "\n\u6700\u9ad8\u7d00\u9304\uff1a\u3000" + stage_high_score + "\u5206\n\n" + appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.vendor.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.vendor.example/apps/tsuchinoko_nt_gp0.html\n";
				}else if( languageString.equals("zh-CN") ){
					shareString = "\u73a9\u5bb6\uff1a\u3000\u3000\u3000" + appDelegate.getPlayerName() + "\n\u6700\u9ad8\u7eaa\u5f55\uff1a\u3000" + stage_high_score + "\u5206\n\n" + appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.vendor.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.vendor.example/apps/tsuchinoko_nt_gp0.html\n";
				}else{
					shareString = "Name:\u3000\u3000" + appDelegate.getPlayerName() + "\nRecord:\u3000  " + stage_high_score + "pt\n\n" + appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.vendor.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.vendor.example/apps/tsuchinoko_nt_gp0.html\n";
				}
				haveScoreF = true;
			}
		}
		
		// Without a score the text is only the app name and the two store links.
		if( haveScoreF == false ){
			shareString = appDelegate.getResources().getString(R.string.TsuchinokoNattou)+" (Free App)\n\niOS:\nhttp://www.vendor.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.vendor.example/apps/tsuchinoko_nt_gp0.html\n";
		}
		return shareString;
	}
	
	/**
	 * Captures the same panel rectangle as shareToFacebook through appDelegate and saves it as
	 * character_pic.png in the app files directory; returns false when the capture gives null or
	 * the save fails.
	 */
	public boolean getScreenShot(){
		boolean successF = false;
		
		Bitmap shareBitmap = null;
		// Both branches compute the same rectangle; for zoomRate 2 on a short screen: 90 + 624 +
		// 10 gives a height of 724.
		if( appDelegate.isRetina4 == false ){
			float getScreenShotOffsetX = playerNameButtonOffsetX;
			float getScreenShotOffsetY = playerNameButtonOffsetY;
			float getScreenShotWidth = playerNameButtonWidth;
			float getScreenShotHeight = playerNameButtonHeight+leaderboardBackViewHeight+(5.f*zoomRate);
			
			shareBitmap = appDelegate.takeScreenShot(getScreenShotOffsetX, getScreenShotOffsetY, getScreenShotWidth, getScreenShotHeight);
		}else{
			float getScreenShotOffsetX = playerNameButtonOffsetX;
			float getScreenShotOffsetY = playerNameButtonOffsetY;
			float getScreenShotWidth = playerNameButtonWidth;
			float getScreenShotHeight = playerNameButtonHeight+leaderboardBackViewHeight+(5.f*zoomRate);
			
			shareBitmap = appDelegate.takeScreenShot(getScreenShotOffsetX, getScreenShotOffsetY, getScreenShotWidth, getScreenShotHeight);
		}
		// A null bitmap skips the save, so the method returns false without touching the file.
		if( shareBitmap != null ){
			String filePath = "/data/data/"+appDelegate.getPackageName()+"/files";
			String fileName = "character_pic.png";
			successF = appDelegate.savePic(shareBitmap, filePath, fileName);
		}
		return successF;
	}
	
	
	
	
	
	/**
	 * Paints onto a caller-supplied canvas instead of through the view hierarchy: a dimming
	 * rectangle over the whole unscaled final size, then the list frame and the title from the
	 * current fields.
	 */
	public void gameDraw(Canvas canvas){
		Paint bitmapPaint = new Paint();
		
		// Alpha 0xAA leaves the content behind partly visible through the black.
		bitmapPaint.setColor(0xAA000000);
		canvas.drawRect(0.f, 0.f, finalWidth, finalHeight, bitmapPaint);
		
		// Uses the same geometry and colors as the border view from the constructor, so the two
		// drawings line up.
		MyDraw.drawStrokeRect(canvas, leaderboardScrollViewOffsetX, leaderboardScrollViewOffsetY, leaderboardScrollViewWidth, leaderboardScrollViewHeight, leaderboardScrollViewColor0, leaderboardScrollViewStrokeWidth1, leaderboardScrollViewColor1, leaderboardScrollViewStrokeWidth2, leaderboardScrollViewColor2, leaderboardScrollViewStrokeWidth3, leaderboardScrollViewColor3, leaderboardScrollViewRadius);
		MyDraw.drawStrokeText(canvas, titleLabelOffsetX, titleLabelOffsetY, titleLabelTypeface, titleLabelString, titleLabelFontSize, titleLabelColor0, titleLabelStroke1Width, titleLabelColor1, titleLabelStroke2Width, titleLabelColor2);
	}
	
	/**
	 * Each tag maps to one action, and every branch except the name button plays a sound first (2
	 * for back, 1 for the rest). A tag not listed does nothing.
	 */
	@Override
	public void clicked(CustomButton00 _customButton00) {
		// A null button is ignored.
		if( _customButton00 != null ){
			if( _customButton00.tag == 0 ){//Name Button untuk InputBox/Dialog
				mainMenuViewController.openPlayerNameInputViewUnit();
			}else if( _customButton00.tag == 1 ){//Back from ScoreboardDialog
				appDelegate.doSoundPoolPlay(2);
				close();
			}else if( _customButton00.tag == 2 ){//Local Top Score
				appDelegate.doSoundPoolPlay(1);
				selectLeaderboardType(((short)(0)), stageIndex);
			}else if( _customButton00.tag == 3 ){//World Top Score
				appDelegate.doSoundPoolPlay(1);
				selectLeaderboardType(((short)(1)), stageIndex);
			}else if( _customButton00.tag == 4 ){//Left Click
				appDelegate.doSoundPoolPlay(1);
				selectLeaderboardType(leaderboardType, ((short)(stageIndex-1)));
			}else if( _customButton00.tag == 5 ){//Right Click
				appDelegate.doSoundPoolPlay(1);
				selectLeaderboardType(leaderboardType, ((short)(stageIndex+1)));
			}else if( _customButton00.tag == 10 ){//Facebook Button
				appDelegate.doSoundPoolPlay(1);
				delayShareToFacebook();
			}else if( _customButton00.tag == 11 ){//Line
				appDelegate.doSoundPoolPlay(1);
				shareToLine();
			}else if( _customButton00.tag == 12 ){//Mail Button
				appDelegate.doSoundPoolPlay(1);
				delayShareToMail();
			}
		}
	}
	
	
	/**
	 * Releases child units and buttons and clears the references; open, the share methods and the
	 * text builders dereference appDelegate directly, so none of them may be called after this.
	 */
	public void onDestroy(){
		if( localLeaderboardScrollViewUnit != null ){
			localLeaderboardScrollViewUnit.onDestroy();
			localLeaderboardScrollViewUnit = null;
		}
		if( topLeaderboardScrollViewUnit != null ){
			topLeaderboardScrollViewUnit.onDestroy();
			topLeaderboardScrollViewUnit = null;
		}
		
		// Each reference is cleared after its own onDestroy, so a second call to this method skips
		// objects already released.
		if( mailButton != null ){
			mailButton.onDestroy();
			mailButton = null;
		}
		if( lineButton != null ){
			lineButton.onDestroy();
			lineButton = null;
		}
		if( facebookButton != null ){
			facebookButton.onDestroy();
			facebookButton = null;
		}
		
		if( closeButton != null ){
			closeButton.onDestroy();
			closeButton = null;
		}
		
		if( localLeaderboardButton != null ){
			localLeaderboardButton.onDestroy();
			localLeaderboardButton = null;
		}
		if( topLeaderboardButton != null ){
			topLeaderboardButton.onDestroy();
			topLeaderboardButton = null;
		}
		
		if( topLeaderboardButton != null ){
			topLeaderboardButton.onDestroy();
			topLeaderboardButton = null;
		}
		if( playerNameButton != null ){
			playerNameButton.onDestroy();
			playerNameButton = null;
		}
		
		// Image views only drop their drawables, since those are held by appDelegate.
		if( backImageView != null ){
			backImageView.setImageDrawable(null);
			backImageView = null;
		}
		if( backGroundBackImageView != null ){
			backGroundBackImageView.setImageDrawable(null);
			backGroundBackImageView = null;
		}
		// Clearing these last lets the delayed runnables that check appDelegate for null stop
		// quietly if they fire after destruction.
		mainMenuViewController = null;
		
		appDelegate = null;
	}
}
