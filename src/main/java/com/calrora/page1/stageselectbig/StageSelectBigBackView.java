/*
 * Builds and runs a scrollable level-select screen that draws onto a Canvas and handles raw
 * MotionEvents itself. The constructor scales every layout value by zoomRate once, refreshBitmap
 * loads two lock images from assets, and gameDraw paints the header, the back button, one cell per
 * entry of appDelegate.savesDictionary.scoreHistorysArrayList and a scroll bar. gameOnTouch
 * hit-tests a press, stores it in touchButtonIndex and posts doClick 200 ms later, while any move
 * past scrollCancelLimit clears that index so the click does nothing. offsetScrollY and
 * touchButtonIndex are shared between touch and draw, and onDestroy nulls appDelegate, after which
 * gameDraw draws nothing.
 */
package com.calrora.page1.stageselectbig;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.calrora.custom.MyDraw;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;
import com.calrora.tknattouunit.BigStageDictionary;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The field initializers are only starting values; the constructor reassigns most sizes and colors
 * from base numbers multiplied by zoomRate, so a layout change has to be made there to take
 * effect.
 */
public class StageSelectBigBackView
{
	//設定変数
	public float finalWidth = 0;
	public float finalHeight = 0;
	public float zoomRate = 1.0f;	//全体へのズーム率
	/**
	 * Alpha of a black rectangle that gameDraw paints over the whole screen last; values above 255
	 * are drawn as 255 and 0 or less skips it, and the constructor starts it at 255, so the screen
	 * stays covered until another caller lowers it.
	 */
	public int fadeFrontViewAlpha = 0;

	//タッチ用記録変数
	private short touchButtonIndex = -1;	//タッチ時点のボタンのインデックス
	/**
	 * Only the value 0, which the constructor sets, lets the back button be drawn and be
	 * hit-tested in gameOnTouch.
	 */
	private short backButtonStatus = -1;	//戻るボタンのステータス。0：表示・タッチ受付OK

	//タイトルラベル
	String titleLabelString = "";
	private float titleLabelFontSize = 30f;
	private int titleLabelColor0 = 0xFFFF9900;
	private float titleLabelStroke1Width = 3;
	private int titleLabelColor1 = 0xFFFFFFFF;
	private float titleLabelStroke2Width = 6;
	private int titleLabelColor2 = 0xFFBE6405;
	private float titleLabelOffsetX = 0f;
	private float titleLabelOffsetY = 0f;
	//戻るボタン（背景）
	public float backButtonWidth = 36f;
	public float backButtonHeight = 36f;
	public float backButtonOffsetX = 10f;
	public float backButtonOffsetY = 10f;
	public int backButtonColor0 = 0xFFFC8602;
	public float backButtonStrokeWidth1 = 2;
	public int backButtonColor1 = 0xE5FFFFF0;
	public float backButtonStrokeWidth2 = 2;
	public int backButtonColor2 = 0xFF8C644A;
	public float backButtonStrokeWidth3 = 0;
	public int backButtonColor3 = 0x00000000;
	public float backButtonRadius = 12f;

	//戻るボタンのタイトルラベル
	public String backButtonTitleLabelString = "";
	public float backButtonTitleLabelFontSize = 24f;
	public int backButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float backButtonTitleLabelStroke1Width = 4f;
	public int backButtonTitleLabelColor1 = 0xFF000000;
	public float backButtonTitleLabelStroke2Width = 0f;
	public int backButtonTitleLabelColor2 = 0x00000000;
	public float backButtonTitleLabelOffsetX = 0f;
	public float backButtonTitleLabelOffsetY = 0f;
	//ボタンの共通シャドウ
	public float buttonShadowOpacity = 2f;
	public float buttonShadowOffsetX = 0f;
	public float buttonShadowOffsetY = 1f;
	public int buttonShadowColor = 0xFF777777;
	//スクロールエリア背景
	public float scrollBackWidth = 320;
	public float scrollBackHeight = 375;
	public float scrollBackOffsetX = 0;
	public float scrollBackOffsetY = 55;
	public int scrollBackColor0 = 0xFFFFFFFF;
	public float scrollBackStrokeWidth1 = 2;
	public int scrollBackColor1 = 0xFFCCCCCC;
	//スクロール領域
	private float scrollViewOffsetX = 0;						//スクロール領域
	private float scrollViewOffsetY = 57;			//スクロール領域
	private float scrollViewFinalWidth = 320;			//スクロール領域
	private float scrollViewOriginHeight = 371;		//スクロール領域
	private float scrollViewFinalHeight = 726;			//スクロール領域
	private float scrollViewClipRectWidth = 0;
	private float scrollViewClipRectHeight = 0;
	/**
	 * Movement in pixels, per axis, between two touch samples beyond which a pending press is
	 * cancelled as a scroll (3 * zoomRate after construction).
	 */
	private float scrollCancelLimit = 3;						//スクロールの基準距離
	//スクロール増分
	private float offsetScrollYMax = 0;
	/**
	 * Current vertical scroll of the cell list in pixels, kept by ACTION_MOVE within 0 to
	 * offsetScrollYMax and read by gameDraw and the cell hit test.
	 */
	public float offsetScrollY = 0;
	//スクロールバー
	public float scrollBarOffsetX = 314;
	public float scrollBarOffsetY = 0;
	public float scrollBarWidth = 6;
	public float scrollBarHeight = 60;
	public float scrollBarRadius = 3;

	/**
	 * -9999 marks that no touch point has been recorded yet; every DOWN, UP and in-band MOVE
	 * overwrites both values.
	 */
	private float preScrollX = -9999;	//スクロールの基準座標
	private float preScrollY = -9999;	//スクロールの基準座標

	//大ステージセレクトCellの設定
	public float stageSelectBigCellOffsetX = 20;
	public float stageSelectBigCellOffsetY = 8;
	public float stageSelectBigCellSpaceY = 90;
	public float stageSelectBigCellWidth = 280;
	public float stageSelectBigCellHeight = 80;
	public int stageSelectBigCellColor0 = 0x00000000;
	public float stageSelectBigCellStrokeWidth1 = 2;
	public int stageSelectBigCellColor1 = 0x00000000;
	public float stageSelectBigCellStrokeWidth2 = 0;
	public int stageSelectBigCellColor2 = 0x00000000;
	public float stageSelectBigCellStrokeWidth3 = 0;
	public int stageSelectBigCellColor3 = 0x00000000;
	public float stageSelectBigCellRadius = 10;
	public float stageSelectBigCellShadowOpacity = 2;
	public float stageSelectBigCellShadowOffsetX = 0;
	public float stageSelectBigCellShadowOffsetY = 1;
	public int stageSelectBigCellShadowColor = 0x99000000;

