/*
 * Builds and drives a popup that reports a change in the player's stored rank for stage 0, with a
 * close button and three share buttons below the panel. The constructor lays out a panel
 * (background image, title, two rank labels, an up/down arrow and a character image) inside an
 * inner FrameLayout placed at offsetX/offsetY. checkAndOopen compares the "stage_0_top_rank" and
 * "stage_0_top_rank_pre" preferences, styles the labels for a first rank, a rise or a drop, and
 * writes the new rank back as the previous one so the same change is shown once. Button presses
 * arrive through clicked(CustomButton00) and are told apart by tag. Share actions build localized
 * text from the rank fields that checkAndOopen left behind, and the image-based shares capture the
 * screen rectangle the panel occupies.
 */
package com.calrora.page0.mainmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Interface;
import com.calrora.custom.CustomStrokeLabel;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.io.File;

/**
 * Acts as the CustomButton00Interface listener for its own four buttons, so every button press
 * comes back into clicked(CustomButton00) on this object.
 */
public class RankingChangeViewUnit extends FrameLayout implements CustomButton00Interface
{
	/**
	 * Shared application object that supplies drawables, fonts, preferences, sounds and share
	 * helpers; nulled in onDestroy, after which any method that dereferences it would throw.
	 */
	private AppDelegate appDelegate = null;
	private MainMenuViewController mainMenuViewController = null;
	
	//CustomButton00
	private CustomButton00 closeButton = null;
	/**
	 * The share buttons are public fields, but all their geometry is fixed inside the constructor;
	 * tags 10, 11 and 12 set there are what clicked() uses to tell them apart.
	 */
	public CustomButton00 facebookButton = null;
	public CustomButton00 lineButton = null;
	public CustomButton00 mailButton = null;
	
	// ベース位置　サイズ
	public float finalWidth = 0;		// スクリーンの幅 (zoom前) (pixels)
	public float finalHeight = 0;		// スクリーンの高さ (zoom前) (pixels)
	public float zoomRate = 1.0f;		// ズーム倍率
	public float offsetX = 0;			// このレイアウトのxオフセット
	public float offsetY = 0;			// このレイアウトのyオフセット
	public float width = 0;			// このレイアウトの幅
	public float height = 0;

	
	// 開くステージ
	public int stageIndex = -1;
	/**
	 * Stored zero-based rank read from preferences, -1 meaning no rank; labels and share text show
	 * it plus one, so a stored 0 is displayed as 1.
	 */
	public int stage_top_rank = -1;
	/**
	 * Previous rank as it was read before checkAndOopen overwrote the preference; the field keeps
	 * the old value, so getShareString can still print it after the preference has been updated.
	 */
	public int stage_top_rank_pre = -1;
	/**
	 * Filled by checkAndOopen from getStageTitleWithStageIndex and cleared at the start of each
	 * check.
	 */
	public String stagtTitleString = "";

	// アラートビュー
	private ImageView backImageView = null;
	
	// closeButtonの設定
	public float closeButtonOffsetX = 85;											// closeButtonの　xオフセット
	/**
	 * Defaults only: the constructor overwrites the close button's size and offsets with zoomed
	 * values before the button is built.
	 */
	public float closeButtonOffsetY = 125;
	public float closeButtonWidth = 130;
	public float closeButtonHeight = 36;						// closeButtonのサイズ
	public float closeButtonRadius = 10;												// ボタンの角丸半径
	
	public int closeButtonColor0 = 0xFF9C7ABC;
	public float closeButtonStrokeWidth1 = 2;
	public int closeButtonColor1 = 0xFF000000;
	public float closeButtonStrokeWidth2 = 2;
	public int closeButtonColor2 = 0xFFCCCCCC;
	public float closeButtonStrokeWidth3 = 0;
	public int closeButtonColor3 = 0x00000000;
	
	public float closeButtonShadowOpacity = 7;									// ボタンのshadowの濃さ
	public float closeButtonShadowOffsetX = 0;									// ボタンのshadowのxオフセット
	public float closeButtonShadowOffsetY = 0;									// ボタンのshadowのyオフセット
	public int closeButtonShadowColor = 0xFFFFE739;									// ボタンのshadowの色
	
	public String closeButtonTitleLabelString = "";									// 表示するタイトル文
	public float closeButtonTitleLabelFontSize =  22;									// タイトル文のフォント大きさ
	public int closeButtonTitleLabelColor0 = 0xFFFFFFFF;								// タイトル文の色
	public float closeButtonTitleLabelStroke1Width = 5;						// タイトル文の縁取り幅0
	public int closeButtonTitleLabelColor1 = 0xFF000000;						// タイトル文の縁取り色0
	public float closeButtonTitleLabelStroke2Width = 0;						// 文字の縁取り幅1
	public int closeButtonTitleLabelColor2 = 0x00000000;					// 文字の縁取り色1
	public float closeButtonTitleLabelOffsetX = 0;								// タイトル文のxオフセット
	public float closeButtonTitleLabelOffsetY = 0;								// タイトル文のyオフセット
	Typeface  closeButtonTitleLabelTypeface;									// フォント
	
	// ボタン0の設定
	public float facebookButtonWidth = 48;		// ボタンのサイズ
	public float facebookButtonHeight = 48;		// ボタンのサイズ
	public float facebookButtonRadius = 8;						// ボタンの角丸半径
	public float facebookButtonOffsetX = 269;
	public float facebookButtonOffsetY = 379;
	
	/**
	 * Field initializers run before the constructor body assigns zoomRate, so this multiplies by
	 * the initial 1.0f and yields 20 and 11.5; the constructor later replaces all bitmap sizes and
	 * offsets with the zoomed button size and 0.
	 */
	public float facebookButtonBitmapWidth = 20 * zoomRate;		// ボタンに表示するBitmapのサイズ
	public float facebookButtonBitmapHeight = 20 * zoomRate;		// ボタンに表示するBitmapのサイズ
	public float facebookButtonBitmapOffsetX = 11.5f * zoomRate;
	public float facebookButtonBitmapOffsetY = 11.5f * zoomRate;

	public float facebookButtonShadowOpacity = 2;								// ボタンのshadowの濃さ
	public float facebookButtonShadowOffsetX = 0;								// ボタンのshadowのxオフセット
	public float facebookButtonShadowOffsetY = 1;								// ボタンのshadowのyオフセット
	public int facebookButtonShadowColor = 0x99000000;							// ボタンのshadowの色
	
	
	// ボタン1の設定
	public float lineButtonWidth = 48;		// ボタンのサイズ
	public float lineButtonHeight = 48;		// ボタンのサイズ
	public float lineButtonRadius = 8;						// ボタンの角丸半径
	public float lineButtonOffsetX = 269;
	public float lineButtonOffsetY = 379;
	
	public float lineButtonBitmapWidth = 20 * zoomRate;		// ボタンに表示するBitmapのサイズ
	public float lineButtonBitmapHeight = 20 * zoomRate;		// ボタンに表示するBitmapのサイズ
	public float lineButtonBitmapOffsetX = 11.5f * zoomRate;
	public float lineButtonBitmapOffsetY = 11.5f * zoomRate;

	public float lineButtonShadowOpacity = 2;								// ボタンのshadowの濃さ
	public float lineButtonShadowOffsetX = 0;								// ボタンのshadowのxオフセット
	public float lineButtonShadowOffsetY = 1;								// ボタンのshadowのyオフセット
	public int lineButtonShadowColor = 0x99000000;							// ボタンのshadowの色
	
	// ボタン2の設定
	public float mailButtonWidth = 48;		// ボタンのサイズ
	public float mailButtonHeight = 48;		// ボタンのサイズ
	public float mailButtonRadius = 8;						// ボタンの角丸半径
	public float mailButtonOffsetX = 269;
	public float mailButtonOffsetY = 379;
	
	public float mailButtonBitmapWidth = 20 * zoomRate;		// ボタンに表示するBitmapのサイズ
	public float mailButtonBitmapHeight = 20 * zoomRate;		// ボタンに表示するBitmapのサイズ
	public float mailButtonBitmapOffsetX = 11.5f * zoomRate;
	public float mailButtonBitmapOffsetY = 11.5f * zoomRate;

