/*
 * Overlays the main game with a combo label, a "point x 2" label and a tsubo image, placed in
 * pixels scaled by zoomRate. setComboWithCombo sets the count and label style and arms a frame
 * countdown. gameLoop is called once per frame: it runs that countdown, slides the label up while
 * the countdown lasts and clears the label when it expires. It also plays a short grow-and-shrink
 * of the image that doGetEffect starts. reset returns the counters to their start values and
 * reloads the image.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrora.custom.CustomStrokeLabel;
import com.calrora.tknattou.AppDelegate;

public class ComboViewUnit extends FrameLayout{
	public float finalWidth = 0.0f;
	public float finalHeight = 0.0f;
	public float zoomRate = 1.0f;

	public float offsetX = 0.0f;
	public float offsetY = 0.0f;
	public float width = 0.0f;
	public float height = 0.0f;

	/**
	 * The constructor replaces these starting values with 275/30/50, 270/20/60 and 265/10/70 times
	 * zoomRate. The three frames share a horizontal centre of 300 * zoomRate (275 + 50/2 = 300,
	 * 265 + 70/2 = 300), while their vertical centres rise from 55 to 45.
	 */
	public float TSUBO_0_OFFSET_X = 280.0f;
	public float TSUBO_0_OFFSET_Y = 35.0f;
	public float TSUBO_0_SIZE = 50.0f;
	public float TSUBO_1_OFFSET_X = 275.0f;
	public float TSUBO_1_OFFSET_Y = 25.0f;
	public float TSUBO_1_SIZE = 60.0f;
	public float TSUBO_2_OFFSET_X = 270.0f;
	public float TSUBO_2_OFFSET_Y = 15.0f;
	public float TSUBO_2_SIZE = 70.0f;

	public Boolean hidden = true;

	public float centerX = -999.0f;
	public float centerY = -999.0f;

	public short animeCount = 0;
	public int combo = 0;
	public int combo_level = -1;
	/**
	 * Number of frames left before the combo label clears; gameLoop decrements it once per frame.
	 */
	public int combo_continue_count = 0;
	public int high_combo = 0;

	public int haka_count = 0;
	/**
	 * Level of the image currently shown; -1 forces the next setComboWithCombo call to reload it.
	 */
	public short haka_level = -1;

	private GameViewUnit gameViewUnit;
	public short animeIndex = 0;

	public float comboLabelOffsetTopY = 0;
	public float comboLabelOffsetY = 0;
	public float comboLabelMoveY = 0.0f;
	public float doubleLabelOffsetY = 0.0f;


	/**
	 * -1 means idle. doGetEffect sets it to 3, and gameLoop counts it down back to -1.
	 */
	public int tsuboAnimeCnt = -1;

	private ImageView tsuboImageView = null;

	private CustomStrokeLabel comboLabel = null;

	private CustomStrokeLabel doubleLabel = null;

	private AppDelegate appDelegate;

	public ComboViewUnit(Context context,float _finalwidth,float _finalheight,float _zoomrate,
			float _offsetX,float _offsetY,float _width,float _height,
			GameViewUnit _gameViewUnit,AppDelegate _appDelegate){
		super(context);

		appDelegate = _appDelegate;


		gameViewUnit = _gameViewUnit;


		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;

		offsetX = zoomRate * _offsetX;
		offsetY = zoomRate * _offsetY;
		width = zoomRate * _width;
		height = zoomRate * _height;

		hidden = true;

		TSUBO_0_OFFSET_X = (275.0f) * zoomRate;
		TSUBO_0_OFFSET_Y = (30.0f) * zoomRate;
		TSUBO_0_SIZE = 50.0f * zoomRate;
		TSUBO_1_OFFSET_X = (270.0f) * zoomRate;
		TSUBO_1_OFFSET_Y = (20.0f) * zoomRate;
		TSUBO_1_SIZE = 60.0f * zoomRate;
		TSUBO_2_OFFSET_X = (265.0f) * zoomRate;
		TSUBO_2_OFFSET_Y = (10.0f) * zoomRate;
		TSUBO_2_SIZE = 70.0f * zoomRate;

		tsuboAnimeCnt = -1;

		centerX = -999.0f * zoomRate;
		centerY = -999.0f * zoomRate;

		animeCount = 0;
		combo = 0;
		combo_level = -1;
		combo_continue_count = 0;
		high_combo = 0;

		haka_count = 0;
		haka_level = -1;

		animeIndex = 0;

		// The image starts at the smallest of the three frames.
		FrameLayout.LayoutParams tsuboImageViewLayoutParams = new FrameLayout.LayoutParams((int)TSUBO_0_SIZE,(int)TSUBO_0_SIZE);
		tsuboImageViewLayoutParams.leftMargin = (int)(TSUBO_0_OFFSET_X);
		tsuboImageViewLayoutParams.topMargin = (int)TSUBO_0_OFFSET_Y;
		tsuboImageViewLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		tsuboImageView = new ImageView(context);
		tsuboImageView.setVisibility(View.VISIBLE);
		this.addView(tsuboImageView, tsuboImageViewLayoutParams);
		tsuboImageView.setAlpha(255);

		// The label starts at 58 * zoomRate, and gameLoop lifts it by 1 * zoomRate per frame until
		// it reaches 56 * zoomRate.
		comboLabelOffsetTopY = (56.0f) * zoomRate;
		comboLabelOffsetY = (58.0f) * zoomRate;
		comboLabelMoveY = -1.0f * zoomRate;

		FrameLayout.LayoutParams comboLabelLayoutParams = new FrameLayout.LayoutParams((int)(140.0f * zoomRate),(int)(30.0f * zoomRate));
		comboLabelLayoutParams.leftMargin = (int)(144.0f * zoomRate);
		comboLabelLayoutParams.topMargin = (int)comboLabelOffsetY;
		comboLabelLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		comboLabel= new CustomStrokeLabel(context,zoomRate);
		comboLabel.setBackgroundColor(Color.TRANSPARENT);
		comboLabel.setVisibility(View.VISIBLE);
		this.addView(comboLabel, comboLabelLayoutParams);
		comboLabel.labelStringAlignment = 0;
		comboLabel.typeface = appDelegate.typeface_FONTNAME_00;
		comboLabel.fontSize = 16.0f * zoomRate;
		comboLabel.labelStringAddY = 2.0f * zoomRate;
		comboLabel.labelStringColor0 = Color.YELLOW;
		comboLabel.labelStringStroke1Width = 3.5f * zoomRate;
		comboLabel.labelStringStroke1Color = Color.BLACK;
		comboLabel.labelStringStroke2Width = 6.0f * zoomRate;
		comboLabel.labelStringStroke2Color = Color.WHITE;

		comboLabel.changeAlpha(255.0f);
		comboLabel.setLabelString("");

		// The doubled-points label sits 25 * zoomRate above the combo label's start position and
		// stays hidden until setEffectLabel(2) is called.
		doubleLabelOffsetY = comboLabelOffsetY - (25.0f * zoomRate);

		FrameLayout.LayoutParams doubleLabelLayoutParams = new FrameLayout.LayoutParams((int)(140.0f * zoomRate),(int)(30.0f * zoomRate));
		doubleLabelLayoutParams.leftMargin = (int)(144.0f * zoomRate);
		doubleLabelLayoutParams.topMargin = (int)doubleLabelOffsetY;
		doubleLabelLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		doubleLabel= new CustomStrokeLabel(context,zoomRate);
		doubleLabel.setBackgroundColor(Color.TRANSPARENT);
		doubleLabel.setVisibility(View.GONE);
		this.addView(doubleLabel, doubleLabelLayoutParams);
		doubleLabel.labelStringAlignment = 0;
		doubleLabel.typeface = appDelegate.typeface_FONTNAME_00;
		doubleLabel.fontSize = 16.0f * zoomRate;
		doubleLabel.labelStringAddY = 2.0f * zoomRate;
		doubleLabel.labelStringColor0 = Color.argb(255, 192, 255, 96);
		doubleLabel.labelStringStroke1Width = 3.5f * zoomRate;
		doubleLabel.labelStringStroke1Color = Color.BLACK;
		doubleLabel.labelStringStroke2Width = 6.0f * zoomRate;
		doubleLabel.labelStringStroke2Color = Color.YELLOW;

		doubleLabel.changeAlpha(255.0f);
		doubleLabel.setLabelString("point x 2");
	}


	public void setOriginCenterWithCenterX(float _centerX,float _centerY){

		centerX = _centerX;
		centerY = _centerY;

	}

	/**
	 * haka_level is set to -1 before the final call, so setComboWithCombo reloads the image while
	 * it clears the label.
	 */
	public void reset(){

		animeCount = 0;

		combo = 0;
		combo_level = -1;

		combo_continue_count = 0;

		high_combo = 0;

		haka_count = 0;
		haka_level = -1;

		animeIndex = 0;

		setComboWithCombo(0, (short)0);
	}

	/**
	 * A negative combo is shown red on white with its sign, e.g. "combo -3", is held for 20 frames
	 * and lowers haka_count. Zero clears the label. A positive combo updates high_combo, uses the
	 * caller's frame count and adds to haka_count. A negative frame count then overrides every
	 * case by clearing the label. Each call resets the alpha to 255 and moves the label back to
	 * its start height.
	 */
	public void setComboWithCombo(int _combo,short _combo_continue_count){

		if(_combo < 0){
			combo = 0;
			combo_continue_count = 20;

			comboLabel.labelStringColor0 = Color.WHITE;
			comboLabel.labelStringStroke1Color = Color.RED;
			comboLabel.labelStringStroke2Color = Color.BLACK;


			comboLabel.setLabelString("combo "+_combo);

			haka_count += _combo;
		}
		else if(_combo == 0){
			combo = 0;
			combo_continue_count = 0;

			comboLabel.labelStringColor0 = Color.YELLOW;
			comboLabel.labelStringStroke1Color = Color.BLACK;
			comboLabel.labelStringStroke2Color = Color.WHITE;

			comboLabel.setLabelString("");
		}
		else{
			combo = _combo;
			if(combo > high_combo){
				high_combo = combo;
			}

			combo_continue_count = _combo_continue_count;

			comboLabel.labelStringColor0 = Color.YELLOW;
			comboLabel.labelStringStroke1Color = Color.BLACK;
			comboLabel.labelStringStroke2Color = Color.WHITE;

			comboLabel.setLabelString("combo "+_combo);

			haka_count += _combo;

		}

		if(_combo_continue_count < 0){
			combo_continue_count = 0;
			comboLabel.setLabelString("");
		}
		comboLabel.changeAlpha(255.0f);
		comboLabelReSetCenter();


		short comboLevel = 1;
		if(combo >= 10){
			comboLevel = (short)((combo / 20) + 1);
		}

		// haka_count is kept at zero or above: 5 followed by -8 leaves 0, not -3.
		if(haka_count <= 0){
			haka_count = 0;
		}

		// The target level is always 0, so the image is reloaded only while haka_level differs,
		// which is on the first call after construction or reset.
		short next_haka_level = 0;



		if(haka_level != next_haka_level){
			haka_level = next_haka_level;

			// The old drawable is removed first, so an out-of-range level or a missing entry
			// leaves the image empty.
			tsuboImageView.setImageDrawable(null);
			if(appDelegate != null
					&& appDelegate.gameTsuboImageArrayList != null
					&& haka_level >= 0 && haka_level < appDelegate.gameTsuboImageArrayList.size()){
				Drawable tsubo_Drawable = appDelegate.gameTsuboImageArrayList.get(haka_level);
				if(tsubo_Drawable != null){
					tsuboImageView.setImageDrawable(tsubo_Drawable);
				}
			}
		}

	}

	public void setEffectLabel(int _effectType){

		// Any type other than 2 hides the doubled-points label.
		if(_effectType == 2){
			doubleLabel.setVisibility(View.VISIBLE);
		}
		else{
			doubleLabel.setVisibility(View.GONE);
		}

	}


	public void setComboViewComboLevelAlpha(float _comboLevelAlpha){

		comboLabel.changeAlpha(_comboLevelAlpha);

	}

	public void gameLoop(){

		// When the count reaches 0 the combo is cleared. While idle, every later call repeats that
		// clear because the count drops below 0 again.
		combo_continue_count--;



		if(combo_continue_count <= 0){
			combo_continue_count = 0;


			setComboWithCombo(0, (short)0);
		}
		else{
			FrameLayout.LayoutParams comboLabelLayoutParams = (FrameLayout.LayoutParams)comboLabel.getLayoutParams();
			// Lifts the label by comboLabelMoveY until it reaches comboLabelOffsetTopY, clamping
			// because the int cast truncates. With zoomRate 1.5, the margin goes 87, 85, then 84.
			if(comboLabelLayoutParams.topMargin > comboLabelOffsetTopY){
				float comboLabelDrawOffsetY = comboLabelLayoutParams.topMargin + comboLabelMoveY;
				if(comboLabelDrawOffsetY < comboLabelOffsetTopY){
					comboLabelDrawOffsetY = comboLabelOffsetTopY;
				}
				comboLabelLayoutParams.topMargin = (int)comboLabelDrawOffsetY;
				comboLabel.setLayoutParams(comboLabelLayoutParams);

			}
		}

		if(tsuboAnimeCnt >= 0){
			tsuboAnimeCnt--;

			if(tsuboImageView != null){
				FrameLayout.LayoutParams tsuboImageViewLayoutParams = (FrameLayout.LayoutParams)tsuboImageView.getLayoutParams();
				// Starting from 3, the counter is decremented before use, which gives four frames:
				// 2 middle, 1 largest, 0 middle, -1 base size. After that the block stops running.
				if(tsuboAnimeCnt == 0 || tsuboAnimeCnt == 2){
					tsuboImageViewLayoutParams.leftMargin = (int)(TSUBO_1_OFFSET_X);
					tsuboImageViewLayoutParams.topMargin = (int)TSUBO_1_OFFSET_Y;
					tsuboImageViewLayoutParams.width = (int)TSUBO_1_SIZE;
					tsuboImageViewLayoutParams.height = (int)TSUBO_1_SIZE;
				}
				else if(tsuboAnimeCnt == 1){
					tsuboImageViewLayoutParams.leftMargin = (int)(TSUBO_2_OFFSET_X);
					tsuboImageViewLayoutParams.topMargin = (int)TSUBO_2_OFFSET_Y;
					tsuboImageViewLayoutParams.width = (int)TSUBO_2_SIZE;
					tsuboImageViewLayoutParams.height = (int)TSUBO_2_SIZE;
				}
				else{
					tsuboImageViewLayoutParams.leftMargin = (int)(TSUBO_0_OFFSET_X);
					tsuboImageViewLayoutParams.topMargin = (int)TSUBO_0_OFFSET_Y;
					tsuboImageViewLayoutParams.width = (int)TSUBO_0_SIZE;
					tsuboImageViewLayoutParams.height = (int)TSUBO_0_SIZE;
				}
				tsuboImageView.setLayoutParams(tsuboImageViewLayoutParams);
			}

		}
	}

	/**
	 * Called from setComboWithCombo, so each new combo restarts the rise from the lower position.
	 */
	public void comboLabelReSetCenter(){
		FrameLayout.LayoutParams comboLabelLayoutParams = (FrameLayout.LayoutParams)comboLabel.getLayoutParams();
		comboLabelLayoutParams.topMargin = (int)comboLabelOffsetY;
		comboLabel.setLayoutParams(comboLabelLayoutParams);
	}

	public void doGetEffect(){
		// A call during a running animation is ignored rather than restarting it.
		if(tsuboAnimeCnt < 0){
			tsuboAnimeCnt = 3;
		}
	}

	public void onDestroy(){

		// Drops the image and the shared references; the two labels stay attached to this layout.
		if(tsuboImageView != null){
			tsuboImageView.setImageDrawable(null);
			tsuboImageView = null;
		}

		gameViewUnit = null;
		appDelegate = null;
	}
}