	//Cellの番号ラベル
	String stageSelectBigCellTitleLabelString = "";
	private float stageSelectBigCellTitleLabelFontSize = 32f;
	private int stageSelectBigCellTitleLabelColor0 = 0xFFFFFFFF;
	private float stageSelectBigCellTitleLabelStroke1Width = 3;
	private int stageSelectBigCellTitleLabelColor1 = 0xFF000000;
	private float stageSelectBigCellTitleLabelStroke2Width = 0;
	private int stageSelectBigCellTitleLabelColor2 = 0x00000000;
	private float stageSelectBigCellTitleLabelOffsetX = 0f;
	private float stageSelectBigCellTitleLabelOffsetY = 0f;
	//Cellのクリア率背景
	public float stageSelectBigCellRateBackViewOffsetX = 91;
	public float stageSelectBigCellRateBackViewOffsetY = 43;
	public float stageSelectBigCellRateBackViewWidth = 178;
	public float stageSelectBigCellRateBackViewHeight = 26;
	public float stageSelectBigCellRateBackViewRadius = 14;
	public float stageSelectBigCellRateBackShadowOpacity = 4;
	public float stageSelectBigCellRateBackShadowOffsetX = 0;
	public float stageSelectBigCellRateBackShadowOffsetY = 1;
	public int stageSelectBigCellRateBackShadowColor = 0x99000000;
	//Cellのクリア率目盛
	public float stageSelectBigCellRateGaugeViewOffsetX = 90;
	public float stageSelectBigCellRateGaugeViewOffsetY = 42;
	public float stageSelectBigCellRateGaugeViewWidth = 180;
	public float stageSelectBigCellRateGaugeViewHeight = 28;
	public float stageSelectBigCellRateGaugeViewRadius = 14;
	private int stageSelectBigCellRateGaugeViewColor0 = 0x00000000;
	private float stageSelectBigCellRateGaugeViewStroke1Width = 2;
	private int stageSelectBigCellRateGaugeViewColor1 = 0x00000000;
	//Cellのクリア率前景
	public float stageSelectBigCellRateFrontViewOffsetX = 90;
	public float stageSelectBigCellRateFrontViewOffsetY = 42;
	public float stageSelectBigCellRateFrontViewWidth = 180;
	public float stageSelectBigCellRateFrontViewHeight = 28;
	public float stageSelectBigCellRateFrontViewRadius = 14;
	private float stageSelectBigCellRateFrontViewStroke1Width = 2;
	//Cellのクリア率ラベル
	String stageSelectBigCellRateLabelString = "";
	private float stageSelectBigCellRateLabelFontSize = 24f;
	private int stageSelectBigCellRateLabelColor0 = 0xFFFFFFFF;
	private float stageSelectBigCellRateLabelStroke1Width = 3;
	private int stageSelectBigCellRateLabelColor1 = 0xFF000000;
	private float stageSelectBigCellRateLabelStroke2Width = 5;
	private int stageSelectBigCellRateLabelColor2 = 0x88FFFFFF;
	private float stageSelectBigCellRateLabelOffsetX = 0f;
	private float stageSelectBigCellRateLabelOffsetY = 0f;
	//キャラクタイメージ
	public float characterSmallImageOffsetX = -5;
	public float characterSmallImageOffsetY  = -25;
	public float characterSmallImageWidth = 100;
	public float characterSmallImageHeight = 100;
	//ロック
	public float lockSmallImageOffsetX = 100;
	public float lockSmallImageOffsetY = 0;
	public float lockSmallImageWidth = 80;
	public float lockSmallImageHeight = 80;
	
	/**
	 * Receives the back and cell-selection callbacks from doClick; nulled by onDestroy so a
	 * delayed doClick after teardown calls nothing.
	 */
	private StageSelectBigViewController stageSelectBigViewController = null;
	
	//キャラクタロックマークBitmap
	public Bitmap character_locked_mark_Bitmap = null;
	//たまごロックマークBitmap
	public Bitmap egg_lock_Bitmap = null;

	Typeface titleLabelTypeface;
	Typeface backButtonTitleLabelTypeface;
	Typeface stageSelectBigCellTitleLabelTypeface;
	Typeface stageSelectBigCellRateLabelTypeface;

	private MyDraw myDraw = null;
	
	private AppDelegate appDelegate = null;