	public float mailButtonShadowOpacity = 2;								// ボタンのshadowの濃さ
	public float mailButtonShadowOffsetX = 0;								// ボタンのshadowのxオフセット
	public float mailButtonShadowOffsetY = 1;								// ボタンのshadowのyオフセット
	public int mailButtonShadowColor = 0x99000000;							// ボタンのshadowの色

	//表示用
	public CustomStrokeLabel titleLabel = null;
	/**
	 * score0Label sits on the upper rank line (top 55) and score1Label on the lower one (top 126),
	 * with upDownLabel between them at top 97; which rank goes where depends on the branch in
	 * checkAndOopen.
	 */
	public CustomStrokeLabel score0Label = null;
	public CustomStrokeLabel score1Label = null;
	public CustomStrokeLabel upDownLabel = null;
	/**
	 * Character image whose drawable is chosen in checkAndOopen from
	 * appDelegate.rankingChangeImageArrayList: index 0 for a first rank or a rise, index 1 for a
	 * drop.
	 */
	private ImageView image0View = null;
	

	/**
	 * All positions are computed from zoomRate; the panel is placed with offsetX/offsetY and
	 * width/height in pixels, and the close and share buttons are placed below it in this view's
	 * coordinates.
	 */
	public RankingChangeViewUnit(Context context, float _finalwidth, float _finalheight, float _zoomrate, float _offsetX, float _offsetY, float _width, float _height, MainMenuViewController _mainMenuViewController, AppDelegate _appDelegate) 
	{
		super(context);
		
		// Lets child views draw outside this layout's bounds, so button shadows and strokes past
		// the edge are not cut off.
		this.setClipChildren(false);
		appDelegate = _appDelegate;
		mainMenuViewController = _mainMenuViewController;
		// init data
		finalWidth = _finalwidth;
		finalHeight = _finalheight;		// スクリーンの高さ (zoom前) (pixels)	
		zoomRate = _zoomrate;
		offsetX = _offsetX;
		offsetY = _offsetY;
		width = _width;			// このレイアウトの幅
		height = _height;		// このレイアウトの高さ
		
		// Starts with no stage selected; getShareString and getEmailTitleString depend on these
		// until checkAndOopen sets them.
		stageIndex = -1;
		stage_top_rank = -1;
		stage_top_rank_pre = -1;
		stagtTitleString = "";

		// Inner layout that holds only the panel content; its margins move the panel, and its
		// children use margins relative to it rather than to this view.
		FrameLayout.LayoutParams _backViewLayoutParams = new FrameLayout.LayoutParams((int)width, (int)height);
		FrameLayout _backViewLayout = new FrameLayout(context);
		_backViewLayoutParams.leftMargin = (int)offsetX;
		_backViewLayoutParams.topMargin = (int)offsetY;
		_backViewLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		addView(_backViewLayout, _backViewLayoutParams);
		
		// The background image fills the whole panel (FIT_XY) at its top-left, so panel size alone
		// decides how the backdrop stretches.
		FrameLayout.LayoutParams backImageViewLayoutParams = new FrameLayout.LayoutParams((int)width, (int)height);
		backImageViewLayoutParams.leftMargin = (int)(0 * zoomRate);
		backImageViewLayoutParams.topMargin = (int)(0 * zoomRate);
		backImageViewLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		backImageView = new ImageView(context);
		backImageView.setBackgroundColor(0);
		backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		backImageView.setVisibility(View.VISIBLE);
		_backViewLayout.addView(backImageView, backImageViewLayoutParams);
		
		// With no alert backdrop drawable the image view stays empty on a transparent background.
		if(appDelegate.alert_back_Drawable != null){
			backImageView.setImageDrawable(appDelegate.alert_back_Drawable);
		}
		
		// タイトルラベル
		FrameLayout.LayoutParams titleLabelLayoutParams = new FrameLayout.LayoutParams((int)width, (int)(40 * zoomRate));
		// The title spans the full panel width at 15 * zoomRate from the top; labelStringAlignment
		// 0 is kept for every label here.
		titleLabelLayoutParams.leftMargin = (int)(0 * zoomRate);
		titleLabelLayoutParams.topMargin = (int)(15 * zoomRate);
		titleLabelLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		titleLabel = new CustomStrokeLabel(context, zoomRate);
		titleLabel.setVisibility(View.VISIBLE);
		_backViewLayout.addView(titleLabel, titleLabelLayoutParams);
		titleLabel.labelStringAlignment = 0;
		titleLabel.typeface = appDelegate.typeface_FONTNAME_00;
		titleLabel.fontSize = 26 * zoomRate;
		titleLabel.labelStringColor0 = 0xFFFFFFFF;
		titleLabel.labelStringStroke1Width = 5 * zoomRate;
		titleLabel.labelStringStroke1Color = 0xFF000000;
		titleLabel.labelStringStroke2Width = 0 * zoomRate;
		titleLabel.labelStringStroke2Color = 0x00000000;
		titleLabel.changeAlpha(255);
		// Placeholder text only; checkAndOopen replaces it with the rank-up or rank-drop string
		// before the popup is shown.
		titleLabel.setLabelString(appDelegate.getResources().getString(R.string.InputPlayerName));
		// 上下
		FrameLayout.LayoutParams upDownLabelLayoutParams = new FrameLayout.LayoutParams((int)width, (int)(42 * zoomRate));
		// The three text rows share a left margin of 60 * zoomRate and a width equal to the full
		// panel width, so text starting there can run past the panel's right edge, which clipping
		// is disabled to allow.
		upDownLabelLayoutParams.leftMargin = (int)(60 * zoomRate);
		upDownLabelLayoutParams.topMargin = (int)(97 * zoomRate);
		upDownLabelLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		upDownLabel = new CustomStrokeLabel(context, zoomRate);
		upDownLabel.setVisibility(View.VISIBLE);
		_backViewLayout.addView(upDownLabel, upDownLabelLayoutParams);
		upDownLabel.labelStringAlignment = 0;
		upDownLabel.typeface = appDelegate.typeface_FONTNAME_00;
		upDownLabel.fontSize = 24 * zoomRate;
		upDownLabel.labelStringColor0 = 0xFFFFFFFF;
		upDownLabel.labelStringStroke1Width = 4 * zoomRate;
		upDownLabel.labelStringStroke1Color = 0xFF534331;
		upDownLabel.labelStringStroke2Width = 0 * zoomRate;
		upDownLabel.labelStringStroke2Color = 0x00000000;
		upDownLabel.changeAlpha(255);
		upDownLabel.setLabelString("");
		// ランク表示 (上段)
		FrameLayout.LayoutParams score0LabelLayoutParams = new FrameLayout.LayoutParams((int)width, (int)(42 * zoomRate));
		// Upper rank line; its font (36 * zoomRate) and grey default colours are replaced per case
		// in checkAndOopen.
		score0LabelLayoutParams.leftMargin = (int)(60 * zoomRate);
		score0LabelLayoutParams.topMargin = (int)(55 * zoomRate);
		score0LabelLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		score0Label = new CustomStrokeLabel(context, zoomRate);
		score0Label.setVisibility(View.VISIBLE);
		_backViewLayout.addView(score0Label, score0LabelLayoutParams);
		score0Label.labelStringAlignment = 0;
		score0Label.typeface = appDelegate.typeface_FONTNAME_00;
		score0Label.fontSize = 36 * zoomRate;
		score0Label.labelStringColor0 = 0xFFB3B3B3;
		score0Label.labelStringStroke1Width = 5 * zoomRate;
		score0Label.labelStringStroke1Color = 0xFF4D4D4D;
		score0Label.labelStringStroke2Width = 0 * zoomRate;
		score0Label.labelStringStroke2Color = 0x00000000;
		score0Label.changeAlpha(255);
		score0Label.setLabelString("");
		// ランク表示 (下段)
		FrameLayout.LayoutParams score1LabelLayoutParams = new FrameLayout.LayoutParams((int)width, (int)(42 * zoomRate));
		// Lower rank line at 126 * zoomRate, below the arrow, with the same defaults as the upper
		// one.
		score1LabelLayoutParams.leftMargin = (int)(60 * zoomRate);
		score1LabelLayoutParams.topMargin = (int)(126 * zoomRate);
		score1LabelLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		score1Label = new CustomStrokeLabel(context, zoomRate);
		score1Label.setVisibility(View.VISIBLE);
		_backViewLayout.addView(score1Label, score1LabelLayoutParams);
		score1Label.labelStringAlignment = 0;
		score1Label.typeface = appDelegate.typeface_FONTNAME_00;
		score1Label.fontSize = 36 * zoomRate;
		score1Label.labelStringColor0 = 0xFFB3B3B3;
		score1Label.labelStringStroke1Width = 5 * zoomRate;
		score1Label.labelStringStroke1Color = 0xFF4D4D4D;
		score1Label.labelStringStroke2Width = 0 * zoomRate;
		score1Label.labelStringStroke2Color = 0x00000000;
		score1Label.changeAlpha(255);
		score1Label.setLabelString("");
		
		// キャラクター
		FrameLayout.LayoutParams image0ViewLayoutParams = new FrameLayout.LayoutParams((int)(106.0 * zoomRate), (int)(106.0 * zoomRate));
		image0ViewLayoutParams.leftMargin = (int)(42 * zoomRate);
		image0ViewLayoutParams.topMargin = (int)(65 * zoomRate);
		image0ViewLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		image0View = new ImageView(context);
		image0View.setBackgroundColor(0);
		image0View.setScaleType(ImageView.ScaleType.FIT_XY);
		image0View.setVisibility(View.VISIBLE);
		_backViewLayout.addView(image0View, image0ViewLayoutParams);
		
		// close ボタン
		closeButtonShadowOpacity = 0 * zoomRate;									// ボタンのshadowの濃さ
		// The close button gets no shadow: opacity, offsets and colour are all zero.
		closeButtonShadowOffsetX = 0 * zoomRate;									// ボタンのshadowのxオフセット
		closeButtonShadowOffsetY = 0 * zoomRate;									// ボタンのshadowのyオフセット
		closeButtonShadowColor = 0x00000000;						// ボタンのshadowの色
		
		// At zoomRate 2 the close button is 240 x 72 pixels with its left edge at 200.
		closeButtonWidth = 120 * zoomRate;
		closeButtonHeight = 36 * zoomRate;						// closeButtonのサイズ
		closeButtonOffsetX = 100 * zoomRate;											// closeButtonの　xオフセット
		// Placed 10 * zoomRate under the panel's bottom edge in this view's coordinates; for
		// offsetY 100, height 300 and zoomRate 2 the top is 100 + 300 + 20 = 420.
		closeButtonOffsetY = offsetY + height + 10 * zoomRate;
		
		closeButtonColor0 = 0xFF9C7ABC;	
		closeButtonStrokeWidth1 = 2 * zoomRate;		// ボタン縁の線の幅0
		closeButtonColor1 = 0xFF000000;		// ボタン外縁の線の色0
		closeButtonStrokeWidth2 = 2 * zoomRate;		// ボタン縁の線の幅1
		closeButtonColor2 = 0xFFCCCCCC;		// ボタン外縁の線の色1
		closeButtonStrokeWidth3 = 0 * zoomRate;		// ボタン縁の線の幅2
		closeButtonColor3 = 0xFF000000;		// ボタン外縁の線の色2
		closeButtonRadius = 15 * zoomRate;											// closeButtonの角丸半径
		
		// Button text comes from the OK_ string resource, drawn with the shared font, 20 *
		// zoomRate size and a 3.5 * zoomRate black stroke.
		closeButtonTitleLabelString = appDelegate.getResources().getString(R.string.OK_);
		
		closeButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;					// フォント
		closeButtonTitleLabelFontSize = 20 * zoomRate;										// タイトル文のフォント大きさ
		closeButtonTitleLabelColor0 = 0xFFFFFFFF;										// タイトル文の色
		closeButtonTitleLabelStroke1Width =  3.5f * zoomRate;									// 文字の縁取り幅0
		closeButtonTitleLabelColor1 = 0xFF000000;									// 文字の縁取り色0
		closeButtonTitleLabelStroke2Width = 0 * zoomRate;									// 文字の縁取り幅1
		closeButtonTitleLabelColor2 = 0x00000000;									// 文字の縁取り色1
		closeButtonTitleLabelOffsetX = 0;									// タイトル文のxオフセット
		closeButtonTitleLabelOffsetY = 6 * zoomRate;									// タイトル文のyオフセット
		
		closeButtonShadowOpacity = 0 * zoomRate;									// ボタンのshadowの濃さ
		closeButtonShadowOffsetX = 0 * zoomRate;									// ボタンのshadowのxオフセット
		closeButtonShadowOffsetY = 0 * zoomRate;									// ボタンのshadowのyオフセット
		closeButtonShadowColor = 0x00000000;
		
		// The same offsets go both into the layout params that position the button and into the
		// CustomButton00 constructor.
		FrameLayout.LayoutParams closeButtonLayoutParams = new FrameLayout.LayoutParams((int)closeButtonWidth, (int)closeButtonHeight);
		closeButtonLayoutParams.leftMargin = (int)closeButtonOffsetX;
		closeButtonLayoutParams.topMargin = (int)closeButtonOffsetY;
		closeButtonLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		//closeButton 
		closeButton = new CustomButton00(
				context, 
				zoomRate, 
				closeButtonOffsetX, 					
				closeButtonOffsetY, 
				closeButtonWidth, 
				closeButtonHeight,
				this,
				appDelegate
				);
		// The title label fills the button's full size and is shifted down by
		// closeButtonTitleLabelOffsetY (6 * zoomRate); the trailing arguments give no shadow and
		// full alpha 255.
		closeButton.setTitleLabel(
				closeButtonTitleLabelOffsetX, 
				closeButtonTitleLabelOffsetY, 
				closeButtonWidth, 
				closeButtonHeight, 
				closeButtonTitleLabelTypeface, 
				closeButtonTitleLabelString, 
				closeButtonTitleLabelFontSize, 
				closeButtonTitleLabelColor0, 
				closeButtonTitleLabelStroke1Width, 
				closeButtonTitleLabelColor1, 
				closeButtonTitleLabelStroke2Width, 
				closeButtonTitleLabelColor2, 
				0, 
				0 * zoomRate, 
				0 * zoomRate, 
				0, 
				(short)255);

		// Normal and pressed background images are set only when their drawables exist.
		if(appDelegate.button_0_0_Drawable != null){
			closeButton.setBackNormalImageView(
					0 * zoomRate, 
					0 * zoomRate, 
					closeButtonWidth, 
					closeButtonHeight, 
					appDelegate.button_0_0_Drawable);
		}
		if(appDelegate.button_0_1_Drawable != null){
			closeButton.setBackClickedImageView(
					0 * zoomRate, 
					0 * zoomRate, 
					closeButtonWidth, 
					closeButtonHeight, 
					appDelegate.button_0_1_Drawable);
		}
		
		closeButton.setBackgroundColor(0);
		closeButton.setVisibility(View.VISIBLE);
		// Tag 0 makes clicked() route this button to close().
		closeButton.tag = 0;
		// Added to this view, not to the inner panel layout, so its margins are measured from this
		// view's top-left.
		addView(closeButton, closeButtonLayoutParams);

		// Facebookシェアボタン
		facebookButtonOffsetX = 30 * zoomRate;		// ボタンの　xオフセット
		// The share row sits 65 * zoomRate below the panel bottom, 55 * zoomRate under the close
		// button's top; for offsetY 100, height 300 and zoomRate 2 that is 530.
		facebookButtonOffsetY = offsetY + height + 65 * zoomRate;

		facebookButtonWidth = 50 * zoomRate;		// ボタンのサイズ
		facebookButtonHeight = 50 * zoomRate;
		facebookButtonRadius = 8 * zoomRate;// ボタンの角丸半径

		// The icon fills the whole 50 * zoomRate square with no inset.
		facebookButtonBitmapWidth = facebookButtonWidth;// ボタンに表示するBitmapのサイズ
		facebookButtonBitmapHeight = facebookButtonHeight;
		facebookButtonBitmapOffsetX = 0 * zoomRate;
		facebookButtonBitmapOffsetY = 0 * zoomRate;

		facebookButtonShadowOpacity = 2 * zoomRate;// ボタンのshadowの濃さ
		facebookButtonShadowOffsetX = 0 * zoomRate;// ボタンのshadowのxオフセット
		facebookButtonShadowOffsetY = 1 * zoomRate;// ボタンのshadowのyオフセット
		facebookButtonShadowColor = 0x99000000;// ボタンのshadowの色

		FrameLayout.LayoutParams facebookButtonLayoutParams = new FrameLayout.LayoutParams(
				(int) facebookButtonWidth, (int) facebookButtonHeight);
		// Both branches build the button with identical arguments and margins, so isRetina4 does
		// not change where it goes.
		if (!appDelegate.isRetina4) {
			facebookButton = new CustomButton00(context, zoomRate,
					facebookButtonOffsetX, facebookButtonOffsetY,
					facebookButtonWidth, facebookButtonHeight, this,appDelegate);
			facebookButtonLayoutParams.leftMargin = (int) facebookButtonOffsetX;
			facebookButtonLayoutParams.topMargin = (int) facebookButtonOffsetY;
		} else {
			facebookButton = new CustomButton00(context, zoomRate,
					facebookButtonOffsetX, facebookButtonOffsetY,
					facebookButtonWidth, facebookButtonHeight, this,appDelegate);
			facebookButtonLayoutParams.leftMargin = (int) facebookButtonOffsetX;
			facebookButtonLayoutParams.topMargin = (int) facebookButtonOffsetY;
		}
		facebookButtonLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		// Bitmap0
		if(appDelegate.facebookButtonDrawable != null)
		{
			// Without facebookButtonDrawable the button has no icon image.
			facebookButton.setImageView0(
					facebookButtonBitmapOffsetX,
					facebookButtonBitmapOffsetY,
					facebookButtonBitmapWidth,
					facebookButtonBitmapHeight,
					appDelegate.facebookButtonDrawable
					);
		}
		
		// ボタンbackLayout
		facebookButton.backStrokeView.setBackViewWithRadius(
				0x00000000, 							// 地の色 (ARGB)	(0x00FFFFFF // 透過白)
				0 * zoomRate,
				0,
				0 * zoomRate,
				0,
				0 * zoomRate,
				0x00000000,
				facebookButtonRadius,										// 背景四角の角丸半径
				facebookButtonShadowOpacity,
				facebookButtonShadowOffsetX,
				facebookButtonShadowOffsetY,
				facebookButtonShadowColor
				);
		// ボタンfrontLayout
		facebookButton.frontStrokeView.setBackViewWithRadius(
				0x4D000000, 								// 地の色 (ARGB)	(0x00FFFFFF // 透過白)
				0 * zoomRate,
				0,
				0 * zoomRate,
				0,
				0 * zoomRate,
				0x00000000,
				facebookButtonRadius,												// 背景四角の角丸半径
				0,
				0,
				0,
				0
				);
		
		// By this point the back stroke layer is a transparent rounded rect that carries only the
		// shadow, and the front layer is a rounded rect filled with black at alpha 0x4D (77 of
		// 255, about 30% opacity).
		facebookButton.setBackgroundColor(0);
		facebookButton.setVisibility(View.VISIBLE);
		// Tag 10 routes presses to delayShareToFacebook in clicked().
		facebookButton.tag = 10;
		addView(facebookButton, facebookButtonLayoutParams);

		// LINEシェアボタン
		lineButtonOffsetX = 135 * zoomRate;		// ボタンの　xオフセット
		// All three share buttons share one row; only the x offsets differ (30, 135 and 240 times
		// zoomRate).
		lineButtonOffsetY = facebookButtonOffsetY;

		lineButtonWidth = 50 * zoomRate;		// ボタンのサイズ
		lineButtonHeight = 50 * zoomRate;
		// Its corner radius is 7 * zoomRate, against 8 * zoomRate for the other two share buttons.
		lineButtonRadius = 7 * zoomRate;// ボタンの角丸半径

		lineButtonBitmapWidth = lineButtonWidth;// ボタンに表示するBitmapのサイズ
		lineButtonBitmapHeight = lineButtonHeight;
		lineButtonBitmapOffsetX = 0 * zoomRate;
		lineButtonBitmapOffsetY = 0 * zoomRate;

		lineButtonShadowOpacity = 2 * zoomRate;// ボタンのshadowの濃さ
		lineButtonShadowOffsetX = 0 * zoomRate;// ボタンのshadowのxオフセット
		lineButtonShadowOffsetY = 1 * zoomRate;// ボタンのshadowのyオフセット
		lineButtonShadowColor = 0x99000000;// ボタンのshadowの色

		FrameLayout.LayoutParams lineButtonLayoutParams = new FrameLayout.LayoutParams(
				(int) lineButtonWidth, (int) lineButtonHeight);
		if (!appDelegate.isRetina4) {
			lineButton = new CustomButton00(context, zoomRate,
					lineButtonOffsetX, lineButtonOffsetY,
					lineButtonWidth, lineButtonHeight, this,appDelegate);
			lineButtonLayoutParams.leftMargin = (int) lineButtonOffsetX;
			lineButtonLayoutParams.topMargin = (int) lineButtonOffsetY;
		} else {
			lineButton = new CustomButton00(context, zoomRate,
					lineButtonOffsetX, lineButtonOffsetY,
					lineButtonWidth, lineButtonHeight, this,appDelegate);
			lineButtonLayoutParams.leftMargin = (int) lineButtonOffsetX;
			lineButtonLayoutParams.topMargin = (int) lineButtonOffsetY;
		}
		lineButtonLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		// Drawable0
		if(appDelegate.lineButtonDrawable != null)
		{
			lineButton.setImageView0(
					lineButtonBitmapOffsetX,
					lineButtonBitmapOffsetY,
					lineButtonBitmapWidth,
					lineButtonBitmapHeight,
					appDelegate.lineButtonDrawable
					);
		}
		
		// ボタンbackLayout
		lineButton.backStrokeView.setBackViewWithRadius(
				0x00000000, 							// 地の色 (ARGB)	(0x00FFFFFF // 透過白)
				0 * zoomRate,
				0,
				0 * zoomRate,
				0,
				0 * zoomRate,
				0x00000000,
				lineButtonRadius,										// 背景四角の角丸半径
				lineButtonShadowOpacity,
				lineButtonShadowOffsetX,
				lineButtonShadowOffsetY,
				lineButtonShadowColor
				);
		// ボタンfrontLayout
		lineButton.frontStrokeView.setBackViewWithRadius(
				0x4D000000, 								// 地の色 (ARGB)	(0x00FFFFFF // 透過白)
				0 * zoomRate,
				0,
				0 * zoomRate,
				0,
				0 * zoomRate,
				0x00000000,
				lineButtonRadius,												// 背景四角の角丸半径
				0,
				0,
				0,
				0
				);
		
		lineButton.setBackgroundColor(0);
		lineButton.setVisibility(View.VISIBLE);
		// Tag 11 routes presses to shareToLine in clicked().
		lineButton.tag = 11;
		addView(lineButton, lineButtonLayoutParams);
		// Puts lineButton into the same state checkLineButtonStatuse gives it when the package is
		// missing; checkAndOopen calls checkLineButtonStatuse, which calls reset() when the
		// package is present.
		lineButton.clicked();

		// メール送信ボタン
		mailButtonOffsetX = 240 * zoomRate;		// ボタンの　xオフセット
		// Shares the row's y position computed for facebookButton.
		mailButtonOffsetY = facebookButtonOffsetY;

		mailButtonWidth = 50 * zoomRate;		// ボタンのサイズ
		mailButtonHeight = 50 * zoomRate;
		mailButtonRadius = 8 * zoomRate;// ボタンの角丸半径

		mailButtonBitmapWidth = mailButtonWidth;// ボタンに表示するBitmapのサイズ
		mailButtonBitmapHeight = mailButtonHeight;
		mailButtonBitmapOffsetX = 0 * zoomRate;
		mailButtonBitmapOffsetY = 0 * zoomRate;

		mailButtonShadowOpacity = 2 * zoomRate;// ボタンのshadowの濃さ
		mailButtonShadowOffsetX = 0 * zoomRate;// ボタンのshadowのxオフセット
		mailButtonShadowOffsetY = 1 * zoomRate;// ボタンのshadowのyオフセット
		mailButtonShadowColor = 0x99000000;// ボタンのshadowの色

		FrameLayout.LayoutParams mailButtonLayoutParams = new FrameLayout.LayoutParams(
				(int) mailButtonWidth, (int) mailButtonHeight);
		if (!appDelegate.isRetina4) {
			mailButton = new CustomButton00(context, zoomRate,
					mailButtonOffsetX, mailButtonOffsetY,
					mailButtonWidth, mailButtonHeight, this,appDelegate);
			mailButtonLayoutParams.leftMargin = (int) mailButtonOffsetX;
			mailButtonLayoutParams.topMargin = (int) mailButtonOffsetY;
		} else {
			mailButton = new CustomButton00(context, zoomRate,
					mailButtonOffsetX, mailButtonOffsetY,
					mailButtonWidth, mailButtonHeight, this,appDelegate);
			mailButtonLayoutParams.leftMargin = (int) mailButtonOffsetX;
			mailButtonLayoutParams.topMargin = (int) mailButtonOffsetY;
		}
		mailButtonLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		// Drawable0
		if(appDelegate.mailButtonDrawable != null)
		{
			mailButton.setImageView0(
					mailButtonBitmapOffsetX,
					mailButtonBitmapOffsetY,
					mailButtonBitmapWidth,
					mailButtonBitmapHeight,
					appDelegate.mailButtonDrawable
					);
		}
		
		// ボタンbackLayout
		mailButton.backStrokeView.setBackViewWithRadius(
				0x00000000, 							// 地の色 (ARGB)	(0x00FFFFFF // 透過白)
				0 * zoomRate,
				0,
				0 * zoomRate,
				0,
				0 * zoomRate,
				0x00000000,
				mailButtonRadius,										// 背景四角の角丸半径
				mailButtonShadowOpacity,
				mailButtonShadowOffsetX,
				mailButtonShadowOffsetY,
				mailButtonShadowColor
				);
		// ボタンfrontLayout
		mailButton.frontStrokeView.setBackViewWithRadius(
				0x4D000000, 								// 地の色 (ARGB)	(0x00FFFFFF // 透過白)
				0 * zoomRate,
				0,
				0 * zoomRate,
				0,
				0 * zoomRate,
				0x00000000,
				mailButtonRadius,												// 背景四角の角丸半径
				0,
				0,
				0,
				0
				);
		
		mailButton.setBackgroundColor(0);
		mailButton.setVisibility(View.VISIBLE);
		// Tag 12 routes presses to delayShareToMail in clicked().
		mailButton.tag = 12;
		addView(mailButton, mailButtonLayoutParams);
	}
	

