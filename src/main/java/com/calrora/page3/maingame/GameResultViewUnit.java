/*
 * Builds and fills a game result panel. The constructor lays out a background image, a title, rank
 * message, score, hit count, a character image and a hidden new-record stamp, each placed at fixed
 * design coordinates multiplied by zoomRate. setWithStageIndex fills the labels for one result and
 * plays a sound chosen by rank. For rank 0 it also schedules doNewRecordStamp on a handler, which
 * reveals the stamp three seconds later. refreshDrawable and clearDrawable load and release the
 * background bitmap from app assets, and onDestroy tears everything down, so it must be the last
 * call made on the panel.
 */
package com.calrora.page3.maingame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.calrora.custom.CustomImageView;
import com.calrora.custom.CustomStrokeLabel;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class GameResultViewUnit extends FrameLayout {
	private AppDelegate appDelegate;
	private MainGameBackView mainGameBackView;
	public float finalWidth = 0f;
	public float finalHeight = 0f;
	/**
	 * Scale factor applied to every fixed design coordinate below; for example a top margin of 21
	 * with zoomRate 2 becomes 42 pixels, and each product is truncated to int separately.
	 */
	public float zoomRate = 1f;
	public float offsetX = 0f;
	public float offsetY = 0f;
	public float width = 0f;
	public float height = 0f;
	
	/**
	 * Geometry of the inner background layout, copied from the panel's offset and size in the
	 * constructor.
	 */
	public float backViewOffsetX = 0f;
	public float backViewOffsetY = 0f;
	public float backViewWidth = 0f;
	public float backViewHeight = 0f;
	/**
	 * These are in this view's own coordinates, not the inner layout's, because the stamp is added
	 * directly to this view; so they include backViewOffsetX and backViewOffsetY.
	 */
	public float newRecordLabelOffsetX = 0f;
	public float newRecordLabelOffsetY = 0f;
	public float newRecordLabelWidth = 0f;
	public float newRecordLabelHeight = 0f;
	
	private ImageView backImageView = null;
	
	public CustomStrokeLabel titleLabel = null;
	
	public ImageView leftImageView = null;
	public CustomStrokeLabel rankMessageLabel = null;
	public CustomStrokeLabel scoreLabel = null;
	public CustomStrokeLabel trappedLabel = null;
	public CustomStrokeLabel newRecordLabel = null;
	
	/**
	 * Null until refreshDrawable decodes the asset, and null again after clearDrawable or a failed
	 * load.
	 */
	public Drawable result_bg_Drawable = null;
	
	// The new-record stamp waits on this handler, so a newer result or onDestroy can cancel it.
	private final Handler newRecordHandler = new Handler();
	/**
	 * A single Runnable instance is kept so removeCallbacks can match and cancel exactly the stamp
	 * that was posted.
	 */
	private final Runnable newRecordRunnable = new Runnable() {
		@Override
		public void run() {
			doNewRecordStamp();
		}
	};
	
	/**
	 * Stores the geometry and delegate first, then loads the background and builds every child
	 * view; labels start empty and are filled later by setWithStageIndex.
	 */
	public GameResultViewUnit(Context context, final float _finalwidth, final float _finalheight, final float _zoomrate, final float _offsetX, final float _offsetY, final float _width, final float _height, final MainGameBackView _mainGameBackView, final AppDelegate _appDelegate) {
		super(context);
		
		// Lets children draw outside their own bounds without being cut off by this view group.
		this.setClipChildren(false); 
		
		this.appDelegate = _appDelegate;
		this.mainGameBackView = _mainGameBackView;
		this.finalWidth = _finalwidth;
		this.finalHeight = _finalheight;
		this.zoomRate = _zoomrate;
		this.offsetX = _offsetX;
		this.offsetY = _offsetY;
		this.width = _width;
		this.height = _height;
		
		this.backViewOffsetX = this.offsetX;
		this.backViewOffsetY = this.offsetY;
		this.backViewWidth = this.width;
		this.backViewHeight = this.height;
		
		// Must run after appDelegate is assigned, since refreshDrawable skips loading when
		// appDelegate is null; it also has to precede the null check that hands the drawable to
		// backImageView.
		this.refreshDrawable();
		
		//背景
		FrameLayout.LayoutParams backViewLayoutParams = new FrameLayout.LayoutParams((int)this.width, (int)this.height);
		// Every child except the new-record stamp lives in this inner layout, so their margins are
		// relative to backViewOffsetX and backViewOffsetY rather than to this view.
		FrameLayout backViewLayout = new FrameLayout(context);
		backViewLayoutParams.topMargin = (int)this.backViewOffsetY;
		backViewLayoutParams.leftMargin = (int)this.backViewOffsetX;
		backViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.addView(backViewLayout, backViewLayoutParams);
		
		FrameLayout.LayoutParams backImageViewLayoutParams = new FrameLayout.LayoutParams((int)this.backViewWidth, (int)this.backViewHeight);
		backImageViewLayoutParams.leftMargin = (int)(0f * this.zoomRate);
		backImageViewLayoutParams.topMargin = (int)(0f * this.zoomRate);
		backImageViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.backImageView = new ImageView(context);
		this.backImageView.setBackgroundColor(Color.TRANSPARENT);
		this.backImageView.setScaleType(ScaleType.FIT_XY);
        backViewLayout.addView(this.backImageView, backImageViewLayoutParams);
        // When the asset failed to load the image view is simply left empty.
        if (this.result_bg_Drawable != null) {
        	this.backImageView.setImageDrawable(this.result_bg_Drawable);
        }
		
		
		
		
		//ResultLabel
		FrameLayout.LayoutParams titleLabelLayoutParams = new FrameLayout.LayoutParams((int)this.width, (int)(40f * this.zoomRate));
		titleLabelLayoutParams.leftMargin = (int)(0f * this.zoomRate);
		// The title band sits 21 design units from the top of the background, 40 units tall, and
		// spans the full width.
		titleLabelLayoutParams.topMargin = (int)((21 + 0) * this.zoomRate);
		titleLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.titleLabel = new CustomStrokeLabel(context, this.zoomRate);
		this.titleLabel.setVisibility(View.VISIBLE);
		backViewLayout.addView(this.titleLabel, titleLabelLayoutParams);
		this.titleLabel.labelStringAlignment = 0;
		this.titleLabel.typeface = this.appDelegate.typeface_FONTNAME_00;
		this.titleLabel.fontSize = 28f * this.zoomRate;
		this.titleLabel.labelStringColor0 = 0xFF534331;
		this.titleLabel.labelStringStroke1Width = 3.5f * this.zoomRate;
		this.titleLabel.labelStringStroke1Color = 0xFFffffff;
		this.titleLabel.labelStringStroke2Width = 6f * this.zoomRate;
		this.titleLabel.labelStringStroke2Color = 0x55000000;
		this.titleLabel.changeAlpha(255f);
		this.titleLabel.setLabelString(this.appDelegate.getResources().getString(R.string.RESULT));
		
		
		
		
		//left imageview
		FrameLayout.LayoutParams leftImageViewLayoutParams = new FrameLayout.LayoutParams((int)(48f * this.zoomRate), (int)(48f * this.zoomRate));
		// A 48 by 48 square at design position 156, 196 that setWithStageIndex fills with the
		// character drawable.
		leftImageViewLayoutParams.leftMargin = (int)((156 + 0) * this.zoomRate);
		leftImageViewLayoutParams.topMargin = (int)(196 * this.zoomRate);
		leftImageViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.leftImageView = new ImageView(context);
		this.leftImageView.setScaleType(ScaleType.FIT_XY);
		this.leftImageView.setBackgroundColor(Color.TRANSPARENT);
		backViewLayout.addView(this.leftImageView, leftImageViewLayoutParams);
		
		
		
		
		//rank msg
		FrameLayout.LayoutParams rankMessageLabelLayoutParams = new FrameLayout.LayoutParams((int)this.width, (int)(36f * this.zoomRate));
		rankMessageLabelLayoutParams.leftMargin = (int)((50 + 0) * this.zoomRate);
		rankMessageLabelLayoutParams.topMargin = (int)(67 * this.zoomRate);
		rankMessageLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.rankMessageLabel = new CustomStrokeLabel(context, this.zoomRate);
		this.rankMessageLabel.setVisibility(View.VISIBLE);
		backViewLayout.addView(this.rankMessageLabel, rankMessageLabelLayoutParams);
		this.rankMessageLabel.labelStringAlignment = -1;
		this.rankMessageLabel.typeface = Typeface.DEFAULT_BOLD;
		this.rankMessageLabel.fontSize = 24f * this.zoomRate;
		this.rankMessageLabel.labelStringColor0 = 0xFF000000;
		this.rankMessageLabel.labelStringStroke1Width = 4f * this.zoomRate;
		this.rankMessageLabel.labelStringStroke1Color = 0xFFffffff;
		this.rankMessageLabel.labelStringStroke2Width = 6f * this.zoomRate;
		this.rankMessageLabel.labelStringStroke2Color = 0x55000000;
		this.rankMessageLabel.changeAlpha(255f);
		this.rankMessageLabel.setLabelString("");
		
		// Thin divider under the rank message; at zoomRate 1 the 1.5 unit height truncates to 1
		// pixel, at zoomRate 2 it becomes 3.
		FrameLayout.LayoutParams lineView0LayoutParams = new FrameLayout.LayoutParams((int)(220f * this.zoomRate), (int)(1.5f * this.zoomRate));
		lineView0LayoutParams.leftMargin = rankMessageLabelLayoutParams.leftMargin;
		// Offsets are summed after each is truncated; at zoomRate 1.5 this gives (int)100.5 +
		// (int)49.5 = 100 + 49 = 149.
		lineView0LayoutParams.topMargin = rankMessageLabelLayoutParams.topMargin + (int)(33f * this.zoomRate);
		lineView0LayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		CustomImageView lineView0 = new CustomImageView(context);
		lineView0.setBackgroundColor(0xB2534331);
		backViewLayout.addView(lineView0, lineView0LayoutParams);
		
		
		
		//score
		FrameLayout.LayoutParams scoreLabelLayoutParams = new FrameLayout.LayoutParams((int)this.width, (int)(60f * this.zoomRate));
		scoreLabelLayoutParams.leftMargin = (int)((0) * this.zoomRate);
		scoreLabelLayoutParams.topMargin = (int)((130) * this.zoomRate);
		scoreLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.scoreLabel = new CustomStrokeLabel(context, this.zoomRate);
		this.scoreLabel.setVisibility(View.VISIBLE);
		backViewLayout.addView(this.scoreLabel, scoreLabelLayoutParams);
		this.scoreLabel.labelStringAlignment = 0;
		this.scoreLabel.typeface = this.appDelegate.typeface_FONTNAME_00;
		this.scoreLabel.fontSize = 40f * this.zoomRate;
		this.scoreLabel.labelStringColor0 = 0xFF000000;
		this.scoreLabel.labelStringStroke1Width = 5f * this.zoomRate;
		this.scoreLabel.labelStringStroke1Color = 0xFFffffff;
		this.scoreLabel.labelStringStroke2Width = 7.5f * this.zoomRate;
		this.scoreLabel.labelStringStroke2Color = 0x55000000;
		this.scoreLabel.changeAlpha(255f);
		this.scoreLabel.setLabelString("");
		
		FrameLayout.LayoutParams scoreTitleLabelLayoutParams = new FrameLayout.LayoutParams((int)this.width, (int)(36f * this.zoomRate));
		scoreTitleLabelLayoutParams.leftMargin = (int)((50 + 0) * this.zoomRate);
		// The small score caption sits 15 units above the score value's own top margin, so at
		// zoomRate 1 it starts at 115 against the score's 130.
		scoreTitleLabelLayoutParams.topMargin = scoreLabelLayoutParams.topMargin - (int)(15f * this.zoomRate);
		scoreTitleLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		CustomStrokeLabel scoreTitleLabel = new CustomStrokeLabel(context, this.zoomRate);
		scoreTitleLabel.setVisibility(View.VISIBLE);
		backViewLayout.addView(scoreTitleLabel, scoreTitleLabelLayoutParams);
		scoreTitleLabel.labelStringAlignment = -1;
		scoreTitleLabel.typeface = Typeface.DEFAULT_BOLD;
		scoreTitleLabel.fontSize = 20f * this.zoomRate;
		scoreTitleLabel.labelStringColor0 = 0xB2534331;
		scoreTitleLabel.labelStringStroke1Width = 0f * this.zoomRate;
		scoreTitleLabel.labelStringStroke1Color = 0x00000000;
		scoreTitleLabel.labelStringStroke2Width = 0f * this.zoomRate;
		scoreTitleLabel.labelStringStroke2Color = 0;
		scoreTitleLabel.changeAlpha(255f);
		scoreTitleLabel.setLabelString(this.appDelegate.getResources().getString(R.string.score));
		
		FrameLayout.LayoutParams lineView1LayoutParams = new FrameLayout.LayoutParams((int)(220f * this.zoomRate), (int)(1.5f * this.zoomRate));
		lineView1LayoutParams.leftMargin = rankMessageLabelLayoutParams.leftMargin;
		// Second divider, 48 units below the top of the score value, sharing the rank divider's
		// left margin so both lines align.
		lineView1LayoutParams.topMargin = scoreLabelLayoutParams.topMargin + (int)(48f * this.zoomRate);
		lineView1LayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		CustomImageView lineView1 = new CustomImageView(context);
		lineView1.setBackgroundColor(0xB2534331);
		backViewLayout.addView(lineView1, lineView1LayoutParams);
		
		FrameLayout.LayoutParams scorePtLabelLayoutParams = new FrameLayout.LayoutParams((int)(260f * this.zoomRate), (int)(36f * this.zoomRate));
		scorePtLabelLayoutParams.leftMargin = (int)((0) * this.zoomRate);
		// Unit label placed 22 units below the score value's top, inside a 260 unit wide box
		// starting at the left edge.
		scorePtLabelLayoutParams.topMargin = scoreLabelLayoutParams.topMargin + (int)(22f * this.zoomRate);
		scorePtLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		CustomStrokeLabel scorePtLabel = new CustomStrokeLabel(context, this.zoomRate);
		scorePtLabel.setVisibility(View.VISIBLE);
		backViewLayout.addView(scorePtLabel, scorePtLabelLayoutParams);
		scorePtLabel.labelStringAlignment = 1;
		scorePtLabel.typeface = Typeface.DEFAULT_BOLD;
		scorePtLabel.fontSize = 20f * this.zoomRate;
		scorePtLabel.labelStringColor0 = 0xB2534331;
		scorePtLabel.labelStringStroke1Width = 0f * this.zoomRate;
		scorePtLabel.labelStringStroke1Color = 0x00000000;
		scorePtLabel.labelStringStroke2Width = 0f * this.zoomRate;
		scorePtLabel.labelStringStroke2Color = 0;
		scorePtLabel.changeAlpha(255f);
		scorePtLabel.setLabelString(this.appDelegate.getResources().getString(R.string.pt));
		
		
		
		//trapped
		FrameLayout.LayoutParams trappedTitleLabelLayoutParams = new FrameLayout.LayoutParams((int)(133f * this.zoomRate), (int)(36f * this.zoomRate));
		trappedTitleLabelLayoutParams.leftMargin = (int)((0) * this.zoomRate);
		// The hit count row is positioned relative to the score row, 77 units below its top
		// margin.
		trappedTitleLabelLayoutParams.topMargin = scoreLabelLayoutParams.topMargin + (int)(77f * this.zoomRate);
		trappedTitleLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		CustomStrokeLabel trappedTitleLabel = new CustomStrokeLabel(context, this.zoomRate);
		trappedTitleLabel.setBackgroundColor(Color.TRANSPARENT);
		trappedTitleLabel.setVisibility(View.VISIBLE);
		backViewLayout.addView(trappedTitleLabel, trappedTitleLabelLayoutParams);
		trappedTitleLabel.labelStringAlignment = 1;
		trappedTitleLabel.typeface = this.appDelegate.typeface_FONTNAME_00;
		trappedTitleLabel.fontSize = 20f * this.zoomRate;
		trappedTitleLabel.labelStringColor0 = 0xB2534331;
		trappedTitleLabel.labelStringStroke1Width = 0f * this.zoomRate;
		trappedTitleLabel.labelStringStroke1Color = 0x00000000;
		trappedTitleLabel.labelStringStroke2Width = 0f * this.zoomRate;
		trappedTitleLabel.labelStringStroke2Color = 0;
		trappedTitleLabel.changeAlpha(255f);
		trappedTitleLabel.setLabelString(this.appDelegate.getResources().getString(R.string.Trapped));
		
		FrameLayout.LayoutParams trappedLabelLayoutParams = new FrameLayout.LayoutParams((int)(200f * this.zoomRate), (int)(36f * this.zoomRate));
		trappedLabelLayoutParams.leftMargin = (int)((205) * this.zoomRate);
		// Raised 2.5 units against its caption; at zoomRate 1 the caption's top of 207 gives
		// (int)(207 - 2.5) = 204.
		trappedLabelLayoutParams.topMargin = (int)(trappedTitleLabelLayoutParams.topMargin - 2.5f * this.zoomRate);
		trappedLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.trappedLabel = new CustomStrokeLabel(context, this.zoomRate);
		this.trappedLabel.setBackgroundColor(Color.TRANSPARENT);
		this.trappedLabel.setVisibility(View.VISIBLE);
		backViewLayout.addView(this.trappedLabel, trappedLabelLayoutParams);
		this.trappedLabel.labelStringAlignment = -1;
		this.trappedLabel.typeface = this.appDelegate.typeface_FONTNAME_00;
		this.trappedLabel.fontSize = 24f * this.zoomRate;
		this.trappedLabel.labelStringColor0 = 0xB2534331;
		this.trappedLabel.labelStringStroke1Width = 0f * this.zoomRate;
		this.trappedLabel.labelStringStroke1Color = 0x00000000;
		this.trappedLabel.labelStringStroke2Width = 0f * this.zoomRate;
		this.trappedLabel.labelStringStroke2Color = 0;
		this.trappedLabel.changeAlpha(255f);
		this.trappedLabel.setLabelString("");
		
		
		//new record
		String languageString;
		// The locale string is compared by exact match against the four codes below, both here and
		// in setWithStageIndex.
		languageString = this.appDelegate.getLocaleLanguage();

		// Design offset 162, 96 inside the background, shifted by the background's own offset
		// because this label is a direct child of this view.
		this.newRecordLabelOffsetX = this.backViewOffsetX + 162.0f * this.zoomRate;
		this.newRecordLabelOffsetY = this.backViewOffsetY + 96.0f * this.zoomRate;
		this.newRecordLabelWidth = 120.0f * this.zoomRate;

		// The listed locales keep the base geometry; any other locale moves the stamp 20 units
		// left and widens it by 20, so its right edge stays at 282 units. At zoomRate 1 the offset
		// goes from 162 to 142 and the width from 120 to 140.
		if (languageString.equals("ja-JP") || languageString.equals("zh-TW") || languageString.equals("zh-HK") || languageString.equals("zh-CN")) {
		}
		else {
			//他言語では幅を広げる
			this.newRecordLabelOffsetX -= 20.0f * this.zoomRate;
			this.newRecordLabelWidth += 20.0f * this.zoomRate;
			
		}
		
		this.newRecordLabelHeight = 30.0f * this.zoomRate;

		// Width and height are truncated to whole pixels here, while the unrounded floats are kept
		// in the fields.
		FrameLayout.LayoutParams newRecordLabelLayoutParams = new FrameLayout.LayoutParams((int)this.newRecordLabelWidth, (int)this.newRecordLabelHeight);
		newRecordLabelLayoutParams.leftMargin = (int)this.newRecordLabelOffsetX;
		newRecordLabelLayoutParams.topMargin = (int)this.newRecordLabelOffsetY;
		newRecordLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.newRecordLabel = new CustomStrokeLabel(context, this.zoomRate);
		this.newRecordLabel.setVisibility(View.GONE);
		// Hidden until doNewRecordStamp, and added last to this view, so it draws on top of the
		// whole inner layout.
		this.addView(this.newRecordLabel, newRecordLabelLayoutParams);
		this.newRecordLabel.setBackViewWithStroke(0.0f * this.zoomRate, 0.0f * this.zoomRate, this.newRecordLabelWidth, this.newRecordLabelHeight, 6.0f * this.zoomRate, 0, 2.0f * this.zoomRate, 0xFFff0000);
		this.newRecordLabel.labelStringAlignment = 0;
		this.newRecordLabel.typeface = this.appDelegate.typeface_FONTNAME_00;
		this.newRecordLabel.fontSize = 26f * this.zoomRate;
		// Locales outside the four listed codes also get a smaller font, 23 units instead of 26,
		// to fit the wider text in the stamp.
		if (languageString.equals("ja-JP") || languageString.equals("zh-TW") || languageString.equals("zh-HK") || languageString.equals("zh-CN")) {
		}
		else {
			this.newRecordLabel.fontSize = 23f * this.zoomRate;
			
		}
		this.newRecordLabel.labelStringAddY = -2.0f * this.zoomRate;
		this.newRecordLabel.labelStringColor0 = 0xffff0000;
		this.newRecordLabel.labelStringStroke1Width = 0f * this.zoomRate;
		this.newRecordLabel.labelStringStroke1Color = 0x00000000;
		this.newRecordLabel.labelStringStroke2Width = 0f * this.zoomRate;
		this.newRecordLabel.labelStringStroke2Color = 0;
		this.newRecordLabel.labelStringShadowOpacity = 0f * this.zoomRate;
		this.newRecordLabel.labelStringShadowOffsetX = 0f * this.zoomRate;
		this.newRecordLabel.labelStringShadowOffsetY = 0f * this.zoomRate;
		this.newRecordLabel.labelStringShadowColor = 0x00000000;
		this.newRecordLabel.rotate = -8.6f;
		this.newRecordLabel.changeAlpha(255f);
		this.newRecordLabel.setLabelString(this.appDelegate.getResources().getString(R.string.NewRecord));

	}
	/**
	 * Fills the panel for one finished game. _rank is zero-based, with negative meaning outside
	 * the ranking; it selects the message, the sound and whether the stamp is scheduled, while
	 * _score and _hit_count go straight into their labels. It reads appDelegate without a guard,
	 * so it must not be called after onDestroy.
	 */
	public void setWithStageIndex(final short _stageIndex, final int _score, final int _highCombo, final int _rank, final int _hit_count) {
		// Cancels any stamp still pending from an earlier result and hides a shown one, so a stamp
		// never appears over a newer result.
		this.newRecordHandler.removeCallbacks(this.newRecordRunnable);
		this.newRecordLabel.setVisibility(View.GONE);
		

		
		
		//Character
		if (this.appDelegate.character_0_1_0_effectArrayList.size() > 0) {
			// Only the first drawable of the delegate's list is used, and the alpha set on it
			// changes that shared object for every other holder too.
			Drawable character_Drawable = this.appDelegate.character_0_1_0_effectArrayList.get(0);
			if (this.leftImageView != null) {
				character_Drawable.setAlpha(255);
				// Clearing first makes the view drop and re-attach the drawable even when it is
				// the same object it already shows.
				this.leftImageView.setImageDrawable(null);
				this.leftImageView.setImageDrawable(character_Drawable);
			}
		}
		else {
			// An empty list leaves the character square blank instead of keeping the previous
			// result's image.
			if (this.leftImageView != null) {
				this.leftImageView.setImageDrawable(null);
			}
		}
		
		String languageString;
		languageString = this.appDelegate.getLocaleLanguage();
		

		// Negative ranks take the outside-the-ranking message, localised for the three Chinese and
		// Japanese variants and English otherwise.
		if(_rank < 0) {
			this.rankMessageLabel.labelStringColor0 = 0xFF000000;
			if (languageString.equals("ja-JP")) {
				this.rankMessageLabel.setLabelString("ランキング外");
			}
			else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
				this.rankMessageLabel.setLabelString("未進榜");
			}
			else if (languageString.equals("zh-CN")) {
				this.rankMessageLabel.setLabelString("未进榜");
			}
			else {
				this.rankMessageLabel.setLabelString("Outside the Ranking");
				
			}
			
			this.appDelegate.doSoundPoolPlay(11);	//ランキング外
		}
		else {
			//rank
			if (_rank <= 0) {
				this.rankMessageLabel.labelStringColor0 = 0xFFffff00;
				this.appDelegate.doSoundPoolPlay(9);	//ランキング1位
				
				// The handler is tied to the building thread's looper, and the stamp appears 3000
				// ms later. doNewRecordStamp checks visibility, so a panel hidden in the meantime
				// shows and plays nothing.
				this.newRecordHandler.postDelayed(this.newRecordRunnable, 3000); //指定した秒数後(ミリ秒) に Runnable が実行される
			}
			else {
				// Ranks 1 and 2 land here; rank 3 and above take the other colour.
				if (_rank <= 2) {
					this.rankMessageLabel.labelStringColor0 = 0xFFffcc00;
				}
				else {
					this.rankMessageLabel.labelStringColor0 = 0xFFffffff;
				}
				
				this.appDelegate.doSoundPoolPlay(10);	//ランキングに入った
			}
			
			this.rankMessageLabel.labelStringColor0 = 0xFF000000;
			if (languageString.equals("ja-JP")) {
				// The zero-based rank is shown one-based; _rank 0 displays as 1 and in English
				// _rank 2 reads "Rank 3".
				this.rankMessageLabel.setLabelString("" + (_rank + 1) + "位");
			}
			else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
				this.rankMessageLabel.setLabelString("第" + (_rank + 1) + "名");
			}
			else if (languageString.equals("zh-CN")) {
				this.rankMessageLabel.setLabelString("第" + (_rank + 1) + "名");
			}
			else {
				this.rankMessageLabel.setLabelString("Rank " + (_rank + 1));		
			}
			
		}
		
		
		//scoreLabel
		this.scoreLabel.setLabelString("" + _score);
		
		
		//hit count
		this.trappedLabel.setLabelString("x" + _hit_count);
		
	}
	/**
	 * Runs on the handler three seconds after a rank 0 result. It checks only this panel's own
	 * visibility, and both the sound and the stamp are skipped when the panel is not visible.
	 */
	public void doNewRecordStamp() {
		if (this.getVisibility() == View.VISIBLE) {
			this.appDelegate.doSoundPoolPlay(14);	//New record!
			this.newRecordLabel.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Detaches the background drawable's callback and drops the field, so the next refreshDrawable
	 * decodes a fresh bitmap. Calling it twice is harmless because of the null check.
	 */
	public void clearDrawable() {
		if (this.result_bg_Drawable != null) {
			this.result_bg_Drawable.setCallback(null);
			this.result_bg_Drawable = null;
		}
		
	}
	/**
	 * Releases any previous background, then decodes it again from app assets. On an IOException,
	 * or when appDelegate is null, result_bg_Drawable is left null.
	 */
	public void refreshDrawable () {
		this.clearDrawable();
		
		if (this.appDelegate != null) {
	        AssetManager asm = this.appDelegate.getAssets();
			
			// 背景画像をDrawableとして読み込む
	        InputStream inputStream;
	        
	        // A sample size of 1 decodes the image at full resolution with no downscaling.
	        int scale = 1;
	        BitmapFactory.Options opt2 = new android.graphics.BitmapFactory.Options();
	        opt2.inJustDecodeBounds = false;
	        opt2.inSampleSize = scale;
	        // RGB_565 stores two bytes per pixel and has no alpha channel, so any transparency in
	        // the image is lost.
	        opt2.inPreferredConfig = Bitmap.Config.RGB_565;
	        opt2.inPurgeable = true ;
	        opt2.inInputShareable = true ;
			// Errors opening or reading the asset are swallowed here, which leaves the drawable
			// null for the caller to check.
			try {
				inputStream = asm.open("png/Result/result_bg.png");
				this.result_bg_Drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
				inputStream.close();
			} catch (IOException e) {
			}
		}
		
		

	}
	/**
	 * Tears down the panel. Image views are emptied before the shared drawable is released, then
	 * the views are removed and the references dropped. After this, setWithStageIndex would fail
	 * on the null appDelegate, while refreshDrawable just skips loading.
	 */
	public void onDestroy() {
        if (this.leftImageView != null) {
        	this.leftImageView.setImageDrawable(null);
        	this.leftImageView = null;
        }
        if (this.backImageView != null) {
        	this.backImageView.setImageDrawable(null);
        	this.backImageView = null;
        }
        
        this.clearDrawable();
        
		this.removeAllViews();
        // Removing the pending stamp matters because doNewRecordStamp dereferences appDelegate,
        // which is set to null two lines below.
        this.newRecordHandler.removeCallbacks(this.newRecordRunnable);
        this.mainGameBackView = null;
		this.appDelegate = null;
	}
}