	public StageSelectBigBackView(
		float _finalwidth,
		float _finalheight,
		float _zoomrate,
		StageSelectBigViewController _stageSelectBigViewController,
		AppDelegate _appDelegate
	) {

		// The caller supplies the drawing size and zoomRate; every dimension below is a design
		// value times zoomRate, so with zoomRate 2 a 36 px button becomes 72 px.
		appDelegate = _appDelegate;
		stageSelectBigViewController = _stageSelectBigViewController;
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		fadeFrontViewAlpha = 255;
		touchButtonIndex = -1;
		backButtonStatus = 0;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

		
		//タイトルラベル
		titleLabelString = appDelegate.getResources().getString(R.string.SelectLevel);
		titleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		titleLabelFontSize = 30f * zoomRate;
		titleLabelColor0 = 0xFFFF9900;
		titleLabelStroke1Width = 3 * zoomRate;
		titleLabelColor1 = 0xFFFFFFFF;
		titleLabelStroke2Width = 6 * zoomRate;
		titleLabelColor2 = 0xFFBE6405;

		//位置を自動設定する
		paint.setTypeface(titleLabelTypeface);
		paint.setTextSize(titleLabelFontSize);
		// Centers the title horizontally: with finalWidth 320 and a measured text width of 120, x
		// = 160 - 60 = 100; y lifts a fixed line by 38% of the font size.
		titleLabelOffsetX = (finalWidth / 2.0f) - (paint.measureText(titleLabelString) / 2.0f);
		titleLabelOffsetY = (50 * zoomRate) - (titleLabelFontSize * 0.38f);

		//戻るボタン背景
		//座標など
		backButtonWidth = 36 * zoomRate;
		backButtonHeight = 36 * zoomRate;
		backButtonOffsetX = 10 * zoomRate;
		backButtonOffsetY = 10 * zoomRate;
			//共通色設定
		backButtonColor0 = 0xFFFC8602;
		backButtonStrokeWidth1 = 2 * zoomRate;
		backButtonColor1 = 0xE5FFFFF0;
		backButtonStrokeWidth2 = 2 * zoomRate;
		backButtonColor2 = 0xFF8C644A;
		backButtonStrokeWidth3 = 0 * zoomRate;
		backButtonColor3 = 0x00000000;
		backButtonRadius = 12 * zoomRate;

		//タイトルラベル
		backButtonTitleLabelString = "<";
		backButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		backButtonTitleLabelFontSize = 24f * zoomRate;
		backButtonTitleLabelColor0 = 0xFFFFFFFF;
		backButtonTitleLabelStroke1Width = 4 * zoomRate;
		backButtonTitleLabelColor1 = 0xFF000000;
		backButtonTitleLabelStroke2Width = 0;
		backButtonTitleLabelColor2 = 0x00000000;

		//位置を自動設定する
		paint.setTypeface(backButtonTitleLabelTypeface);
		paint.setTextSize(backButtonTitleLabelFontSize);
		// Centers the "<" glyph inside the button: x is the button's left edge plus half the space
		// left over after the measured glyph width, and y sits near the button's bottom raised by
		// 35% of the font size.
		backButtonTitleLabelOffsetX = backButtonOffsetX + ((backButtonWidth - paint.measureText(backButtonTitleLabelString)) / 2.0f);
		backButtonTitleLabelOffsetY = backButtonOffsetY + backButtonHeight - (backButtonTitleLabelFontSize * 0.35f);

		//シャドウ
		buttonShadowOpacity = 2 * zoomRate;
		buttonShadowOffsetX = 0 * zoomRate;
		buttonShadowOffsetY = 1 * zoomRate;
		buttonShadowColor = 0x99000000;

		//スクロールエリア
		scrollBackWidth = 320 * zoomRate;
		scrollBackHeight = 463 * zoomRate;	//縦固定
		if(!appDelegate.isRetina4){
			// When appDelegate.isRetina4 is false the background loses appDelegate.offset44 twice;
			// the scroll view height below gets the same reduction so the two stay aligned.
			scrollBackHeight -= appDelegate.offset44 * 2;
		}
		scrollBackOffsetX = 0 * zoomRate;
		scrollBackOffsetY = 55 * zoomRate;
		
		scrollBackColor0 = 0xFFFFFFFF;
		scrollBackStrokeWidth1 = 2 * zoomRate;
		scrollBackColor1 = 0xFFCCCCCC;

		//スクロール領域
		scrollViewOffsetX = 0 * zoomRate;
		scrollViewOffsetY = 57 * zoomRate;
		scrollViewFinalWidth = 320 * zoomRate;
		scrollViewOriginHeight = 459 * zoomRate;	//縦固定
		if(!appDelegate.isRetina4){
			scrollViewOriginHeight -= appDelegate.offset44 * 2;
		}
		scrollViewFinalHeight = 726 * zoomRate;
		// These hold the right and bottom edges, not sizes, because Canvas.clipRect takes left,
		// top, right, bottom.
		scrollViewClipRectWidth = scrollViewOffsetX + scrollViewFinalWidth;
		scrollViewClipRectHeight = scrollViewOffsetY + scrollViewOriginHeight;
		scrollCancelLimit = 3         * zoomRate;                       //スクロールの基準距離

		//スクロール増分
		offsetScrollYMax = scrollViewFinalHeight - scrollViewOriginHeight;
		offsetScrollY = 0 * zoomRate;
		
		//スクロールバー
		scrollBarOffsetX = 314 * zoomRate;
		scrollBarOffsetY = 0 * zoomRate;
		scrollBarWidth = 6 * zoomRate;
		// Bar length is the visible height times the visible fraction: 459 * 459 / 726 ≈ 290.2 px
		// at zoomRate 1.
		scrollBarHeight = scrollViewOriginHeight * (scrollViewOriginHeight / scrollViewFinalHeight);	//表示領域と全体の割合から求める
		scrollBarRadius = scrollBarWidth / 2.0f;
		
		//スクロールの基準座標
		setPreScrollPoint(
			-9999,
			-9999
		);

		//ステージセレクトボタン（Cell）共通
		stageSelectBigCellOffsetX = 20f * zoomRate;
		stageSelectBigCellOffsetY = 8f * zoomRate;
		stageSelectBigCellSpaceY = 90f * zoomRate;
		stageSelectBigCellWidth = 280f * zoomRate;
		stageSelectBigCellHeight = 80f * zoomRate;
		stageSelectBigCellColor0 = 0xFFFFFFF0;
		stageSelectBigCellStrokeWidth1 = 2 * zoomRate;
		stageSelectBigCellColor1 = 0x00000000;
		stageSelectBigCellStrokeWidth2 = 0 * zoomRate;
		stageSelectBigCellColor2 = 0x00000000;
		stageSelectBigCellStrokeWidth3 = 0 * zoomRate;
		stageSelectBigCellColor3 = 0x00000000;
		stageSelectBigCellRadius = 10f;
		stageSelectBigCellShadowOpacity = 3 * zoomRate;
		stageSelectBigCellShadowOffsetX = 1 * zoomRate;
		stageSelectBigCellShadowOffsetY = 1 * zoomRate;
		stageSelectBigCellShadowColor = 0x99000000;

		//Cellの番号ラベル
		stageSelectBigCellTitleLabelString = "";
		stageSelectBigCellTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		stageSelectBigCellTitleLabelFontSize = 32f * zoomRate;
		stageSelectBigCellTitleLabelColor0 = 0xFFFFFFFF;
		stageSelectBigCellTitleLabelStroke1Width = 3 * zoomRate;
		stageSelectBigCellTitleLabelColor1 = 0xFF000000;
		stageSelectBigCellTitleLabelStroke2Width = 0 * zoomRate;
		stageSelectBigCellTitleLabelColor2 = 0x00000000;

		//Cellの番号ラベルの位置（中心）
		stageSelectBigCellTitleLabelOffsetX = stageSelectBigCellOffsetX + (180 * zoomRate);
		// The cell title and rate label X values are center points 180 px (scaled) right of the
		// cell's left edge; gameDraw subtracts half the measured text width because the strings
		// change per cell.
		stageSelectBigCellTitleLabelOffsetY = (45 * zoomRate) - (stageSelectBigCellTitleLabelFontSize * 0.35f);

		//Cellのクリア率ラベル
		stageSelectBigCellRateLabelString = "";
		stageSelectBigCellRateLabelTypeface = appDelegate.typeface_FONTNAME_00;
		stageSelectBigCellRateLabelFontSize = 24f * zoomRate;
		stageSelectBigCellRateLabelColor0 = 0xFFFFFFFF;
		stageSelectBigCellRateLabelStroke1Width = 3 * zoomRate;
		stageSelectBigCellRateLabelColor1 = 0xFF000000;
		stageSelectBigCellRateLabelStroke2Width = 5 * zoomRate;
		stageSelectBigCellRateLabelColor2 = 0x88FFFFFF;

		//Cellのクリア率ラベルの位置（中心）
		stageSelectBigCellRateLabelOffsetX = stageSelectBigCellOffsetX + (180 * zoomRate);
		stageSelectBigCellRateLabelOffsetY = (70 * zoomRate) - (stageSelectBigCellRateLabelFontSize * 0.2f);

		stageSelectBigCellRateBackViewOffsetX = 91 * zoomRate;
		stageSelectBigCellRateBackViewOffsetY = 43 * zoomRate;
		stageSelectBigCellRateBackViewWidth = 178 * zoomRate;
		stageSelectBigCellRateBackViewHeight = 26 * zoomRate;
		stageSelectBigCellRateBackViewRadius = 14f * zoomRate;
		stageSelectBigCellRateBackShadowOpacity = 4 * zoomRate;
		stageSelectBigCellRateBackShadowOffsetX = 0 * zoomRate;
		stageSelectBigCellRateBackShadowOffsetY = 1 * zoomRate;
		stageSelectBigCellRateBackShadowColor = 0xCC000000;

		stageSelectBigCellRateGaugeViewOffsetX = 90            * zoomRate;
		stageSelectBigCellRateGaugeViewOffsetY = 42            * zoomRate;
		stageSelectBigCellRateGaugeViewWidth = 180            * zoomRate;
		stageSelectBigCellRateGaugeViewHeight = 28f            * zoomRate;
		stageSelectBigCellRateGaugeViewRadius = 14f            * zoomRate;
		stageSelectBigCellRateGaugeViewColor0 = 0x00000000;
		stageSelectBigCellRateGaugeViewStroke1Width = 2        * zoomRate;
		stageSelectBigCellRateGaugeViewColor1 = 0xCCFFFFFF;

		stageSelectBigCellRateFrontViewOffsetX = 90            * zoomRate;
		stageSelectBigCellRateFrontViewOffsetY = 42            * zoomRate;
		stageSelectBigCellRateFrontViewWidth = 180            * zoomRate;
		stageSelectBigCellRateFrontViewHeight = 28            * zoomRate;
		stageSelectBigCellRateFrontViewRadius = 14f            * zoomRate;
		stageSelectBigCellRateFrontViewStroke1Width = 2f        * zoomRate;

		//キャラクタイメージ
		characterSmallImageOffsetX = -5        * zoomRate;
		characterSmallImageOffsetY = -25    * zoomRate;
		characterSmallImageWidth = 100        * zoomRate;
		characterSmallImageHeight = 100    * zoomRate;
		
		//ロック
		lockSmallImageOffsetX = 100                * zoomRate;
		lockSmallImageOffsetY = 0            * zoomRate;
		lockSmallImageWidth = 80                * zoomRate;
		lockSmallImageHeight = 80            * zoomRate;

		myDraw = new MyDraw();
		
		return;
	}