	/**
	 * Shows the popup and plays sound 4 only on the change from hidden to visible, so repeated
	 * calls while already shown stay silent.
	 */
	public void open()
	{
		if(getVisibility() != View.VISIBLE)
		{
			appDelegate.doSoundPoolPlay(4);
		}
		setVisibility(View.VISIBLE);
	}
	/**
	 * Returns true only when a changed rank was found and the popup was shown; on any other path
	 * it returns false and leaves the view GONE, because it hides the view before checking.
	 */
	public boolean checkAndOopen()
	{
		boolean openF = false;
		
		// Hidden first so that a check that finds nothing, as close() relies on, leaves the popup
		// closed.
		setVisibility(View.GONE);
		
		stagtTitleString = "";
		
		// When the shared preferences object has not been loaded yet, it is opened here as
		// "default" in MODE_PRIVATE and stored back on appDelegate for other code to reuse.
		if(appDelegate != null){
			if(appDelegate.defaultSharedPreferences != null)
			{
			}
			else{
				appDelegate.defaultSharedPreferences = appDelegate.getSharedPreferences("default", appDelegate.MODE_PRIVATE);
			}
			
			if(appDelegate.defaultSharedPreferences != null)
			{
				// 開くステージを決める
				stageIndex = -1;
				// Cleared before the search so an earlier result cannot leak into this one when no
				// stage qualifies.
				stage_top_rank = -1;
				stage_top_rank_pre = -1;
						
				// The bound of 1 means only stage 0 is examined; keys are built as "stage_" + i +
				// "_top_rank" and "_top_rank_pre", and -1 is the value for a missing key.
				for(int i=0; i<1; i++){
					stage_top_rank = appDelegate.defaultSharedPreferences.getInt("stage_" + i + "_top_rank", -1);
					stage_top_rank_pre = appDelegate.defaultSharedPreferences.getInt("stage_" + i + "_top_rank_pre", -1);
					// 前回順位なし
					if(stage_top_rank_pre < 0){
						// 最新順位がある
						if(stage_top_rank >= 0){
							// No previous rank but a current one counts as a change: top 4 with
							// pre -1 selects stage 0.
							stageIndex = i;
							break;
						}
					}
					else{
						// With both present, only a different value counts: top 4 and pre 4 is no
						// change, while top 4 and pre 9 selects the stage.
						if(stage_top_rank >= 0 && stage_top_rank != stage_top_rank_pre){
							stageIndex = i;
							break;
						}
					}
					
				}
				// 順位変動のあるステージがあった
				if(stageIndex >= 0 && stageIndex < 1){
					// The range check mirrors the loop bound, so a stageIndex of -1, left when
					// nothing matched, skips the whole display.
					openF = true;

					// Stores the current rank as the previous one with a synchronous commit before
					// any label is styled, so the next check finds them equal and this same change
					// is not shown again; the field stage_top_rank_pre still keeps the old value
					// for share text.
					SharedPreferences.Editor _editor = appDelegate.defaultSharedPreferences.edit();
					_editor.putInt("stage_" + stageIndex + "_top_rank_pre", stage_top_rank);
					_editor.commit();
					
					// Cleared first so that, if the image list lacks the needed entry, no image
					// from an earlier showing remains.
					image0View.setImageDrawable(null);
					
					// First-ever rank: treated as a rise, with the new rank on the upper line and
					// "-" on the lower.
					if(stage_top_rank_pre < 0){
						// prepare image
						if(appDelegate.rankingChangeImageArrayList.size() > 0){
							// Index 0 is used for both the first-rank case and the rise case; an
							// empty list or a null entry leaves the image blank.
							Drawable _drawable0 = appDelegate.rankingChangeImageArrayList.get(0);
							if(_drawable0 != null){
								image0View.setImageDrawable(_drawable0);
							}
						}
						
						// ランク上昇
						titleLabel.labelStringColor0 = 0xFFFFFF00;
						// Highlighted style: yellow fill, 4 * zoomRate black inner stroke, 7.5 *
						// zoomRate white outer stroke and a 0xBB black shadow; the same style
						// marks whichever rank line is emphasized.
						titleLabel.labelStringStroke1Width = 4 * zoomRate;
						titleLabel.labelStringStroke1Color = 0xFF000000;
						titleLabel.labelStringStroke2Width = 7.5f * zoomRate;
						titleLabel.labelStringStroke2Color = 0xFFFFFFFF;
						titleLabel.labelStringShadowOpacity = 3 * zoomRate;						// 文字のshadowの濃さ
						titleLabel.labelStringShadowOffsetX = 0 * zoomRate;						// 文字のshadowのxオフセット
						titleLabel.labelStringShadowOffsetY = 0 * zoomRate;						// 文字のshadowのyオフセット
						titleLabel.labelStringShadowColor = 0xBB000000;		
						titleLabel.setLabelString(appDelegate.getResources().getString(R.string.WorldRankUp));
						
						// 上下
						upDownLabel.labelStringColor0 = 0xFFFFFFFF;
						upDownLabel.labelStringStroke1Width = 4 * zoomRate;
						upDownLabel.labelStringStroke1Color = 0xFF534331;
						upDownLabel.labelStringStroke2Width = 0 * zoomRate;
						upDownLabel.labelStringStroke2Color = 0x00000000;
						upDownLabel.setLabelString("↑");
						// 最新ランク
						score0Label.labelStringColor0 = 0xFFFFFF00;
						score0Label.labelStringStroke1Width = 4 * zoomRate;
						score0Label.labelStringStroke1Color = 0xFF000000;
						score0Label.labelStringStroke2Width = 7.5f * zoomRate;
						score0Label.labelStringStroke2Color = 0xFFFFFFFF;
						score0Label.labelStringShadowOpacity = 3 * zoomRate;						// 文字のshadowの濃さ
						score0Label.labelStringShadowOffsetX = 0 * zoomRate;						// 文字のshadowのxオフセット
						score0Label.labelStringShadowOffsetY = 0 * zoomRate;						// 文字のshadowのyオフセット
						score0Label.labelStringShadowColor = 0xBB000000;		
						// Shown one-based: a stored 4 appears as "5".
						score0Label.setLabelString("" + (stage_top_rank + 1));
						// 前回ランク
						score1Label.labelStringColor0 = 0xFFFFFFFF;
						score1Label.labelStringStroke1Width = 4 * zoomRate;
						score1Label.labelStringStroke1Color = 0xFF534331;
						score1Label.labelStringStroke2Width = 0 * zoomRate;
						score1Label.labelStringStroke2Color = 0x00000000;
						score1Label.labelStringShadowOpacity = 0 * zoomRate;						// 文字のshadowの濃さ
						score1Label.labelStringShadowOffsetX = 0 * zoomRate;						// 文字のshadowのxオフセット
						score1Label.labelStringShadowOffsetY = 0 * zoomRate;						// 文字のshadowのyオフセット
						score1Label.labelStringShadowColor = 0x00000000;		
						// No previous rank, so the lower line shows "-" in the plain style.
						score1Label.setLabelString("-");

						// Sound 10 is played for both the first-rank and the rise cases, sound 11
						// for a drop.
						appDelegate.doSoundPoolPlay(10);
					}
					else
					{
						// A smaller stored number is the better rank; equality cannot reach here
						// because the search needs the values to differ. For pre 9 and top 4 the
						// upper line shows "5", the lower "10" and the arrow "↑".
						if(stage_top_rank <= stage_top_rank_pre){
							// prepare image
							if(appDelegate.rankingChangeImageArrayList.size() > 0){
								Drawable _drawable0 = appDelegate.rankingChangeImageArrayList.get(0);
								if(_drawable0 != null){
									image0View.setImageDrawable(_drawable0);
								}
							}
							
							// ランク上昇
							titleLabel.labelStringColor0 = 0xFFFFFF00;
							titleLabel.labelStringStroke1Width = 4 * zoomRate;
							titleLabel.labelStringStroke1Color = 0xFF000000;
							titleLabel.labelStringStroke2Width = 7.5f * zoomRate;
							titleLabel.labelStringStroke2Color = 0xFFFFFFFF;
							titleLabel.labelStringShadowOpacity = 3 * zoomRate;						// 文字のshadowの濃さ
							titleLabel.labelStringShadowOffsetX = 0 * zoomRate;						// 文字のshadowのxオフセット
							titleLabel.labelStringShadowOffsetY = 0 * zoomRate;						// 文字のshadowのyオフセット
							titleLabel.labelStringShadowColor = 0xBB000000;		
							titleLabel.setLabelString(appDelegate.getResources().getString(R.string.WorldRankUp));
							
							// 上下
							upDownLabel.labelStringColor0 = 0xFFFFFFFF;
							upDownLabel.labelStringStroke1Width = 4 * zoomRate;
							upDownLabel.labelStringStroke1Color = 0xFF534331;
							upDownLabel.labelStringStroke2Width = 0 * zoomRate;
							upDownLabel.labelStringStroke2Color = 0x00000000;
							upDownLabel.setLabelString("↑");
							// 最新ランク
							score0Label.labelStringColor0 = 0xFFFFFF00;
							score0Label.labelStringStroke1Width = 4 * zoomRate;
							score0Label.labelStringStroke1Color = 0xFF000000;
							score0Label.labelStringStroke2Width = 7.5f * zoomRate;
							score0Label.labelStringStroke2Color = 0xFFFFFFFF;
							score0Label.labelStringShadowOpacity = 3 * zoomRate;						// 文字のshadowの濃さ
							score0Label.labelStringShadowOffsetX = 0 * zoomRate;						// 文字のshadowのxオフセット
							score0Label.labelStringShadowOffsetY = 0 * zoomRate;						// 文字のshadowのyオフセット
							score0Label.labelStringShadowColor = 0xBB000000;		
							score0Label.setLabelString("" + (stage_top_rank + 1));
							// 前回ランク
							score1Label.labelStringColor0 = 0xFFFFFFFF;
							score1Label.labelStringStroke1Width = 4 * zoomRate;
							score1Label.labelStringStroke1Color = 0xFF534331;
							score1Label.labelStringStroke2Width = 0 * zoomRate;
							score1Label.labelStringStroke2Color = 0x00000000;
							score1Label.labelStringShadowOpacity = 0 * zoomRate;						// 文字のshadowの濃さ
							score1Label.labelStringShadowOffsetX = 0 * zoomRate;						// 文字のshadowのxオフセット
							score1Label.labelStringShadowOffsetY = 0 * zoomRate;						// 文字のshadowのyオフセット
							score1Label.labelStringShadowColor = 0x00000000;		
							// The lower line shows the previous rank, one-based, in the plain
							// style.
							score1Label.setLabelString("" + (stage_top_rank_pre + 1));
							
							// sound
							appDelegate.doSoundPoolPlay(10);
						}
						else{
							// prepare image
							if(appDelegate.rankingChangeImageArrayList.size() > 1){
								// A drop uses the second image, and only when the list has at
								// least two entries.
								Drawable _drawable0 = appDelegate.rankingChangeImageArrayList.get(1);
								if(_drawable0 != null){
									image0View.setImageDrawable(_drawable0);
								}
							}
							
							// ランク低下
							titleLabel.labelStringColor0 = 0xFFB2B2B2;
							// Drop style: the same strokes and shadow as the rise, but with a grey
							// fill (0xFFB2B2B2) instead of yellow.
							titleLabel.labelStringStroke1Width = 4 * zoomRate;
							titleLabel.labelStringStroke1Color = 0xFF000000;
							titleLabel.labelStringStroke2Width = 7.5f * zoomRate;
							titleLabel.labelStringStroke2Color = 0xFFFFFFFF;
							titleLabel.labelStringShadowOpacity = 3 * zoomRate;						// 文字のshadowの濃さ
							titleLabel.labelStringShadowOffsetX = 0 * zoomRate;						// 文字のshadowのxオフセット
							titleLabel.labelStringShadowOffsetY = 0 * zoomRate;						// 文字のshadowのyオフセット
							titleLabel.labelStringShadowColor = 0xBB000000;		
							titleLabel.setLabelString(appDelegate.getResources().getString(R.string.WorldRankDrop));
							
							// 上下
							upDownLabel.labelStringColor0 = 0xFFFFFFFF;
							upDownLabel.labelStringStroke1Width = 4 * zoomRate;
							upDownLabel.labelStringStroke1Color = 0xFF534331;
							upDownLabel.labelStringStroke2Width = 0 * zoomRate;
							upDownLabel.labelStringStroke2Color = 0x00000000;
							// The arrow points down between the two rank lines.
							upDownLabel.setLabelString("↓");
							// 前回ランク
							score0Label.labelStringColor0 = 0xFFFFFFFF;
							// For a drop the lines swap roles: for pre 4 and top 9 the upper line
							// shows the old "5" plainly and the lower line shows the new "10" in
							// the grey emphasized style.
							score0Label.labelStringStroke1Width = 4 * zoomRate;
							score0Label.labelStringStroke1Color = 0xFF534331;
							score0Label.labelStringStroke2Width = 0 * zoomRate;
							score0Label.labelStringStroke2Color = 0x00000000;
							score0Label.labelStringShadowOpacity = 0 * zoomRate;						// 文字のshadowの濃さ
							score0Label.labelStringShadowOffsetX = 0 * zoomRate;						// 文字のshadowのxオフセット
							score0Label.labelStringShadowOffsetY = 0 * zoomRate;						// 文字のshadowのyオフセット
							score0Label.labelStringShadowColor = 0x00000000;		
							score0Label.setLabelString("" + (stage_top_rank_pre + 1));
							// 最新ランク
							score1Label.labelStringColor0 = 0xFFB2B2B2;
							score1Label.labelStringStroke1Width = 4 * zoomRate;
							score1Label.labelStringStroke1Color = 0xFF000000;
							score1Label.labelStringStroke2Width = 7.5f * zoomRate;
							score1Label.labelStringStroke2Color = 0xFFFFFFFF;
							score1Label.labelStringShadowOpacity = 3 * zoomRate;						// 文字のshadowの濃さ
							score1Label.labelStringShadowOffsetX = 0 * zoomRate;						// 文字のshadowのxオフセット
							score1Label.labelStringShadowOffsetY = 0 * zoomRate;						// 文字のshadowのyオフセット
							score1Label.labelStringShadowColor = 0xBB000000;		
							score1Label.setLabelString("" + (stage_top_rank + 1));

							// sound
							appDelegate.doSoundPoolPlay(11);
						}
					}
					
					// Stage title is looked up with the stage index and a fixed second argument of
					// 1.
					stagtTitleString = appDelegate.getStageTitleWithStageIndex((short) stageIndex, (short) 1);
					// Sets lineButton's state from whether the package is installed each time the
					// popup is shown, not only at construction.
					checkLineButtonStatuse();
					// Made visible directly, not through open(), so sound 4 does not play; the
					// rank sound above is the only one.
					setVisibility(View.VISIBLE);
				}
			}
		}
		
		// False whenever appDelegate is null, preferences cannot be obtained, or no stage
		// qualified.
		return openF;
	}
	