	/**
	 * Recycles each lock bitmap that is not already recycled and drops the reference, so a second
	 * call finds nulls and does nothing.
	 */
	public void clearBitmap(){
		if(character_locked_mark_Bitmap != null){
			if(!character_locked_mark_Bitmap.isRecycled()) {
				character_locked_mark_Bitmap.recycle();
			}
			character_locked_mark_Bitmap = null;
		}
		if(egg_lock_Bitmap != null){
			if(!egg_lock_Bitmap.isRecycled()) {
				egg_lock_Bitmap.recycle();
			}
			egg_lock_Bitmap = null;
		}
		return;
	}

	/**
	 * Frees the old bitmaps first, then decodes each PNG in two passes; an IOException leaves that
	 * bitmap null, which gameDraw treats as "draw no lock mark".
	 */
	public void refreshBitmap(){
		clearBitmap();

		if(appDelegate != null) {
			final AssetManager as = appDelegate.getAssets();
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// The first options object only reads the image size; the second one decodes pixels
			// using the sample size derived from that size.
			options.inJustDecodeBounds = true;
			final BitmapFactory.Options loadOptions = new BitmapFactory.Options();
			loadOptions.inJustDecodeBounds = false;
			loadOptions.inPurgeable = true;
			loadOptions.inInputShareable = true;
			InputStream is;
			int scale;
			try {
				is = as.open("png/MainGame/character_locked_mark.png");
				BitmapFactory.decodeStream(new BufferedInputStream(is), null, options);
				// appDelegate.getBitmapScale turns the image's natural width and the screen width
				// into the inSampleSize used for the real decode.
				scale = appDelegate.getBitmapScale(options.outWidth, finalWidth);
				loadOptions.inSampleSize = scale;
				// The bounds pass has consumed the stream, so the file is reopened before decoding
				// the pixels.
				is.close();
				is = as.open("png/MainGame/character_locked_mark.png");
				character_locked_mark_Bitmap = BitmapFactory.decodeStream(is, null, loadOptions);
				is.close();
			} catch (IOException e) {
			}

			// Same two-pass load for the egg lock image; it reuses loadOptions, so inSampleSize is
			// overwritten with this image's scale.
			try {
				is = as.open("png/MainGame/egg_lock.png");
				BitmapFactory.decodeStream(new BufferedInputStream(is), null, options);
				scale = appDelegate.getBitmapScale(options.outWidth, finalWidth);
				loadOptions.inSampleSize = scale;
				is.close();
				is = as.open("png/MainGame/egg_lock.png");
				egg_lock_Bitmap = BitmapFactory.decodeStream(is, null, loadOptions);
				is.close();
			} catch (IOException e) {
			}
		}
		return;
	}

	//タップ判定処理
	public boolean gameOnTouch(MotionEvent event) {
		// Returns true when a press lands on an active target or a move scrolls the list; the
		// actual action runs later in doClick so that a following move can still cancel it.
		boolean result = false;
		boolean clickOk = false;
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// UP only records the point; it neither clicks nor cancels, since the click is already
			// scheduled from DOWN.
			setPreScrollPoint(event.getX(), event.getY());
		} else if(event.getAction() == MotionEvent.ACTION_DOWN) {
			setPreScrollPoint(event.getX(), event.getY());
			// A new press first drops any earlier pending selection, so only the latest target can
			// be clicked.
			unclickAllButton();

			//ステージセレクトのチェック
			if(event.getY() < scrollBackOffsetY) {
				//背景範囲外
				if(backButtonStatus == 0) {
					//戻るボタン
					result = (event.getY() > backButtonOffsetY) && (event.getY() < (backButtonOffsetY + backButtonHeight)) && (event.getX() > backButtonOffsetX) && (event.getX() < (backButtonOffsetX + backButtonWidth));
					// The back button uses the sentinel 1000 in touchButtonIndex so doClick can
					// tell it apart from cell indices, which start at 0.
					if(result) {
						//押したけどまだクリックさせない
						touchButtonIndex = 1000;
						clickOk = true;
					}
				}
			} else if(event.getY() < (scrollBackOffsetY + scrollBackHeight)) {
				//背景範囲内。スクロールエリアのチェック

				//スクロールエリア
				if( (event.getX() > stageSelectBigCellOffsetX) && (event.getX() < (stageSelectBigCellOffsetX + stageSelectBigCellWidth))) {
					// Converts the touch to list coordinates and divides by the row pitch: y 200,
					// offsetScrollY 0, scrollViewOffsetY 57 gives 143 / 90 = 1.58, truncated to
					// cell 1.
					short cellIndex = (short)((float)(event.getY() + offsetScrollY - scrollViewOffsetY) / stageSelectBigCellSpaceY);
					float checkY = (event.getY() + offsetScrollY - scrollViewOffsetY) - (stageSelectBigCellSpaceY * cellIndex);
					Log.d("FarmListScrollLayout", "event.getY():" + event.getY());
					Log.d("FarmListScrollLayout", "checkOffsetY:" + checkY);
					// checkY is the position inside the row; for the example above 143 - 90 = 53
					// lies between 8 and 88, so the touch is on cell 1, while touches in the 10 px
					// gap between rows are ignored; a negative list position truncates to index 0
					// but leaves checkY negative, so it fails here.
					if( (checkY > stageSelectBigCellOffsetY) && (checkY < (stageSelectBigCellOffsetY + stageSelectBigCellHeight))) {
						//セル内に入っている
						Log.d("FarmListScrollLayout", "buttonIndex:" + (int) cellIndex);
						//押した先のステージ状況を見て、準備ができているか
						BigStageDictionary tempHistory = null;
						if(appDelegate != null){
							if(appDelegate.savesDictionary != null){
								if(appDelegate.savesDictionary.scoreHistorysArrayList != null){
									// Guards against rows below the last entry, since the list
									// area is taller than the number of saved stages may fill.
									if((cellIndex >= 0) && (cellIndex < appDelegate.savesDictionary.scoreHistorysArrayList.size())){
										tempHistory = appDelegate.savesDictionary.scoreHistorysArrayList.get(cellIndex);
									}
								}
							}
						}
						if( (tempHistory != null) ) {
							// A negative clear rate marks a locked stage, the same test gameDraw
							// uses to draw the lock, so locked cells never become pending clicks.
							result = (tempHistory.getClearRate() >= 0);
							if(result) {
								//押したけどまだクリックさせない
								touchButtonIndex = (short)cellIndex;
								clickOk = true;
							}
						}
					}
				}
			}
			if(clickOk) {
				// new Handler() binds to the calling thread's Looper, so doClick runs on that
				// thread 200 ms later; by then a scroll may have reset touchButtonIndex to -1.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//スクロールでキャンセルされていなければクリック処理
						doClick();
					}
				}, 200);
			}
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			// Only moves inside the background band scroll; moves above or below it change nothing
			// and return false.
			if( (event.getY() >= scrollBackOffsetY) && (event.getY() < (scrollBackOffsetY + scrollBackHeight)) ) {
				//背景範囲内
				float addOffScrollY = preScrollY - event.getY();
				// The list follows the finger: preScrollY 300 and event Y 280 add 20 px to
				// offsetScrollY, which is then clamped to 0..offsetScrollYMax.
				offsetScrollY += addOffScrollY;
				if(offsetScrollY < 0) {
					offsetScrollY = 0;
				} else if(offsetScrollY > offsetScrollYMax) {
					offsetScrollY = offsetScrollYMax;
				}
				//スクロールしたらクリックをキャンセルさせる
				float subScrollY = 0;
				if(getPreScrollY() != event.getY()) {
					subScrollY = Math.abs(getPreScrollY() - event.getY());
				}
				// Y is tested first and X only when Y stayed within the limit; movement beyond
				// scrollCancelLimit on either axis since the last sample cancels the pending
				// click.
				if(subScrollY > scrollCancelLimit) {
					//スクロールしたのでクリック許可しない
					unclickAllButton();
				} else {
					float subScrollX = 0;
					if(getPreScrollX() != event.getX()) {
						subScrollX = Math.abs(getPreScrollX() - event.getX());
					}
					if(subScrollX > scrollCancelLimit) {
						//スクロールしたのでクリック許可しない
						unclickAllButton();
					}
				}
				// The reference point advances on every move, so the cancel test compares
				// consecutive samples rather than distance from the initial press.
				setPreScrollPoint(event.getX(), event.getY());
				result = true;
			}
		}
		return result;
	}

	//ボタンなど押した情報を破棄する
	public void unclickAllButton(){
		// -1 matches neither the back-button sentinel nor any cell, so a scheduled doClick then
		// does nothing and gameDraw shows no press overlay.
		touchButtonIndex = -1;
		return;
	}

	public void setPreScrollPoint(float _preScrollX, float _preScrollY) {
		preScrollX = _preScrollX;
		preScrollY = _preScrollY;
		return;
	}

	public float getPreScrollX() {
		return preScrollX;
	}
	
	public float getPreScrollY() {
		return preScrollY;
	}

	/**
	 * Runs from the delayed Runnable; acts on whatever touchButtonIndex holds at that moment, then
	 * clears it so the press overlay disappears.
	 */
	public void doClick() {
		//タッチ入力後にhandlerから呼ばれるクリック処理

		if(touchButtonIndex == 1000) {
			if(stageSelectBigViewController != null) {
				stageSelectBigViewController.backToMainMenuFromStageSelectBig();
			}
		} else {
			if (appDelegate != null) {
				if (appDelegate.savesDictionary != null) {
					if (appDelegate.savesDictionary.scoreHistorysArrayList != null) {
						// The index is checked against the list again because the list may have
						// changed in the 200 ms since the press; -1 from a cancelled press fails
						// here.
						if ((touchButtonIndex >= 0) && (touchButtonIndex < appDelegate.savesDictionary.scoreHistorysArrayList.size())) {
							if(stageSelectBigViewController != null) {
								stageSelectBigViewController.readyGoToStageSelectSmallViewController(touchButtonIndex);
							}
						}
					}
				}
			}
		}
		// Cleared on every path so one press can trigger at most one action.
		unclickAllButton();
		return;
	}


	/**
	 * Paints back to front: clear, background fill, title, back button, scroll background, clipped
	 * cells, scroll bar, then the fade overlay; with appDelegate null nothing is drawn.
	 */
	public void gameDraw(Canvas canvas) {
		if(appDelegate != null) {

			// PorterDuff CLEAR wipes the canvas to fully transparent before the opaque background
			// is painted.
			canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

			Paint paint = new Paint();
			paint.setColor(0xFFFFF7BC);
			canvas.drawRect(0,0, finalWidth, finalHeight, paint);


			//タイトル文字（LEVELセレクト）
			MyDraw.drawStrokeText(
				canvas,
				titleLabelOffsetX,
				titleLabelOffsetY,
				titleLabelTypeface,
				titleLabelString,
				titleLabelFontSize,
				titleLabelColor0,
				titleLabelStroke1Width,
				titleLabelColor1,
				titleLabelStroke2Width,
				titleLabelColor2
			);

			//戻るボタン

			//背景含めたボタン
			if(backButtonStatus == 0) {
				
				// Drawn only while backButtonStatus is 0, the same condition that enables its hit
				// test in gameOnTouch.
				MyDraw.drawStrokeRectWithShadow(
					canvas,
					backButtonOffsetX,
					backButtonOffsetY,
					backButtonWidth,
					backButtonHeight,
					backButtonColor0,
					backButtonStrokeWidth1,
					backButtonColor1,
					backButtonStrokeWidth2,
					backButtonColor2,
					backButtonStrokeWidth3,
					backButtonColor3,
					backButtonRadius,
					buttonShadowOpacity,
					buttonShadowOffsetX,
					buttonShadowOffsetY,
					buttonShadowColor
				);

				MyDraw.drawStrokeText(
					canvas,
					backButtonTitleLabelOffsetX,
					backButtonTitleLabelOffsetY,
					backButtonTitleLabelTypeface,
					backButtonTitleLabelString,
					backButtonTitleLabelFontSize,
					backButtonTitleLabelColor0,
					backButtonTitleLabelStroke1Width,
					backButtonTitleLabelColor1,
					backButtonTitleLabelStroke2Width,
					backButtonTitleLabelColor2
				);
				// A translucent dark rectangle over the button shows the pending press until
				// doClick or a scroll clears it.
				if(touchButtonIndex == 1000) {
					MyDraw.drawStrokeRect(
						canvas,
						backButtonOffsetX,
						backButtonOffsetY,
						backButtonWidth,
						backButtonHeight,
						0x55000000,
						0,
						0,
						0,
						0,
						0,
						0,
						backButtonRadius
					);
				}
			}

			//スクロールエリア背景
			MyDraw.drawStrokeRect(
				canvas,
				scrollBackOffsetX,
				scrollBackOffsetY,
				scrollBackWidth,
				scrollBackHeight,
				scrollBackColor0,
				scrollBackStrokeWidth1,
				scrollBackColor1,
				0,
				0,
				0,
				0,
				0

			);
			//ステージセルの表示
			canvas.save();
			// Limits cell drawing to the scroll view so scrolled rows cannot cover the header or
			// the area below the list.
			canvas.clipRect(
				scrollViewOffsetX,
				scrollViewOffsetY,
				scrollViewClipRectWidth,
				scrollViewClipRectHeight
			);

			if(appDelegate != null) {
				if( (appDelegate.savesDictionary != null) ) {
					if( (appDelegate.savesDictionary.scoreHistorysArrayList != null)) {
						//画面から見えないセルは描画しない
						int drawBoxIndexMin = (int)(offsetScrollY / stageSelectBigCellSpaceY);
						// First row to draw is the one at the scroll offset, kept within
						// 0..size-1; for an empty list it becomes -1 and then 0, and the loop does
						// not run.
						if(drawBoxIndexMin >= appDelegate.savesDictionary.scoreHistorysArrayList.size()) {
							drawBoxIndexMin = appDelegate.savesDictionary.scoreHistorysArrayList.size() - 1;
						}
						if(drawBoxIndexMin < 0) {
							drawBoxIndexMin = 0;
						}
						// Draws six rows (five when isRetina4 is false) starting at the first
						// visible one, capped at the list size; with offsetScrollY 200 and pitch
						// 90, rows 2 to 7 are drawn.
						int drawBoxIndexMax = drawBoxIndexMin + 6;
						if(!appDelegate.isRetina4){
							drawBoxIndexMax--;
						}
						if(drawBoxIndexMax < 0) {
							drawBoxIndexMax = 0;
						} else if (drawBoxIndexMax > appDelegate.savesDictionary.scoreHistorysArrayList.size()) {
							drawBoxIndexMax = appDelegate.savesDictionary.scoreHistorysArrayList.size();
						}

						// Top of row 0 on screen; each row adds index * pitch, so scrolling 90 px
						// moves every row up by exactly one row.
						float offsetY = scrollViewOffsetY - offsetScrollY + stageSelectBigCellOffsetY;
						for (int buttonIndex = drawBoxIndexMin; buttonIndex < drawBoxIndexMax; buttonIndex++) {
							//セルの描画
							BigStageDictionary tempHistory = null;
							if(buttonIndex < appDelegate.savesDictionary.scoreHistorysArrayList.size()){
								tempHistory = appDelegate.savesDictionary.scoreHistorysArrayList.get(buttonIndex);
							}
							if(tempHistory != null) {
								// Negative rate means locked; other values are used as a 0..1
								// fraction for the gauge and the percent text.
								float rate = tempHistory.getClearRate();
								//未解放ならロック表示
								if(rate < 0) {

									// These cell color fields are shared and rewritten per row, so
									// each branch sets them before drawing to avoid carrying a
									// previous row's colors over.
									stageSelectBigCellColor0 = 0xFFA2A2A2;
									stageSelectBigCellColor1 = 0xFFCECECE;

									float offsetForButton = stageSelectBigCellSpaceY * buttonIndex;
									float cellOffsetY = offsetY + offsetForButton;

									MyDraw.drawStrokeRectWithShadow(
											canvas,
											stageSelectBigCellOffsetX,
											cellOffsetY,
											stageSelectBigCellWidth,
											stageSelectBigCellHeight,
											stageSelectBigCellColor0,
											stageSelectBigCellStrokeWidth1,
											stageSelectBigCellColor1,
											0.1f,
											0xFFFFFFFF,
											0,
											0,
											stageSelectBigCellRadius,
											stageSelectBigCellShadowOpacity,
											stageSelectBigCellShadowOffsetX,
											stageSelectBigCellShadowOffsetY,
											stageSelectBigCellShadowColor
									);


									//ロックマーク
									if(egg_lock_Bitmap != null){
										int dstLeft = (int)(stageSelectBigCellOffsetX + lockSmallImageOffsetX);
										int dstTop = (int)(lockSmallImageOffsetY + cellOffsetY);

										// Reuses the background paint with about 60% opacity for
										// the lock image; the fade overlay later resets the color
										// and alpha before using it.
										paint.setAlpha(153);	//60%
										canvas.drawBitmap(
											egg_lock_Bitmap,
											new Rect(0,0,egg_lock_Bitmap.getWidth(),egg_lock_Bitmap.getHeight()),
											new Rect(dstLeft, dstTop, (int)(dstLeft + lockSmallImageWidth), (int)(dstTop + lockSmallImageHeight)),
											paint
										);
									}

								} else {
									//クリア率バーを描画

									stageSelectBigCellColor0 = 0xFFFFFFF0;
									// Unlocked rows reset the border and gauge colors first, so
									// rows with index 8 or higher, which match no case below, keep
									// these defaults.
									stageSelectBigCellColor1 = 0x00000000;
									stageSelectBigCellRateGaugeViewColor0 = 0x00000000;

									//インデックスで設定
									if (buttonIndex == 0) {
										stageSelectBigCellColor1 = 0x99FECA4C;
										stageSelectBigCellRateGaugeViewColor0 = 0xFFE9AE46;
									} else if (buttonIndex == 1) {
										stageSelectBigCellColor1 = 0xFF90D2FF;
										stageSelectBigCellRateGaugeViewColor0 = 0xFF2D35E9;
									} else if (buttonIndex == 2) {
										stageSelectBigCellColor1 = 0x99FF331E;
										stageSelectBigCellRateGaugeViewColor0 = 0xFFFF2121;
									} else if (buttonIndex == 3) {
										stageSelectBigCellColor1 = 0x99F88CC7;
										stageSelectBigCellRateGaugeViewColor0 = 0xFFF271A6;
									} else if (buttonIndex == 4) {
										stageSelectBigCellColor1 = 0x99F88046;
										stageSelectBigCellRateGaugeViewColor0 = 0xFFF86924;
									} else if (buttonIndex == 5) {
										stageSelectBigCellColor1 = 0x99008F00;
										stageSelectBigCellRateGaugeViewColor0 = 0xFF6AA256;
									} else if (buttonIndex == 6) {
										stageSelectBigCellColor1 = 0x99B64DB2;
										stageSelectBigCellRateGaugeViewColor0 = 0xFFA13DA1;
									} else if (buttonIndex == 7) {
										stageSelectBigCellColor1 = 0x993C3C3C;
										stageSelectBigCellRateGaugeViewColor0 = 0xFF5B5B5B;
									}

									float offsetForButton = stageSelectBigCellSpaceY * buttonIndex;

									//背景描画
									MyDraw.drawStrokeRectWithShadow(
										canvas,
										stageSelectBigCellOffsetX,
										offsetY + offsetForButton,
										stageSelectBigCellWidth,
										stageSelectBigCellHeight,
										stageSelectBigCellColor0,
										stageSelectBigCellStrokeWidth1,
										stageSelectBigCellColor1,
										0.1f,
										0xFFFFFFFF,
										0,
										0,
										stageSelectBigCellRadius,
										stageSelectBigCellShadowOpacity,
										stageSelectBigCellShadowOffsetX,
										stageSelectBigCellShadowOffsetY,
										stageSelectBigCellShadowColor
									);

									//文字幅計測用
									Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

									//ステージNo.文字描画
									stageSelectBigCellTitleLabelString = "" + appDelegate.getResources().getString(R.string.Level) + " " + (buttonIndex + 1);
									// A fresh paint measures the per-row title so it can be
									// centered on stageSelectBigCellTitleLabelOffsetX.
									textPaint.setTypeface(stageSelectBigCellTitleLabelTypeface);
									textPaint.setTextSize(stageSelectBigCellTitleLabelFontSize);
									// For a measured width of 100 px and a center at 200 px, the
									// label starts at x = 150.
									float labelOffsetX = stageSelectBigCellTitleLabelOffsetX - (textPaint.measureText(stageSelectBigCellTitleLabelString) / 2.0f);
									float labelOffsetY = offsetY + offsetForButton + stageSelectBigCellTitleLabelOffsetY;
									MyDraw.drawStrokeText(
										canvas,
										labelOffsetX,
										labelOffsetY,
										stageSelectBigCellTitleLabelTypeface,
										stageSelectBigCellTitleLabelString,
										stageSelectBigCellTitleLabelFontSize,
										stageSelectBigCellTitleLabelColor0,
										stageSelectBigCellTitleLabelStroke1Width,
										stageSelectBigCellTitleLabelColor1,
										stageSelectBigCellTitleLabelStroke2Width,
										stageSelectBigCellTitleLabelColor2
									);

									//(シャドウ)(パーセンテージ用枠)
									
									MyDraw.drawStrokeRectWithShadow(
										canvas,
										stageSelectBigCellRateBackViewOffsetX + stageSelectBigCellOffsetX,
										offsetY + offsetForButton + stageSelectBigCellRateBackViewOffsetY,
										stageSelectBigCellRateBackViewWidth,
										stageSelectBigCellRateBackViewHeight,
										0xFF000000,
										0.0f,
										0,
										0.0f,
										0,
										0.0f,
										0,
										stageSelectBigCellRateBackViewRadius,
										stageSelectBigCellRateBackShadowOpacity,
										stageSelectBigCellRateBackShadowOffsetX,
										stageSelectBigCellRateBackShadowOffsetY,
										stageSelectBigCellRateBackShadowColor
									);


									//パーセンテージ目盛（角丸枠でクリップ）
									canvas.save();
									// The rounded rectangle of the gauge frame becomes the clip,
									// so the shifted gauge below shows only inside the rounded
									// track.
									Path tempPath = new Path();
									tempPath.addRoundRect(
											new RectF(stageSelectBigCellRateFrontViewOffsetX + stageSelectBigCellOffsetX,
													offsetY + offsetForButton + stageSelectBigCellRateFrontViewOffsetY, stageSelectBigCellRateFrontViewOffsetX + stageSelectBigCellOffsetX + stageSelectBigCellRateFrontViewWidth,
													offsetY + offsetForButton + stageSelectBigCellRateFrontViewOffsetY + stageSelectBigCellRateFrontViewHeight
											),
											stageSelectBigCellRateBackViewRadius,
											stageSelectBigCellRateBackViewRadius,
											Path.Direction.CW
									);
									tempPath.close();
									canvas.clipPath(tempPath);


									//クリア率に応じて左へずらした目盛
									float amari = stageSelectBigCellRateGaugeViewWidth * (1.0f - rate);
									// The full-width gauge is shifted left by (1 - rate) of its
									// width: rate 0.25 with width 180 shifts it 135 px, leaving 45
									// px, a quarter of the track, visible through the clip.
									MyDraw.drawStrokeRect(
											canvas,
											stageSelectBigCellOffsetX + stageSelectBigCellRateGaugeViewOffsetX - amari,
											offsetY + offsetForButton + stageSelectBigCellRateGaugeViewOffsetY,
											stageSelectBigCellRateGaugeViewWidth,
											stageSelectBigCellRateGaugeViewHeight,
											stageSelectBigCellRateGaugeViewColor0,
											stageSelectBigCellRateGaugeViewStroke1Width,
											stageSelectBigCellRateGaugeViewColor1,
											0.1f,
											stageSelectBigCellRateGaugeViewColor0,
											0,
											0,
											stageSelectBigCellRateGaugeViewRadius

									);
									// Ends the gauge clip, returning to the scroll-view clip so
									// the white outline and text that follow are not cut by the
									// rounded track.
									canvas.restore();


									//枠だけを描画
									myDraw.drawOnly2StrokeRect(
										canvas,
										stageSelectBigCellRateFrontViewOffsetX + stageSelectBigCellOffsetX,
										offsetY + offsetForButton + stageSelectBigCellRateFrontViewOffsetY,
										stageSelectBigCellRateFrontViewWidth,
										stageSelectBigCellRateFrontViewHeight,
										0x00000000,
										stageSelectBigCellRateFrontViewStroke1Width,
										0xFFFFFFFF,
										0,
										0,
										0,
										0,
										stageSelectBigCellRateBackViewRadius
									);


									//パーセントテキスト描画
									int perNum = (int)(rate * 100);
									// The truncated percentage is kept within 0..100 for the
									// label, so rate 0.756 shows "75 %" and values above 1 show
									// "100 %".
									if(perNum < 0){
										perNum = 0;
									} else if(perNum > 100){
										perNum = 100;
									}
									stageSelectBigCellRateLabelString = "" + perNum + " %";
									textPaint.setTypeface(stageSelectBigCellRateLabelTypeface);
									textPaint.setTextSize(stageSelectBigCellRateLabelFontSize);
									float rateLabelOffsetX = stageSelectBigCellRateLabelOffsetX - (textPaint.measureText(stageSelectBigCellRateLabelString) / 2.0f);
									float rateLabelOffsetY = offsetY + offsetForButton + stageSelectBigCellRateLabelOffsetY;
									MyDraw.drawStrokeText(
										canvas,
										rateLabelOffsetX,
										rateLabelOffsetY,
										stageSelectBigCellRateLabelTypeface,
										stageSelectBigCellRateLabelString,
										stageSelectBigCellRateLabelFontSize,
										stageSelectBigCellRateLabelColor0,
										stageSelectBigCellRateLabelStroke1Width,
										stageSelectBigCellRateLabelColor1,
										stageSelectBigCellRateLabelStroke2Width,
										stageSelectBigCellRateLabelColor2

									);


									// Same translucent press overlay as the back button, drawn
									// only on the unlocked row whose index is pending.
									if(touchButtonIndex == buttonIndex) {
										MyDraw.drawStrokeRect(
											canvas,
											stageSelectBigCellOffsetX,
											offsetY + offsetForButton,
											stageSelectBigCellWidth,
											stageSelectBigCellHeight,
											0x55000000,
											0,
											0,
											0,
											0,
											0,
											0,
											stageSelectBigCellRadius
										);
									}

								}
							}
						}
					}
				}
			}
			// Pairs with the save before the scroll-view clip, so the scroll bar and fade overlay
			// can paint outside the list area.
			canvas.restore();

			//スクロールバーの描画
			scrollBarOffsetY = scrollViewOffsetY + (scrollBarHeight * offsetScrollY / scrollViewOriginHeight);	//スクロールビューの割合 * できるy範囲 = 現在の位置
			// Bar top moves in proportion to the scroll offset; because barHeight / originHeight
			// equals originHeight / finalHeight, at the maximum scroll of 267 the top is 57 +
			// 290.2 * 267 / 459 ≈ 225.8 and the bottom lands exactly at 516, the scroll view's
			// bottom edge.
			MyDraw.drawStrokeRect(
				canvas,
				scrollBarOffsetX,
				scrollBarOffsetY,
				scrollBarWidth,
				scrollBarHeight,
				0x66000000,
				0,
				0,
				0,
				0,
				0,
				0,
				scrollBarRadius
			);

			// The overlay is drawn last, over everything including the scroll bar, with its alpha
			// capped at 255.
			if(fadeFrontViewAlpha > 0){
				paint.setColor(0xFF000000);
				if(fadeFrontViewAlpha > 255){
					paint.setAlpha(255);
				} else {
					paint.setAlpha(fadeFrontViewAlpha);
				}
				canvas.drawRect(0,0, finalWidth, finalHeight, paint);
			}
		}
		return;
	}
	
	/**
	 * Releases the bitmaps and references; afterwards gameDraw draws nothing and a doClick still
	 * pending from the Handler finds a null controller and does nothing.
	 */
	public void onDestroy() {
		clearBitmap();
		myDraw = null;
		stageSelectBigViewController = null;
		appDelegate = null;
		return;
	}
}