	/**
	 * Returns true and calls reset() on lineButton when appDelegate reports the package installed;
	 * otherwise calls clicked() on it and returns false. With appDelegate null it returns false
	 * and leaves the button as it is.
	 */
	public boolean checkLineButtonStatuse()
	{
		boolean okF = false;
		
		if(appDelegate != null){
			if(appDelegate.checkPackageInstalled("jp.naver.line.android") == true){
				lineButton.reset();
				okF = true;
			}
			else{
				lineButton.clicked();
			}
		}
		
		return okF;
	}
	


	//***********************************
	// タッチ
	//***********************************
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Ends as true for every action, so this view consumes each touch that reaches it and the
		// switch cases only mark where handling would go.
		boolean result = false;
		result = true;

		// Because ACTION_DOWN is consumed, the rest of that gesture is also delivered here, and
		// nothing under the popup receives it.
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
				
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
				
			default:
		}
		return result;
	}

	/**
	 * Routes a press by the tag set in the constructor: 0 closes, 10/11/12 play sound 1 and start
	 * the matching share. A null button or any other tag does nothing.
	 */
	@Override
	public void clicked(CustomButton00 _customButton00)
	{
		if(_customButton00 != null){
			// The close button plays no sound here; close() plays sound 1 only when it actually
			// hides the popup.
			if(_customButton00.tag == 0){			// closeButton
				close();
			}
			else if(_customButton00.tag == 10){		// Facebookボタン
				appDelegate.doSoundPoolPlay(1);
				delayShareToFacebook();
			}
			else if(_customButton00.tag == 11){		// LINEボタン
				appDelegate.doSoundPoolPlay(1);
				shareToLine();
			}
			else if(_customButton00.tag == 12){		// Mailボタン
				appDelegate.doSoundPoolPlay(1);
				delayShareToMail();
			}
		}
	}

	/**
	 * Re-runs the check instead of simply hiding: if the preferences now show another change, the
	 * popup is refilled and stays open; otherwise sound 1 plays and it is hidden. After a display
	 * has written the previous rank, this second check finds them equal and the popup closes.
	 */
	public void close()
	{
		// checkAndOopen has already set the view GONE on this path; the explicit call keeps it
		// hidden.
		if(checkAndOopen() != true)
		{
			appDelegate.doSoundPoolPlay(1);
			setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the share 500 ms later on the calling thread's Looper via a Handler, so the screenshot
	 * it takes reflects the screen at that later moment, not at the press.
	 */
	public void delayShareToFacebook()
	{
        new Handler().postDelayed(new Runnable(){
            public void run() {
            	shareToFacebook();
            }
        }, 500);
	}
	/**
	 * Does nothing when appDelegate is null; with no connection it shows the no-internet dialog
	 * and takes no screenshot.
	 */
	public void shareToFacebook()
	{
		if(appDelegate != null){
			if(appDelegate.checkInterNet() == true){
				String _shareString = getShareString();

				if(appDelegate.isRetina4 == false){
					float getScreenShotOffsetX = offsetX;
					float getScreenShotOffsetY = offsetY;
					float getScreenShotWidth = width;
					float getScreenShotHeight = height;

					// Passes share type 1, the share text and the panel's own rectangle (offsetX,
					// offsetY, width, height) to appDelegate.
					appDelegate.readyDoShareImage((short)1, _shareString, getScreenShotOffsetX, getScreenShotOffsetY, getScreenShotWidth, getScreenShotHeight);
				}
				else
				{
					float getScreenShotOffsetX = offsetX;
					float getScreenShotOffsetY = offsetY;
					float getScreenShotWidth = width;
					float getScreenShotHeight = height;

					appDelegate.readyDoShareImage((short)1, _shareString, getScreenShotOffsetX, getScreenShotOffsetY, getScreenShotWidth, getScreenShotHeight);
				}
			}
			else{
				appDelegate.showNoInternetAlertDialog();
			}
		}
	}
	

	/**
	 * Sends text only, with no screenshot and no delay; getShareString returns an empty string
	 * when no high score is stored.
	 */
	public void shareToLine()
	{
		if(appDelegate != null){
			String sendText = getShareString();
			appDelegate.shareToLineWithText(sendText);
		}
	}
	
	/**
	 * Same 500 ms delay on the calling thread's Looper as the other image share.
	 */
	public void delayShareToMail()
	{
        new Handler().postDelayed(new Runnable(){
            public void run() {
            	shareToMail();
            }
        }, 500);
	}
	
	/**
	 * The mail is sent only if the screenshot was captured and written to the file that
	 * sendPhotoMail attaches; a failed save sends nothing.
	 */
	public void shareToMail()
	{
		if(appDelegate != null && getScreenShot() == true)
		{
			sendPhotoMail();
		}
	}
	

	/**
	 * Assembles the chooser title from the TsuchinokoNattou string, the subject from
	 * getEmailTitleString and the body from getShareString, then attaches the image saved by
	 * getScreenShot.
	 */
	public void sendPhotoMail()
	{
		// intentTitle
		 String intentTitle = appDelegate.getResources().getString(R.string.TsuchinokoNattou);
		
		// emailTitle
		String emailTitleString = getEmailTitleString();
		
		// emailBody String
		String shareMailString = getShareString();
		
		// This directory and the file name below must stay identical to the ones getScreenShot
		// writes, or the attachment points to a file that does not exist.
		String filesPathString = "/data/data/" + appDelegate.getPackageName() + "/files";
		
		 String picfilename = "character_pic.png";
		 // Uri.fromFile gives a file: URI to the app's private files directory.
		 File file = new File(filesPathString + File.separator  +  picfilename );
		 Uri uri = Uri.fromFile(file);
		 
		 appDelegate.shareMailWithUriImage(intentTitle, emailTitleString, shareMailString, uri);
	}

	/**
	 * Returns an empty string unless the preferences hold a high score above 0 and a rank of 0 or
	 * more for stageIndex; otherwise it joins the app title, the player name, a possessive chosen
	 * by locale and the title label's current text.
	 */
	public String getEmailTitleString()
	{
		String shareString = "";
		
		// languageString
		String languageString = appDelegate.getLocaleLanguage();
		
		// These locals hide the fields of the same name, so the subject checks the stored rank
		// just read, not the field set by checkAndOopen.
		int stage_top_rank_high_score = 0;
		int stage_top_rank = -1;

		if(appDelegate != null){
			if(appDelegate.defaultSharedPreferences != null)
			{
				// Keys are built with stageIndex, so with the default -1 they read "stage_-1_..."
				// keys, and the title stays empty unless those hold values.
				stage_top_rank_high_score = appDelegate.defaultSharedPreferences.getInt("stage_" + stageIndex + "_top_rank_high_score", 0);
				stage_top_rank = appDelegate.defaultSharedPreferences.getInt("stage_" + stageIndex + "_top_rank", -1);
			}
		}
		// ハイスコアとランクがある
		if(stage_top_rank_high_score > 0 && stage_top_rank >= 0){
			// Locale codes map as: "ja-JP" uses "の", "zh-TW"/"zh-HK" and "zh-CN" use "的", and
			// every other code uses "'s ".
			if (languageString.equals("ja-JP")) {
				shareString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " " + appDelegate.getPlayerName() + "の" + titleLabel.labelString
						+ "！";
			} else if (languageString.equals("zh-TW")
					|| languageString.equals("zh-HK")) {
				shareString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " " + appDelegate.getPlayerName() + "的" + titleLabel.labelString
						+ "！";
			} else if (languageString.equals("zh-CN")) {
				shareString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " " + appDelegate.getPlayerName() + "的" + titleLabel.labelString
						+ "！";
			} else {
				shareString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " " + appDelegate.getPlayerName() + "'s " + titleLabel.labelString
						+ "！";
			}

		}
		
		return shareString;
	}

	/**
	 * Builds the share body from the title label text, player name, new and previous ranks and
	 * fixed links; empty unless a positive high score is stored for stageIndex and the
	 * stage_top_rank field is 0 or more.
	 */
	public String getShareString()
	{
		String shareString = "";
		
		// stageRank
		String stage_top_rank_String = "-";
		// One-based text for the new rank; the locale branches below add their own "位" or "第…名"
		// around it.
		if(stage_top_rank >= 0)
		{
			stage_top_rank_String = ""  + (stage_top_rank + 1);
		}
		
		// stage_top_rank_pre_String
		String stage_top_rank_pre_String = "-";
		// languageString
		String languageString = appDelegate.getLocaleLanguage();
		
		// The previous rank gets its locale suffix or prefix here: for pre 9, "ja-JP" gives "10位",
		// Chinese codes give "第10名" and others "10". With no previous rank it stays a bare "-".
		if(stage_top_rank_pre >= 0)
		{
			if (languageString.equals("ja-JP")) {
				stage_top_rank_pre_String = (stage_top_rank_pre + 1) + "位";
			} else if (languageString.equals("zh-TW")
					|| languageString.equals("zh-HK")) {
				stage_top_rank_pre_String = "第" + (stage_top_rank_pre + 1) + "名";
			} else if (languageString.equals("zh-CN")) {
				stage_top_rank_pre_String = "第" + (stage_top_rank_pre + 1) + "名";
			} else {
				stage_top_rank_pre_String = "" + (stage_top_rank_pre + 1);
			}
		}

		
		// Only the high score is read from preferences; both ranks come from the fields
		// checkAndOopen set, so the previous rank is the value before it was overwritten.
		int stage_top_rank_high_score = 0;

		if(appDelegate != null){
			if(appDelegate.defaultSharedPreferences != null)
			{
				stage_top_rank_high_score = appDelegate.defaultSharedPreferences.getInt("stage_" + stageIndex + "_top_rank_high_score", 0);
			}
		}
		// ハイスコアとランクがある
		if(stage_top_rank_high_score > 0 && stage_top_rank >= 0){
			// For "ja-JP", top 4 and pre 9 the rank lines read "5位" and "10位"; every branch
			// appends the same pair of store links.
			if (languageString.equals("ja-JP")) {
				shareString = titleLabel.labelString +"！\n\n名前：　　　　" + appDelegate.getPlayerName() + "\n最新ランク：　" + stage_top_rank_String + "位\n前回ランク：　" + stage_top_rank_pre_String
						+ "\n\n (Free App)\niOS:\nhttp://www.game-studio.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.game-studio.example/apps/tsuchinoko_nt_gp0.html";
			} else if (languageString.equals("zh-TW")
					|| languageString.equals("zh-HK")) {
				shareString = titleLabel.labelString +"！\n\n玩家：　　　" + appDelegate.getPlayerName() + "\n最新排名：　第" + stage_top_rank_String + "名\n上次排名：　" + stage_top_rank_pre_String
						+ "\n\n (Free App)\niOS:\nhttp://www.game-studio.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.game-studio.example/apps/tsuchinoko_nt_gp0.html";

			} else if (languageString.equals("zh-CN")) {
				shareString = titleLabel.labelString +"！\n\n玩家：　　　" + appDelegate.getPlayerName() + "\n最新排名：　第" + stage_top_rank_String + "名\n上次排名：　" + stage_top_rank_pre_String
						+ "\n\n (Free App)\niOS:\nhttp://www.game-studio.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.game-studio.example/apps/tsuchinoko_nt_gp0.html";
			} else {
				// The fallback branch serves any locale code not matched above, with English
				// labels and the bare numbers.
				shareString = titleLabel.labelString +"！\n\nName:　　　" + appDelegate.getPlayerName() + "\nNew Rank:　 " + stage_top_rank_String + "\nLast Rank: " + "　" + stage_top_rank_pre_String
						+ "\n\n (Free App)\niOS:\nhttp://www.game-studio.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.game-studio.example/apps/tsuchinoko_nt_gp0.html";
			}
		}
		
		// The text starts with titleLabel's current labelString, so it reflects the rise or drop
		// title last set by checkAndOopen.
		return shareString;
	}
	
	/**
	 * Captures the panel's rectangle on screen and saves it as a PNG under the app's files
	 * directory; returns the result of savePic, or false when no bitmap was returned.
	 */
	public boolean getScreenShot()
	{
		boolean successF = false;
		Bitmap shareBitmap =  null;

		// Both branches capture the same rectangle, so isRetina4 does not change the result.
		if(appDelegate.isRetina4 == false){
			float getScreenShotOffsetX = offsetX;
			float getScreenShotOffsetY = offsetY;
			float getScreenShotWidth = width;
			float getScreenShotHeight = height;

			shareBitmap = appDelegate.takeScreenShot(
					getScreenShotOffsetX, 
					getScreenShotOffsetY, 
					getScreenShotWidth, 
					getScreenShotHeight
					);
		}
		else
		{
			float getScreenShotOffsetX = offsetX;
			float getScreenShotOffsetY = offsetY;
			float getScreenShotWidth = width;
			float getScreenShotHeight = height;

			shareBitmap = appDelegate.takeScreenShot(
					getScreenShotOffsetX, 
					getScreenShotOffsetY, 
					getScreenShotWidth, 
					getScreenShotHeight
					);
		}
		
		if(shareBitmap != null)
		{
			String path = "/data/data/" + appDelegate.getPackageName() + "/files";
			String picfilename = "character_pic.png";
			// The path and file name must match sendPhotoMail, which attaches this same file.
			successF = appDelegate.savePic(shareBitmap, path, picfilename);
		}
		
		return successF;
	}

	/**
	 * メモリの解放
	 */
	public void onDestroy(){
		
		// Releases each button through its own onDestroy before dropping the reference; the null
		// checks let this run more than once.
		if(closeButton != null) 				{closeButton.onDestroy(); 				closeButton = null;				}
		
		if(mailButton != null) 							{mailButton.onDestroy(); 						mailButton = null;}
		if(lineButton != null) 							{lineButton.onDestroy(); 						lineButton = null;}
		if(facebookButton != null) 						{facebookButton.onDestroy(); 					facebookButton = null;}

		// Clears the image drawables so the views stop referencing the shared drawables held by
		// appDelegate.
		if(backImageView != null) 				{backImageView.setImageDrawable(null); 		backImageView = null;		}
		if(image0View != null) 				{image0View.setImageDrawable(null); 		image0View = null;		}
		
		// Detaches the inner panel layout and all buttons from this view.
		removeAllViews();
		
		// With these references gone, open(), clicked() and the share methods must not be called
		// on this instance again.
		mainMenuViewController = null;
		appDelegate = null;
	}
}
