/*
 * Runs a tap game in which characters fall down five columns. A background, a button strip, a
 * drawing surface and a combo view are stacked as children, and pools of 50 character units and 20
 * effect units are recycled between a ready list and an active list. The caller feeds elapsed
 * milliseconds to gameLoop, which spawns a character when a countdown runs out, advances every
 * active unit and ticks the effect timer and the screen shake; animeLoop advances animations and
 * gameDraw paints onto a supplied canvas. Touches are hit-tested against active characters and
 * change score, combo and spawn pace. resetWithStageIndex fills the board before a round, and
 * onDestroy releases every child and drops the references.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calrora.tknattou.AppDelegate;

import java.util.ArrayList;

public class GameViewUnit extends FrameLayout {
	/**
	 * Grows by the spawn countdown's overshoot each time a character spawns in gameLoop: a
	 * countdown left at -4 ms adds 4.
	 */
	public long totalTimeOffset = 0;
	public long loopCnt = 0;
	
	/**
	 * Size of the character pool built in the constructor. Once all 50 units are active, spawns
	 * and extra characters are skipped until one returns to the ready list.
	 */
	private short IMAGE_VIEWS_TOTAL = 50;
	
	/**
	 * Starting fall speed in design units. The hit_count table in gameCharacterUnitClicked begins
	 * from this value, and reset restores it.
	 */
	public float ORIGIN_CHARACTER_SPEED_Y = 1.5f;
	
	/**
	 * The initializers here are unscaled design values; the constructor multiplies each one by
	 * zoomRate. Touches above this y are ignored, and spawn positions and positionScoreMax build
	 * on it.
	 */
	public float CHARACTERS_VIEW_OFFSET_Y = 66.0f;
	
	public float GAME_CHARACTERS_OFFSET_X = 0.0f;
	public float GAME_CHARACTERS_START_Y = 5.0f;
	public float GAME_CHARACTER_UNIT_WIDTH = 64.0f;
	public float GAME_CHARACTER_UNIT_HEIGHT = 64.0f;
	/**
	 * Vertical gap between the 13 characters that resetWithStageIndex places before a round
	 * starts.
	 */
	public float GAME_CHARACTER_UNIT_SPACE_Y = 16.0f;
	
	public float GAME_CHARACTER_EFFECT_UNIT_1_OFFSET_Y = -30.0f;
	
	private AppDelegate appDelegate;
	
	private MainGameBackView mainGameBackView;
	
	public float finalWidth = 0.0f;
	public float finalHeight = 0.0f;
	/**
	 * Multiplies every design-unit measure in this class. The layout is authored on a 320 x 568
	 * frame, so a zoomRate of 2 gives a 640 x 1136 background.
	 */
	public float zoomRate = 1.0f;
	
	public float offsetX = 0.0f;
	public float offsetY = 0.0f;
	public float width = 0.0f;
	public float height = 0.0f;
	
	
	public float backGroundOffsetX = 0.0f;
	public float backGroundOffsetY = 0.0f;
	public float backGroundWidth = 0.0f;
	public float backGroundHeight = 0.0f;
	
	/**
	 * Only 0 is accepted by resetWithStageIndex, which tests the range [0, 1).
	 */
	public short stageIndex = 0;
	
	/**
	 * Number of columns. getRandNum draws from 0..4 and wraps past either edge.
	 */
	public short columnTotal = 5;
	
	public long timeLimit = 0;
	public long usedTime = 0;
	
	/**
	 * Count of ordinary (ID 0) characters tapped this round. It selects the segment of the speed
	 * table.
	 */
	public int hit_count = 0;
	
	/**
	 * Kept as a float. nullClicked and doAttack clamp it so it never drops below zero.
	 */
	public float score = 0.0f;
	
	/**
	 * -1 means no effect is running. effectCnt counts gameLoop calls down to zero, which clears
	 * the effect; type 2 doubles the score of ordinary taps.
	 */
	public int effectType = -1;
	public int effectCnt = -1;
	
	/**
	 * Speed is kept in design units and as a zoomed copy. nextCharacterTimeMax is the interval
	 * between spawns in ms, and nextCharacterTime counts down to the next spawn.
	 */
	public float nextCharacterSpeedY = 0.0f;
	public float finalNextCharacterSpeedY = 0.0f;
	public long nextCharacterTimeMax = 999000;
	public long nextCharacterTime = 0;
	
	/**
	 * After construction the max is (66 + 200) * zoom in the same absolute y as the character
	 * offsets. A tapped unit at y 106 with zoom 1 earns (266 - 106) / 10 = 16 extra points.
	 */
	public float positionScoreMax = 200.0f;
	public float positionScoreRate = 10.0f;
	
	/**
	 * Stays 0 during play; gameCharacterUnitEnd sets it to 1 when an ordinary character ends in
	 * status 0.
	 */
	public short resultIndex = 0;
	
	public float gameCharacterEffectUnit_102_OffsetX = 263.0f;
	public float gameCharacterEffectUnit_102_OffsetY = -10.0f;
	public float gameCharacterEffectUnit_102_Size = 64.0f;
	
	/**
	 * Screen-shake state: shockXCount is the number of frames left and shockXDir flips sign each
	 * frame. The offset moves this view's left margin.
	 */
	public short shockXCount = 0;
	public short shockXDir = 1;
	public float shockOffsetX = 0.0f;
	
	/**
	 * Children are added in z-order: background, buttons, surface, then combo view, so later ones
	 * draw over earlier ones. The unit and effect pools are built before the surface view is
	 * created with a reference to this object.
	 */
	public GameViewUnit(Context context, float _finalwidth, float _finalheight, float _zoomrate, float _offsetX, float _offsetY, float _width, float _height, MainGameBackView _mainGameBackView, AppDelegate _appDelegate) {
		super(context);
		
		this.appDelegate = _appDelegate;
		
		this.mainGameBackView = _mainGameBackView;
		
		this.finalWidth = _finalwidth;
		this.finalHeight = _finalheight;
		this.zoomRate = _zoomrate;
		
		// Geometry arrives in design units and is stored already multiplied by zoomRate.
		this.offsetX = this.zoomRate * _offsetX;
		this.offsetY = this.zoomRate * _offsetY;
		this.width = this.zoomRate * _width;
		this.height = this.zoomRate * _height;
		
		this.backGroundOffsetX = 0.0f;
		this.backGroundOffsetY = 0.0f;
		this.backGroundWidth = 320.0f * this.zoomRate;
		this.backGroundHeight = 568.0f * this.zoomRate;
		
		this.ORIGIN_CHARACTER_SPEED_Y = 1.5f;
		
		this.CHARACTERS_VIEW_OFFSET_Y = 66.0f * this.zoomRate;
		
		this.GAME_CHARACTERS_OFFSET_X = 1.0f * this.zoomRate;
		this.GAME_CHARACTERS_START_Y = 5.0f * this.zoomRate;
		this.GAME_CHARACTER_UNIT_WIDTH = 64.0f * this.zoomRate;
		this.GAME_CHARACTER_UNIT_HEIGHT = 64.0f * this.zoomRate;
		this.GAME_CHARACTER_UNIT_SPACE_Y = 16.0f * this.zoomRate;
		
		this.GAME_CHARACTER_EFFECT_UNIT_1_OFFSET_Y = -30.0f * this.zoomRate;
		
		this.columnTotal = 5;
		
		this.timeLimit = 0;
		this.usedTime = 0;
		
		this.hit_count = 0;
		
		this.score = 0.0f;
		
		this.effectType = -1;
		this.effectCnt = -1;
		
		// The 999000 ms interval keeps anything from spawning until resetWithStageIndex computes
		// the real interval from the speed.
		this.nextCharacterSpeedY = this.ORIGIN_CHARACTER_SPEED_Y;
		this.finalNextCharacterSpeedY = this.nextCharacterSpeedY * this.zoomRate;
		this.nextCharacterTimeMax = 999000;
		this.nextCharacterTime = 0;
		
		// Includes the view offset because it is compared with a unit's absolute
		// image0ViewOffsetY, not with its position inside the playfield.
		this.positionScoreMax = this.CHARACTERS_VIEW_OFFSET_Y + (200.0f * this.zoomRate);
		this.positionScoreRate = 10.0f * this.zoomRate;
		
		this.resultIndex = 0;
		
		this.shockXCount = 0;
		this.shockXDir = 1;
		this.shockOffsetX = 0.0f;
		
		android.widget.FrameLayout.LayoutParams gameViewBackGroundUnitLayoutParams = new android.widget.FrameLayout.LayoutParams((int)this.backGroundWidth, (int)this.backGroundHeight);
		gameViewBackGroundUnitLayoutParams.leftMargin = (int)this.backGroundOffsetX;
		gameViewBackGroundUnitLayoutParams.topMargin = (int)this.backGroundOffsetY;
		gameViewBackGroundUnitLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.gameViewBackGroundUnit = new GameViewBackGroundUnit(context, this.finalWidth, this.finalHeight, this.zoomRate, this.backGroundOffsetX, this.backGroundOffsetY, this.backGroundWidth, this.backGroundHeight, this, this.appDelegate);
		this.gameViewBackGroundUnit.setBackgroundColor(Color.BLACK);
		this.gameViewBackGroundUnit.setVisibility(View.VISIBLE);
		this.addView(this.gameViewBackGroundUnit, gameViewBackGroundUnitLayoutParams);
		
		this.gameButtonsViewUnitOffsetX = 0.0f * this.zoomRate;
		// The taller layout moves the button strip from y 378 to y 466 in design units.
		if(this.appDelegate.isRetina4 == false) {
			this.gameButtonsViewUnitOffsetY = 378.0f * this.zoomRate;
		}
		else {
			this.gameButtonsViewUnitOffsetY = 466.0f * this.zoomRate;
		}
		this.gameButtonsViewUnitWidth = 320.0f * this.zoomRate;
		this.gameButtonsViewUnitHeight = 50.0f * this.zoomRate;
		android.widget.FrameLayout.LayoutParams gameButtonsViewUnitLayoutParams = new android.widget.FrameLayout.LayoutParams((int)this.gameButtonsViewUnitWidth, (int)this.gameButtonsViewUnitHeight);
		gameButtonsViewUnitLayoutParams.leftMargin = (int)this.gameButtonsViewUnitOffsetX;
		gameButtonsViewUnitLayoutParams.topMargin = (int)this.gameButtonsViewUnitOffsetY;
		// The button strip starts GONE, with 5 buttons, the same count as columnTotal.
		this.gameButtonsViewUnit = new GameButtonsViewUnit(context, this.finalWidth, this.finalHeight, this.zoomRate, this.gameButtonsViewUnitOffsetX, this.gameButtonsViewUnitOffsetY, this.gameButtonsViewUnitWidth, this.gameButtonsViewUnitHeight, 5, this, this.appDelegate);
		this.gameButtonsViewUnit.setBackgroundColor(Color.TRANSPARENT);
		this.gameButtonsViewUnit.setVisibility(View.GONE);
		gameButtonsViewUnitLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.addView(this.gameButtonsViewUnit, gameButtonsViewUnitLayoutParams);
		
		this.gameCharacterIndexArrayList = new ArrayList<Integer>();
		
		this.gameCharacterUnitsReadyArrayList = new ArrayList<GameCharacterUnit>();
		
		this.gameCharacterUnitsArrayList = new ArrayList<GameCharacterUnit>();
		
		// Every pooled unit starts with ID -1 and column -1, which marks it idle, and waits in the
		// ready list.
		for(int i = 0; i < this.IMAGE_VIEWS_TOTAL; i++) {
			GameCharacterUnit gameCharacterUnit = new GameCharacterUnit(this.finalWidth, this.finalHeight, this.zoomRate, 0.0f, 0.0f, 0.0f, 0.0f, this, this.appDelegate);
			gameCharacterUnit.setCharacterWithID((short)-1, (short)0, (short)0, (short)-1, 0.0f);
			this.gameCharacterUnitsReadyArrayList.add(gameCharacterUnit);
		}
		
		this.gameCharacterEffectUnitsArrayList = new ArrayList<GameCharacterEffectUnit>();
		
		// Shared pool for tap, burst and button effects. A caller uses the first unit with status
		// -1 and shows nothing when all 20 are busy.
		for(int i = 0; i < 20; i++) {
			GameCharacterEffectUnit gameCharacterEffectUnit = new GameCharacterEffectUnit(this.finalWidth, this.finalHeight, this.zoomRate, 0.0f, 0.0f, 0.0f, 0.0f, this, this.appDelegate);
			gameCharacterEffectUnit.reset();
			this.gameCharacterEffectUnitsArrayList.add(gameCharacterEffectUnit);
		}
		
		this.gameCharacterEffectUnit_1 = new GameCharacterEffectUnit(this.finalWidth, this.finalHeight, this.zoomRate, 0.0f, 0.0f, 0.0f, 0.0f, this, this.appDelegate);
		this.gameCharacterEffectUnit_1.reset();
		
		this.gameCharacterEffectUnit_102_OffsetX = 263.0f * this.zoomRate;
		this.gameCharacterEffectUnit_102_OffsetY = -10.0f * this.zoomRate;
		this.gameCharacterEffectUnit_102_Size = 64.0f * this.zoomRate;
		this.gameCharacterEffectUnit_102 = new GameCharacterEffectUnit(this.finalWidth, this.finalHeight, this.zoomRate, 0.0f, 0.0f, 0.0f, 0.0f, this, this.appDelegate);
		// The get-effect frame is set once here and again each time doGetEffect starts it, using
		// the same offsets and size.
		this.gameCharacterEffectUnit_102.changeFrameSize(this.gameCharacterEffectUnit_102_OffsetX, this.gameCharacterEffectUnit_102_OffsetY, this.gameCharacterEffectUnit_102_Size, this.gameCharacterEffectUnit_102_Size);
		this.gameCharacterEffectUnit_102.reset();
		
		FrameLayout.LayoutParams mainGameSurfaceViewLayoutParams;
		// Surface height is 430 or 518 design units, depending on the device layout flag.
		if(this.appDelegate.isRetina4 == false) {
			mainGameSurfaceViewLayoutParams = new FrameLayout.LayoutParams((int)(320.0f * this.zoomRate), (int)(430.0f * this.zoomRate));
		}
		else {
			mainGameSurfaceViewLayoutParams = new FrameLayout.LayoutParams((int)(320.0f * this.zoomRate), (int)(518.0f * this.zoomRate));
		}
		mainGameSurfaceViewLayoutParams.leftMargin = 0;
		mainGameSurfaceViewLayoutParams.bottomMargin = 0;
		mainGameSurfaceViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.mainGameSurfaceView = new MainGameSurfaceView(this.getContext(), this.finalWidth, this.finalHeight, this.zoomRate, this);
		this.addView(this.mainGameSurfaceView, mainGameSurfaceViewLayoutParams);
		
		FrameLayout.LayoutParams comboViewUnitLayoutParams;
		// Both branches build the same 320 x 90 combo view at the top-left corner.
		if(this.appDelegate.isRetina4 == false) {
			comboViewUnitLayoutParams = new FrameLayout.LayoutParams((int)(320.0 * this.zoomRate), (int)(90.0 * this.zoomRate));
			this.comboViewUnit = new ComboViewUnit(context, this.finalWidth, this.finalHeight, this.zoomRate, (float)(0.0f * this.zoomRate), (float)(0.0f * this.zoomRate), (float)(320.0f * this.zoomRate), (float)(90.0f * this.zoomRate), this, this.appDelegate);
			comboViewUnitLayoutParams.topMargin = (int)(0.0f * this.zoomRate);
		}
		else {
			comboViewUnitLayoutParams = new FrameLayout.LayoutParams((int)(320.0 * this.zoomRate), (int)(90.0 * this.zoomRate));
			this.comboViewUnit = new ComboViewUnit(context, this.finalWidth, this.finalHeight, this.zoomRate, (float)(0.0f * this.zoomRate), (float)(0.0f * this.zoomRate), (float)(320.0f * this.zoomRate), (float)(90.0f * this.zoomRate), this, this.appDelegate);
			comboViewUnitLayoutParams.topMargin = (int)(0.0f * this.zoomRate);
		}
		comboViewUnitLayoutParams.leftMargin = (int)(0.0f * this.zoomRate);
		comboViewUnitLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.comboViewUnit.setBackgroundColor(Color.TRANSPARENT);
		this.addView(this.comboViewUnit, comboViewUnitLayoutParams);
		
		this.stageIndex = 0;
		
		// Loads the stage-0 background so the view shows something before the first reset.
		if(this.gameViewBackGroundUnit != null) {
			this.gameViewBackGroundUnit.resetBackGroundImage(this.stageIndex);
		}
	}
	
	private GameViewBackGroundUnit gameViewBackGroundUnit = null;
	
	public FrameLayout gameCharacterUnitsLayout = null;
	
	MainGameSurfaceView mainGameSurfaceView = null;
	
	public float gameButtonsViewUnitOffsetX = 0;
	public float gameButtonsViewUnitOffsetY = 0;
	public float gameButtonsViewUnitWidth = 0;
	public float gameButtonsViewUnitHeight = 0;
	public GameButtonsViewUnit gameButtonsViewUnit;
	
	/**
	 * Bag of character IDs that is drawn without replacement and refilled when it runs empty.
	 */
	public ArrayList<Integer> gameCharacterIndexArrayList = null;
	
	/**
	 * A unit belongs to exactly one of these lists at a time. New spawns are appended to the
	 * active list, so its tail holds the most recent characters and its head the oldest.
	 */
	public ArrayList<GameCharacterUnit> gameCharacterUnitsReadyArrayList = null;
	public ArrayList<GameCharacterUnit> gameCharacterUnitsArrayList = null;
	
	public ArrayList<GameCharacterEffectUnit> gameCharacterEffectUnitsArrayList = null;
	
	public GameCharacterEffectUnit gameCharacterEffectUnit_1 = null;//スペシャルエフェクト
	
	public GameCharacterEffectUnit gameCharacterEffectUnit_102 = null;//ゲットエフェクト
	
	public ComboViewUnit comboViewUnit = null;
	
	/**
	 * Returns at once after onDestroy, because appDelegate is then null. Otherwise it zeroes the
	 * timers, score and combo, stops the effects, returns every active unit to the pool and places
	 * 13 characters before closing the door.
	 */
	public void resetWithStageIndex(short _stageIndex) {
		if(this.appDelegate == null) {
			return;
		}
		this.totalTimeOffset = 0;
		this.loopCnt = 0;
		
		this.nextCharacterSpeedY = this.ORIGIN_CHARACTER_SPEED_Y;
		this.finalNextCharacterSpeedY = this.nextCharacterSpeedY * this.zoomRate;
		// At speed 1.5 the interval is 0.5 / 1.5 * 1000 = 333 ms, and the countdown starts full,
		// so the first spawn comes one interval after play begins.
		this.nextCharacterTimeMax = (long)((0.5f / this.nextCharacterSpeedY) * 1000.0f);
		this.nextCharacterTime = this.nextCharacterTimeMax;
		
		this.resultIndex = 0;
		
		this.timeLimit = 0;
		this.usedTime = 0;
		
		this.comboViewUnit.reset();
		
		this.hit_count = 0;
		
		this.score = 0.0f;
		
		this.setEffectType(-1, -1);
		
		this.shockXCount = 0;
		this.shockXDir = 1;
		this.shockOffsetX = 0.0f;
		
		// The background reloads only when the stage changes. The button strip receives the raw
		// argument even when it is out of range.
		if((_stageIndex >= 0) && (_stageIndex < 1)) {
			if(this.stageIndex != _stageIndex) {
				this.stageIndex = _stageIndex;
				if(this.gameViewBackGroundUnit != null) {
					this.gameViewBackGroundUnit.resetBackGroundImage(this.stageIndex);
				}
			}
		}
		
		if(this.gameButtonsViewUnit != null) {
			this.gameButtonsViewUnit.resetWithStageIndex(_stageIndex);
		}
		
		if(this.gameCharacterUnitsLayout != null) {
			this.gameCharacterUnitsLayout.setVisibility(View.GONE);
		}
		
		if(this.gameCharacterEffectUnit_1 != null) {
			this.gameCharacterEffectUnit_1.reset();
		}
		
		if(this.gameCharacterEffectUnit_102 != null) {
			this.gameCharacterEffectUnit_102.reset();
		}
		
		if(this.gameCharacterEffectUnitsArrayList != null) {
			for(int i = 0; i < this.gameCharacterEffectUnitsArrayList.size(); i++) {
				GameCharacterEffectUnit gameCharacterEffectUnit = this.gameCharacterEffectUnitsArrayList.get(i);
				if(gameCharacterEffectUnit != null) {
					gameCharacterEffectUnit.reset();
				}
			}
		}
		
		// Refills the bag before any IDs are drawn for the 13 starting characters.
		this.setNewGameCharacterIndexArray();
		
		// Empties the active list into the ready list, hiding each unit and clearing its ID so
		// that none carries over into the new round.
		while(this.gameCharacterUnitsArrayList.size() > 0) {
			GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsArrayList.get(0);
			gameCharacterUnit.hidden = true;
			gameCharacterUnit.setCharacterWithID((short)-1, (short)0, (short)0, (short)-1, 0.0f);
			this.gameCharacterUnitsReadyArrayList.add(gameCharacterUnit);
			this.gameCharacterUnitsArrayList.remove(0);
		}
		
		if((this.gameCharacterUnitsArrayList != null) && (this.gameCharacterUnitsReadyArrayList != null)) {
			// Places 13 characters, i from 12 down to 0. With zoom 1 they sit at y 66 + 5 + 16 *
			// i, from 263 down to 71, and each one is added before the next getRandNum call so
			// that column avoidance sees it.
			for(int i = 12; i >= 0; i--) {
				if(this.gameCharacterUnitsReadyArrayList.size() > 0) {
					GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsReadyArrayList.get(0);
					if(gameCharacterUnit != null) {
						short randNum = this.getRandNum();
						if(this.stageIndex == 0) {
							gameCharacterUnit.setCharacterWithID((short)this.getNextGameCharacterIndex(), (short)1, (short)1, (short)randNum, this.finalNextCharacterSpeedY);
						}
						else {
							gameCharacterUnit.setCharacterWithID((short)this.getNextGameCharacterIndex(), (short)1, (short)1, (short)randNum, this.finalNextCharacterSpeedY);
						}
						gameCharacterUnit.image0ViewOffsetY = this.CHARACTERS_VIEW_OFFSET_Y + this.GAME_CHARACTERS_START_Y + (this.GAME_CHARACTER_UNIT_SPACE_Y * i);
						gameCharacterUnit.image0ViewHeight = this.GAME_CHARACTER_UNIT_HEIGHT;
						gameCharacterUnit.image0ViewDrawOffsetY = gameCharacterUnit.image0ViewOffsetY;
						// Despite the name, image0ViewDrawHeight holds the bottom edge (top +
						// height). The hit test and setBounds both use it as the rectangle's
						// bottom.
						gameCharacterUnit.image0ViewDrawHeight = gameCharacterUnit.image0ViewDrawOffsetY + gameCharacterUnit.image0ViewHeight;
						gameCharacterUnit.image0ViewDrawCenterY = gameCharacterUnit.image0ViewDrawOffsetY + (GAME_CHARACTER_UNIT_HEIGHT / 2.0f);
						this.gameCharacterUnitsArrayList.add(gameCharacterUnit);
						this.gameCharacterUnitsReadyArrayList.remove(0);
					}
				}
			}
		}
		
		// The round begins with the door closed; openDoor exists for the caller to reveal the
		// board.
		this.closeDoor();
	}
	
	public void closeDoor() {
		if(this.gameViewBackGroundUnit != null) {
			this.gameViewBackGroundUnit.closeDoor();
		}
	}
	
	public void openDoor() {
		if(this.gameViewBackGroundUnit != null) {
			this.gameViewBackGroundUnit.openDoor();
		}
	}
	
	/**
	 * Moves active units back to the ready list without hiding them or clearing their IDs, unlike
	 * the other return paths.
	 */
	public void clearGameCharacterUnitsArray() {
		if((this.gameCharacterUnitsArrayList != null) && (this.gameCharacterUnitsReadyArrayList != null)) {
			while(this.gameCharacterUnitsArrayList.size() > 0) {
				GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsArrayList.get(0);
				if(gameCharacterUnit != null) {
					this.gameCharacterUnitsReadyArrayList.add(gameCharacterUnit);
					this.gameCharacterUnitsArrayList.remove(0);
				}
			}
		}		
	}
	
	/**
	 * Fills 17 zeros and 3 ones, so every full cycle of 20 draws yields exactly three ID-1
	 * characters.
	 */
	public void setNewGameCharacterIndexArray() {
		if(this.gameCharacterIndexArrayList != null) {
			this.gameCharacterIndexArrayList.clear();
			for(int i = 0; i < 20; i++) {
				if(i <= 16) {// 出現割合：0=85% , 1=15%
					this.gameCharacterIndexArrayList.add(0);
				}
				else {
					this.gameCharacterIndexArrayList.add(1);
				}
			}
		}
	}
	
	/**
	 * Picks a random position in the bag, removes it, and refills the bag when it is empty. It
	 * returns 0 when the bag is null, and clamps any value outside 0..1 to 0.
	 */
	public int getNextGameCharacterIndex() {
		int gameCharacterIndex = 0;
		if(this.gameCharacterIndexArrayList != null) {
			if(this.gameCharacterIndexArrayList.size() <= 0) {
				this.setNewGameCharacterIndexArray();
			}
			if(this.gameCharacterIndexArrayList.size() > 0) {
				int randIndex = (int)(Math.random() * this.gameCharacterIndexArrayList.size());
				gameCharacterIndex = this.gameCharacterIndexArrayList.get(randIndex);
				this.gameCharacterIndexArrayList.remove(randIndex);
			}
		}
		
		if((gameCharacterIndex < 0) || (gameCharacterIndex > 1)) {
			gameCharacterIndex = 0;
		}
		
		return gameCharacterIndex;
	}
	
	/**
	 * For stage 0 it returns a random column 0..4 that avoids the columns of the three newest
	 * active units. With one or two units active, the missing slots repeat the newest unit's
	 * column. Any other stage yields column 0.
	 */
	public short getRandNum() {
		short randNum = 0;
		if((this.stageIndex >= 0) && (this.stageIndex < 1)) {
			randNum = (short)(Math.random() * this.columnTotal);
			if(this.gameCharacterUnitsArrayList.size() > 0) {
				short column0 = -1;
				short column1 = -1;
				short column2 = -1;
				GameCharacterUnit frontGameCharacterUnit0 = this.gameCharacterUnitsArrayList.get(this.gameCharacterUnitsArrayList.size() - 1);
				if(frontGameCharacterUnit0 != null) {
					column0 = frontGameCharacterUnit0.column;
					column1 = frontGameCharacterUnit0.column;
					column2 = frontGameCharacterUnit0.column;
				}
				if(this.gameCharacterUnitsArrayList.size() > 1) {
					GameCharacterUnit frontGameCharacterUnit1 = this.gameCharacterUnitsArrayList.get(this.gameCharacterUnitsArrayList.size() - 2);
					if(frontGameCharacterUnit1 != null) {
						column1 = frontGameCharacterUnit1.column;
					}
					if(this.gameCharacterUnitsArrayList.size() > 2) {
						GameCharacterUnit frontGameCharacterUnit2 = this.gameCharacterUnitsArrayList.get(this.gameCharacterUnitsArrayList.size() - 3);
						if(frontGameCharacterUnit2 != null) {
							column2 = frontGameCharacterUnit2.column;
						}
					}
				}
				// step away from the columns of the last three characters, at most three times in one direction
				if(((column0 >= 0) || (column1 >= 0) || (column2 >= 0)) && ((randNum == column0) || (randNum == column1) || (randNum == column2))) {
					// Picks +1 or -1 with equal chance, and the same direction is kept for every
					// step. With 5 columns and at most three blocked, three steps always reach a
					// free column: from blocked 2 with columns 2, 3 and 4 blocked, +1 goes 3, 4,
					// then wraps to 0.
					short randAdd = (short)(Math.random() * 2.0);
					if(randAdd != 1) {
						randAdd = -1;
					}
					randNum += randAdd;
					if(randNum >= this.columnTotal) {
						randNum = 0;
					}
					else if(randNum < 0) {
						randNum = (short)(this.columnTotal - 1);
					}
					if((randNum == column0) || (randNum == column1) || (randNum == column2)) {
						randNum += randAdd;
						if(randNum >= this.columnTotal) {
							randNum = 0;
						}
						else if(randNum < 0) {
							randNum = (short)(this.columnTotal - 1);
						}
						if((randNum == column0) || (randNum == column1) || (randNum == column2)) {
							randNum += randAdd;
							if(randNum >= this.columnTotal) {
								randNum = 0;
							}
							else if(randNum < 0) {
								randNum = (short)(this.columnTotal - 1);
							}
						}
					}
				}
			}
		}
		return randNum;
	}
	
	/**
	 * Has an effect only when gameCharacterUnitsLayout has been assigned; it is null-checked and
	 * not set by this class.
	 */
	public void gameStart() {
		if(this.gameCharacterUnitsLayout != null) {
			this.gameCharacterUnitsLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Re-applies the current combo with -1 as the second argument, which leaves the combo value
	 * unchanged.
	 */
	public void gameEnd() {
		if(this.comboViewUnit != null) {
			this.comboViewUnit.setComboWithCombo(this.comboViewUnit.combo, (short)-1);
		}
	}
	
	/**
	 * Drives animation frames separately from gameLoop. It steps every pooled effect, including
	 * idle ones, as well as the background and both standalone effects.
	 */
	public void animeLoop() {
		if(this.gameViewBackGroundUnit != null) {
			this.gameViewBackGroundUnit.animeLoop();
		}
		if(this.gameCharacterEffectUnitsArrayList != null) {
			for(int i = 0; i < this.gameCharacterEffectUnitsArrayList.size(); i++) {
				GameCharacterEffectUnit gameCharacterEffectUnit = this.gameCharacterEffectUnitsArrayList.get(i);
				if(gameCharacterEffectUnit != null) {
					gameCharacterEffectUnit.doLoop1();
				}
			}
		}
		
		if(this.gameCharacterEffectUnit_1 != null) {
			this.gameCharacterEffectUnit_1.doLoop1();
		}
		
		if(this.gameCharacterEffectUnit_102 != null) {
			this.gameCharacterEffectUnit_102.doLoop1();
		}
	}
	
	/**
	 * _addTime is elapsed ms. At most one character spawns per call, even when the overshoot
	 * exceeds a full interval.
	 */
	public void gameLoop(long _addTime) {
		this.nextCharacterTime -= _addTime;
		if(this.nextCharacterTime <= 0) {
			if((this.gameCharacterUnitsArrayList != null) && (this.gameCharacterUnitsReadyArrayList != null)) {
				if(this.gameCharacterUnitsReadyArrayList.size() > 0) {
					GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsReadyArrayList.get(0);
					if(gameCharacterUnit != null) {
						this.gameCharacterUnitsArrayList.add(gameCharacterUnit);
						this.gameCharacterUnitsReadyArrayList.remove(0);
						
						short randNum = this.getRandNum();
						if(this.stageIndex == 0) {
							gameCharacterUnit.setCharacterWithID((short)this.getNextGameCharacterIndex(), (short)1, (short)1, (short)randNum, this.finalNextCharacterSpeedY);
						}
						else {
							gameCharacterUnit.setCharacterWithID((short)this.getNextGameCharacterIndex(), (short)1, (short)1, (short)randNum, this.finalNextCharacterSpeedY);
						}
						gameCharacterUnit.image0ViewOffsetY = this.CHARACTERS_VIEW_OFFSET_Y + this.GAME_CHARACTERS_START_Y;
						gameCharacterUnit.image0ViewHeight = this.GAME_CHARACTER_UNIT_HEIGHT;
						gameCharacterUnit.image0ViewDrawOffsetY = gameCharacterUnit.image0ViewOffsetY;
						gameCharacterUnit.image0ViewDrawHeight = gameCharacterUnit.image0ViewDrawOffsetY + gameCharacterUnit.image0ViewHeight;
						gameCharacterUnit.image0ViewDrawCenterY = gameCharacterUnit.image0ViewDrawOffsetY + (GAME_CHARACTER_UNIT_HEIGHT / 2.0f);
						gameCharacterUnit.hidden = false;
					}
				}
			}

			this.totalTimeOffset -= this.nextCharacterTime;
			// Adding the interval instead of resetting keeps the leftover: with an interval of 333
			// and a countdown at -5, the next spawn comes in 328 ms.
			this.nextCharacterTime += this.nextCharacterTimeMax;
		}
		
		if(this.gameCharacterUnitsArrayList != null) {
			for(int i = 0; i < this.gameCharacterUnitsArrayList.size(); i++) {
				GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsArrayList.get(i);
				if(gameCharacterUnit != null) {
					gameCharacterUnit.gameLoop();
				}
			}
		}
		
		if(this.gameButtonsViewUnit != null) {
			this.gameButtonsViewUnit.gameLoop();
		}
		
		// Counts calls, not milliseconds: the 60 set by a bonus tap lasts 60 gameLoop calls.
		if(this.effectCnt > 0) {
			this.effectCnt--;
			if(this.effectCnt <= 0) {
				this.setEffectType(-1, -1);
			}
		}
		
		if(this.comboViewUnit != null) {
			this.comboViewUnit.gameLoop();
		}
		
		// Starting from 10, the offsets run -9, +8, -7 and so on down to 0 (times zoom), which
		// puts the margin back at 0 on the last frame.
		if(this.shockXCount > 0) {
			this.shockXCount--;
			
			this.shockXDir *= -1;
			
			if(this.shockXCount <= 0) {
				this.shockXCount = 0;
			}
			
			this.shockOffsetX = (1.0f * this.zoomRate) * this.shockXCount * this.shockXDir;
			// The cast requires the parent to give this view FrameLayout layout params.
			FrameLayout.LayoutParams thisLayoutParams = (LayoutParams)this.getLayoutParams();
			thisLayoutParams.leftMargin = (int)this.shockOffsetX;
			thisLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			this.setLayoutParams(thisLayoutParams);
		}
	}
	
	/**
	 * Acts only for ID 2. The unit is inserted at the head of the active list, so later getRandNum
	 * calls, which read the tail, normally ignore its column.
	 */
	public void addNewCharacterWithCharacterID(short _characterID) {
		if(_characterID == 2) {
			if((this.gameCharacterUnitsArrayList != null) && (this.gameCharacterUnitsReadyArrayList != null)) {
				if(this.gameCharacterUnitsReadyArrayList.size() > 0) {
					GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsReadyArrayList.get(0);
					if(gameCharacterUnit != null) {
						this.gameCharacterUnitsArrayList.add(0, gameCharacterUnit);
						this.gameCharacterUnitsReadyArrayList.remove(0);
						
						short randNum = this.getRandNum();
						
						short characterIndex = _characterID;
						// The current speed plus 1, raised to at least 7 (both times zoom): at
						// zoom 1 and speed 2.0, 3.0 becomes 7.0.
						float newCharacterSpeedY = this.finalNextCharacterSpeedY + (1.0f * this.zoomRate);
						if(newCharacterSpeedY < (7.0f * this.zoomRate)) newCharacterSpeedY = (7.0f * this.zoomRate);
						if(this.stageIndex == 0) {
							gameCharacterUnit.setCharacterWithID((short)characterIndex, (short)1, (short)1, (short)randNum, newCharacterSpeedY);
						}
						else {
							gameCharacterUnit.setCharacterWithID((short)characterIndex, (short)1, (short)1, (short)randNum, newCharacterSpeedY);
						}
						gameCharacterUnit.image0ViewOffsetY = this.CHARACTERS_VIEW_OFFSET_Y + this.GAME_CHARACTERS_START_Y;
						gameCharacterUnit.image0ViewHeight = this.GAME_CHARACTER_UNIT_HEIGHT;
						gameCharacterUnit.image0ViewDrawOffsetY = gameCharacterUnit.image0ViewOffsetY;
						gameCharacterUnit.image0ViewDrawHeight = gameCharacterUnit.image0ViewDrawOffsetY + gameCharacterUnit.image0ViewHeight;
						gameCharacterUnit.image0ViewDrawCenterY = gameCharacterUnit.image0ViewDrawOffsetY + (GAME_CHARACTER_UNIT_HEIGHT / 2.0f);
						gameCharacterUnit.hidden = false;
					}
				}
			}
		}
	}
	
	/**
	 * Only ID 3 has an effect: a sound, 10 frames of shake, a score loss of hp * 15, and a combo
	 * penalty. The final clamp runs for any non-null unit while the active list is not empty.
	 */
	public void doAttack(GameCharacterUnit _gameCharacterUnit) {
		if((this.gameCharacterUnitsArrayList != null) && (this.gameCharacterUnitsArrayList.size() > 0)) {
			if(_gameCharacterUnit != null) {
				if(_gameCharacterUnit.characterID == 3) {
					this.appDelegate.doSoundPoolPlay(8);
					
					this.shockXCount = 10;
					
					this.score -= (_gameCharacterUnit.hp * 15);
					
					int newCombo = 0;
					if(this.comboViewUnit.haka_count > 0) {
						// Integer division: hp 3 with a haka_count of 4 gives -(12 / 5) = -2.
						newCombo = -1 * (_gameCharacterUnit.hp * this.comboViewUnit.haka_count / 5);
					}
					this.comboViewUnit.setComboWithCombo(newCombo, (short)20);
				}
				if(this.score <= 0.0f) {
					this.score = 0.0f;
				}
			}
		}
	}
	
	/**
	 * Consumes every event and acts only while the controller's nowStatus is 0. A press above
	 * CHARACTERS_VIEW_OFFSET_Y is ignored without penalty; a press below it that misses every
	 * character counts as a miss.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(this.mainGameBackView.mainGameViewController.nowStatus != 0) {
			return true;
		}
		
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if(event.getY() > this.CHARACTERS_VIEW_OFFSET_Y) {
				Boolean nullClickedF = true;
				if(this.gameCharacterUnitsArrayList != null) {
					for(int i = 0; i < this.gameCharacterUnitsArrayList.size(); i++) {
						GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsArrayList.get(i);
						if(gameCharacterUnit != null) {
							if(
								(event.getX() >= gameCharacterUnit.image0ViewDrawOffsetX) &&
								(event.getX() <= gameCharacterUnit.image0ViewDrawWidth) &&
								(event.getY() >= gameCharacterUnit.image0ViewDrawOffsetY) &&
								(event.getY() <= gameCharacterUnit.image0ViewDrawHeight)
							) {
								// Clicking can remove the unit from the active list, so the loop
								// breaks at once to avoid iterating a changed list. Only the first
								// match in list order, oldest first, is handled.
								this.gameCharacterUnitClicked(gameCharacterUnit);
								nullClickedF = false;
								break;
							}
						}
					}
				}
				if(nullClickedF) {
					this.nullClicked();
				}
			}
			
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			int pointerCount = event.getPointerCount();
			
			if(pointerCount < 2) {
				break;
			}
			
			// Tests every pointer from index 1 up on each additional press, not only the one that
			// just went down, so a finger still held is tested again.
			for(int _pointerIndex = 1; _pointerIndex < pointerCount; _pointerIndex++) {
				if(event.getY(_pointerIndex) > this.CHARACTERS_VIEW_OFFSET_Y) {
					Boolean nullClickedF = true;
					if(this.gameCharacterUnitsArrayList != null) {
						for(int i = 0; i < this.gameCharacterUnitsArrayList.size(); i++) {
							GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsArrayList.get(i);
							if(gameCharacterUnit != null) {
								if(
									(event.getX(_pointerIndex) >= gameCharacterUnit.image0ViewDrawOffsetX) &&
									(event.getX(_pointerIndex) <= gameCharacterUnit.image0ViewDrawWidth) &&
									(event.getY(_pointerIndex) >= gameCharacterUnit.image0ViewDrawOffsetY) &&
									(event.getY(_pointerIndex) <= gameCharacterUnit.image0ViewDrawHeight)
								) {
									this.gameCharacterUnitClicked(gameCharacterUnit);
									nullClickedF = false;
									break;
								}
							}
						}
					}
					if(nullClickedF) {
						this.nullClicked();
					}
				}
			}
			break;
		}
		
		return true;
	}
	
	/**
	 * Both arguments must be valid (type at least 0, count above 0); otherwise the effect is
	 * cleared. The combo label always shows the resulting type.
	 */
	public void setEffectType(int _effectType, int _effectCnt) {
		this.effectType = -1;
		this.effectCnt = -1;
		
		if((_effectType >= 0) && (_effectCnt > 0)) {
			this.effectType = _effectType;
			this.effectCnt = _effectCnt;
		}
		if(this.comboViewUnit != null) {
			this.comboViewUnit.setEffectLabel(this.effectType);
		}
	}
	
	/**
	 * A miss costs 1000 points, clamped at 0, and lowers the combo's continue count by 8.
	 */
	public void nullClicked() {
		this.score -= 1000.0f;
		if(this.score < 0.0f) this.score = 0.0f;
		this.comboViewUnit.setComboWithCombo(this.comboViewUnit.combo, (short)(this.comboViewUnit.combo_continue_count - 8));
	}
	
	/**
	 * Handles a tapped unit by ID: 2 is a bonus, 0 is ordinary and 1 clears the board. After any
	 * non-null unit, the spawn speed and interval are recomputed from hit_count.
	 */
	public void gameCharacterUnitClicked(GameCharacterUnit _gameCharacterUnit) {
		if(_gameCharacterUnit != null) {
			if(_gameCharacterUnit.characterID == 2) {
				// Starts 60 gameLoop calls of double score for ordinary taps.
				this.setEffectType(2, 60);

				// Uses the unit's logical y, not its drawn y. Units at or below positionScoreMax
				// earn no position bonus.
				float positionScore = this.positionScoreMax - _gameCharacterUnit.image0ViewOffsetY;
				if(positionScore <= 0.0f) {
					positionScore = 0.0f;
				}
				else {
					positionScore /= this.positionScoreRate;
				}

				if(this.gameCharacterEffectUnit_1 != null) {
					if(this.gameCharacterEffectUnit_1.status == -1) {
						this.gameCharacterEffectUnit_1.changeFrameSize(250.0f * this.zoomRate, 15.0f * this.zoomRate, 80.0f * this.zoomRate, 80.0f * this.zoomRate);
						this.gameCharacterEffectUnit_1.changeStstus((short)0, (short)2);
					}
				}

				_gameCharacterUnit.hidden = true;
				_gameCharacterUnit.setCharacterWithID((short)-1, (short)0, (short)0, (short)-1, 0.0f);
				if((this.gameCharacterUnitsArrayList != null) && (this.gameCharacterUnitsReadyArrayList != null)) {
					this.gameCharacterUnitsReadyArrayList.add(_gameCharacterUnit);
					this.gameCharacterUnitsArrayList.remove(_gameCharacterUnit);
				}

				// The combo is incremented before it is added, so the first hit of a chain adds 1.
				this.comboViewUnit.setComboWithCombo(this.comboViewUnit.combo + 1, (short)20);

				this.score += this.comboViewUnit.combo;
				this.score += positionScore;

				this.appDelegate.doSoundPoolPlay(18);
			}
			else {
				if(_gameCharacterUnit.characterID == 0) {
					float positionScore = this.positionScoreMax - _gameCharacterUnit.image0ViewOffsetY;
					if(positionScore <= 0.0f) {
						positionScore = 0.0f;
					}
					else {
						positionScore /= this.positionScoreRate;
					}

					if(this.gameCharacterEffectUnitsArrayList != null) {
						for(int i = 0; i < this.gameCharacterEffectUnitsArrayList.size(); i++) {
							GameCharacterEffectUnit gameCharacterEffectUnit = this.gameCharacterEffectUnitsArrayList.get(i);
							if(gameCharacterEffectUnit != null) {
								if(gameCharacterEffectUnit.status == -1) {
									// The burst covers the tapped unit's frame and uses the first
									// idle pooled effect; it is skipped when all 20 are busy.
									gameCharacterEffectUnit.changeFrameSize(_gameCharacterUnit.image0ViewOffsetX, _gameCharacterUnit.image0ViewOffsetY, _gameCharacterUnit.image0ViewWidth, _gameCharacterUnit.image0ViewHeight);
									gameCharacterEffectUnit.changeStstus((short)0, (short)0);
									break;
								}
							}
						}
					}

					_gameCharacterUnit.hidden = true;
					_gameCharacterUnit.setCharacterWithID((short)-1, (short)0, (short)0, (short)-1, 0.0f);
					if((this.gameCharacterUnitsArrayList != null) && (this.gameCharacterUnitsReadyArrayList != null)) {
						this.gameCharacterUnitsReadyArrayList.add(_gameCharacterUnit);
						this.gameCharacterUnitsArrayList.remove(_gameCharacterUnit);
					}

					this.comboViewUnit.setComboWithCombo(this.comboViewUnit.combo + 1, (short)20);

					// Fires at combos 50, 100, 150 and so on, each adding one ID-2 character.
					if((this.comboViewUnit.combo % 50) == 0) {
						this.addNewCharacterWithCharacterID((short)2);
					}

					this.hit_count += 1;

					float addScore = this.comboViewUnit.combo + positionScore;
					
					// After setEffectType, type 2 always comes with a positive count, so this is
					// in effect a check that the bonus is still running.
					if((this.effectType == 2) && (this.effectCnt >= 0)) {
						addScore *= 2.0f;
						this.appDelegate.doSoundPoolPlay(18);
					}
					else {
						this.appDelegate.doSoundPoolPlay(7);
					}

					this.score += addScore;
				}
				else if(_gameCharacterUnit.characterID == 1) {
					// Replaces the countdown, giving a 3-second pause before the next spawn.
					this.nextCharacterTime = 3000;
					
					this.setEffectType(-1, -1);
	
					if(this.gameCharacterEffectUnit_1 != null) {
						if(this.gameCharacterEffectUnit_1.status == -1) {
							if(this.appDelegate.isRetina4 == false) {
								this.gameCharacterEffectUnit_1.changeFrameSize(0.0f * this.zoomRate, -44.0f * this.zoomRate, 320.0f * this.zoomRate, 568.0f * this.zoomRate);
							}
							else {
								this.gameCharacterEffectUnit_1.changeFrameSize(0.0f * this.zoomRate, 0.0f * this.zoomRate, 320.0f * this.zoomRate, 568.0f * this.zoomRate);
							}
							this.gameCharacterEffectUnit_1.changeStstus((short)0, (short)1);
						}
					}
	
					_gameCharacterUnit.hidden = true;
					_gameCharacterUnit.setCharacterWithID((short)-1, (short)0, (short)0, (short)-1, 0.0f);
					if((this.gameCharacterUnitsArrayList != null) && (this.gameCharacterUnitsReadyArrayList != null)) {
						this.gameCharacterUnitsReadyArrayList.add(_gameCharacterUnit);
						this.gameCharacterUnitsArrayList.remove(_gameCharacterUnit);
					}
	
					if(this.gameCharacterUnitsArrayList != null) {
						// Clears every other active unit, putting a burst effect (status 100) on
						// each one while idle effects remain, and returns it to the pool.
						while(this.gameCharacterUnitsArrayList.size() > 0) {
							GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsArrayList.get(0);
							if(gameCharacterUnit != null) {
								if(this.gameCharacterEffectUnitsArrayList != null) {
									for(int i = 0; i < this.gameCharacterEffectUnitsArrayList.size(); i++) {
										GameCharacterEffectUnit gameCharacterEffectUnit = this.gameCharacterEffectUnitsArrayList.get(i);
										if(gameCharacterEffectUnit != null) {
											if(gameCharacterEffectUnit.status == -1) {
												gameCharacterEffectUnit.changeFrameSize(gameCharacterUnit.image0ViewOffsetX, gameCharacterUnit.image0ViewOffsetY, gameCharacterUnit.image0ViewWidth, gameCharacterUnit.image0ViewHeight);
												gameCharacterEffectUnit.changeStstus((short)0, (short)100);
												break;
											}
										}
									}
								}
	
								gameCharacterUnit.hidden = true;
								gameCharacterUnit.setCharacterWithID((short)-1, (short)0, (short)0, (short)-1, 0.0f);
								if(this.gameCharacterUnitsReadyArrayList != null) {
									this.gameCharacterUnitsReadyArrayList.add(gameCharacterUnit);
								}
								this.gameCharacterUnitsArrayList.remove(0);
							}
						}
					}
	
					this.appDelegate.doSoundPoolPlay(15);
				}
			}
			// The speed rises in segments that meet at their joins: 1.8 at 10 hits, 2.3 at 30, 2.7
			// at 50, 3.0 at 70 and 3.2 at 90, then keeps rising slowly.
			if(this.hit_count <= 10) {
				this.nextCharacterSpeedY = this.ORIGIN_CHARACTER_SPEED_Y + (this.hit_count * 0.03f);
			}
			else if(this.hit_count <= 30) {
				this.nextCharacterSpeedY = 1.8f + ((this.hit_count - 10) * 0.025f);
			}
			else if(this.hit_count <= 50) {
				this.nextCharacterSpeedY = 2.3f + ((this.hit_count - 30) * 0.02f);
			}
			else if(this.hit_count <= 70) {
				this.nextCharacterSpeedY = 2.7f + ((this.hit_count - 50) * 0.015f);
			}
			else if(this.hit_count <= 90) {
				this.nextCharacterSpeedY = 3.0f + ((this.hit_count - 70) * 0.01f);
			}
			else {
				this.nextCharacterSpeedY = 3.2f + ((this.hit_count - 90) * 0.005f);
			}

			this.finalNextCharacterSpeedY = this.nextCharacterSpeedY * this.zoomRate;
			// At 20 hits the speed is 2.05, so the interval is (long)(500 / 2.05) = 243 ms, plus
			// 24, giving 267 ms.
			this.nextCharacterTimeMax = (long)((0.5f / this.nextCharacterSpeedY) * 1000.0f);
			if(this.hit_count < 150) {
				this.nextCharacterTimeMax += 24;
			}
			else {
				this.nextCharacterTimeMax += 23;
			}
		}
	}
	
	/**
	 * An ordinary character ending in status 0 records result 1; in any other status it is clicked
	 * through doClick. Every other ID is returned to the pool.
	 */
	public void gameCharacterUnitEnd(GameCharacterUnit _gameCharacterUnit) {
		if(_gameCharacterUnit != null) {
			if(_gameCharacterUnit.characterID == 0) {
				if(_gameCharacterUnit.status == 0) {
					this.resultIndex = 1;
					this.usedTime = 0;
				}
				else {
					_gameCharacterUnit.doClick();
				}
			}
			else if(_gameCharacterUnit.characterID == 1) {
				this.removeGameCharacterUnitFromView(_gameCharacterUnit);
			}
			else {
				this.removeGameCharacterUnitFromView(_gameCharacterUnit);
			}
		}
	}
	
	/**
	 * Hides the unit, clears its ID and column, and moves it from the active list to the ready
	 * list.
	 */
	public void removeGameCharacterUnitFromView(GameCharacterUnit _gameCharacterUnit) {
		if(_gameCharacterUnit != null) {
			_gameCharacterUnit.hidden = true;
			_gameCharacterUnit.setCharacterWithID((short)-1, (short)0, (short)0, (short)-1, 0.0f);
			if((this.gameCharacterUnitsArrayList != null) && (this.gameCharacterUnitsReadyArrayList != null)) {
				this.gameCharacterUnitsReadyArrayList.add(_gameCharacterUnit);
				this.gameCharacterUnitsArrayList.remove(_gameCharacterUnit);
			}
		}
	}
	
	/**
	 * For an ordinary character it asks the button strip to activate the unit's column. On a
	 * non-negative result it plays a sound and shows effect 101 on that button. It returns -1 for
	 * other IDs or when there is no strip.
	 */
	public short gameCharacterUnit0Active(GameCharacterUnit _gameCharacterUnit) {
		short resultStatus = -1;
		if(_gameCharacterUnit != null) {
			if(_gameCharacterUnit.characterID == 0) {
				if(this.gameButtonsViewUnit != null) {
					resultStatus = this.gameButtonsViewUnit.activedWithIndex(_gameCharacterUnit.column);
					if(resultStatus >= 0) {
						this.appDelegate.doSoundPoolPlay(16);
						if(this.gameCharacterEffectUnitsArrayList != null) {
							for(int i = 0; i < this.gameCharacterEffectUnitsArrayList.size(); i++) {
								GameCharacterEffectUnit gameCharacterEffectUnit = this.gameCharacterEffectUnitsArrayList.get(i);
								if(gameCharacterEffectUnit != null) {
									if(gameCharacterEffectUnit.status == -1) {
										// x is column * 64 * zoom: column 3 at zoom 2 gives 384,
										// at the top edge of the button strip.
										gameCharacterEffectUnit.changeFrameSize(_gameCharacterUnit.column * 64.0f * this.zoomRate, this.gameButtonsViewUnitOffsetY, 64.0f * this.zoomRate, 64.0f * this.zoomRate);
										gameCharacterEffectUnit.changeStstus((short)0, (short)101);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return resultStatus;
	}
	
	/**
	 * Only type-0 effects trigger this. The combo view always runs its get effect, but the
	 * get-effect animation starts only when unit 102 is idle.
	 */
	public void doGetEffect(GameCharacterEffectUnit _gameCharacterEffectUnit) {
		if(_gameCharacterEffectUnit != null) {
			if(_gameCharacterEffectUnit.type == 0) {
				if(this.comboViewUnit != null) {
					this.comboViewUnit.doGetEffect();

					if(this.gameCharacterEffectUnit_102 != null) {
						if(this.gameCharacterEffectUnit_102.status == -1) {
							this.gameCharacterEffectUnit_102.changeFrameSize(this.gameCharacterEffectUnit_102_OffsetX, this.gameCharacterEffectUnit_102_OffsetY, this.gameCharacterEffectUnit_102_Size, this.gameCharacterEffectUnit_102_Size);
							this.gameCharacterEffectUnit_102.changeStstus((short)0, (short)102);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Draws only while nowStatus is 0. Characters are drawn tail to head, so older units appear on
	 * top; then the pooled effects, the special effect and the get effect are drawn over them.
	 */
	public void gameDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.TRANSPARENT);
		if(this.mainGameBackView.mainGameViewController.nowStatus == 0) {
			if(this.gameCharacterUnitsArrayList != null) {
				for(int i = this.gameCharacterUnitsArrayList.size() - 1; i >= 0; i--) {
					GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsArrayList.get(i);
					if(gameCharacterUnit != null) {
						if(gameCharacterUnit.hidden == false) {
							Drawable imageDrawable = gameCharacterUnit.getImageDrawable();
							if(imageDrawable != null) {
								imageDrawable.setAlpha((int)gameCharacterUnit.animeAlpha);
								// setBounds takes left, top, right and bottom. The Draw Width and
								// Height fields hold the right and bottom edges, not sizes.
								imageDrawable.setBounds((int)gameCharacterUnit.image0ViewDrawOffsetX,  (int)gameCharacterUnit.image0ViewDrawOffsetY, (int)gameCharacterUnit.image0ViewDrawWidth, (int)gameCharacterUnit.image0ViewDrawHeight);
								imageDrawable.draw(canvas);
							}
						}
					}
				}
			}
			if(this.gameCharacterEffectUnitsArrayList != null) {
				GameCharacterEffectUnit gameCharacterEffectUnit;
				for(int i = 0; i < this.gameCharacterEffectUnitsArrayList.size(); i++) {
					gameCharacterEffectUnit = this.gameCharacterEffectUnitsArrayList.get(i);
					if(gameCharacterEffectUnit != null) {
						if((gameCharacterEffectUnit.hidden == false) && (gameCharacterEffectUnit.imageIndex >= 0)) {
							Drawable imageDrawable = gameCharacterEffectUnit.getImageDrawable();
							if(imageDrawable != null) {
								imageDrawable.setAlpha((int)gameCharacterEffectUnit.alpha);
								imageDrawable.setBounds((int)gameCharacterEffectUnit.imageViewDrawOffsetX,  (int)gameCharacterEffectUnit.imageViewDrawOffsetY, (int)gameCharacterEffectUnit.imageViewDrawWidth, (int)gameCharacterEffectUnit.imageViewDrawHeight);
								imageDrawable.draw(canvas);
							}
						}
					}
				}
			}
			if(this.gameCharacterEffectUnit_1 != null) {
				if((this.gameCharacterEffectUnit_1.hidden == false) && (this.gameCharacterEffectUnit_1.imageIndex >= 0)) {
					Drawable imageDrawable = this.gameCharacterEffectUnit_1.getImageDrawable();
					if(imageDrawable != null) {
						imageDrawable.setAlpha((int)this.gameCharacterEffectUnit_1.alpha);
						imageDrawable.setBounds((int)this.gameCharacterEffectUnit_1.imageViewDrawOffsetX,  (int)this.gameCharacterEffectUnit_1.imageViewDrawOffsetY, (int)this.gameCharacterEffectUnit_1.imageViewDrawWidth, (int)this.gameCharacterEffectUnit_1.imageViewDrawHeight);
						imageDrawable.draw(canvas);
					}
				}
			}
			if(this.gameCharacterEffectUnit_102 != null) {
				if((this.gameCharacterEffectUnit_102.hidden == false) && (this.gameCharacterEffectUnit_102.imageIndex >= 0)) {
					Drawable imageDrawable = this.gameCharacterEffectUnit_102.getImageDrawable();
					if(imageDrawable != null) {
						imageDrawable.setAlpha((int)this.gameCharacterEffectUnit_102.alpha);
						imageDrawable.setBounds((int)this.gameCharacterEffectUnit_102.imageViewDrawOffsetX,  (int)this.gameCharacterEffectUnit_102.imageViewDrawOffsetY, (int)this.gameCharacterEffectUnit_102.imageViewDrawWidth, (int)this.gameCharacterEffectUnit_102.imageViewDrawHeight);
						imageDrawable.draw(canvas);
					}
				}
			}
		}
	}
	
	/**
	 * Destroys children in turn and nulls each reference, ending with the back view and the
	 * delegate. After this, resetWithStageIndex returns immediately.
	 */
	public void onDestroy() {
		if(this.comboViewUnit != null) {
			this.comboViewUnit.onDestroy();
			this.comboViewUnit = null;
		}
		
		if(this.gameCharacterIndexArrayList != null) {
			while(this.gameCharacterIndexArrayList.size() > 0) {
				this.gameCharacterIndexArrayList.remove(0);
			}
			this.gameCharacterIndexArrayList.clear();
			this.gameCharacterIndexArrayList = null;
		}
		
		if(this.gameCharacterEffectUnitsArrayList != null) {
			while(this.gameCharacterEffectUnitsArrayList.size() > 0) {
				GameCharacterEffectUnit gameCharacterEffectUnit = this.gameCharacterEffectUnitsArrayList.get(0);
				if(gameCharacterEffectUnit != null) {
					gameCharacterEffectUnit.onDestroy();
				}
				this.gameCharacterEffectUnitsArrayList.remove(0);
			}
			this.gameCharacterEffectUnitsArrayList.clear();
			this.gameCharacterEffectUnitsArrayList = null;
		}
		if(this.gameCharacterEffectUnit_1 != null) {
			this.gameCharacterEffectUnit_1.onDestroy();
			this.gameCharacterEffectUnit_1 = null;
		}
		if(this.gameCharacterEffectUnit_102 != null) {
			this.gameCharacterEffectUnit_102.onDestroy();
			this.gameCharacterEffectUnit_102 = null;
		}
		
		if(this.gameCharacterUnitsArrayList != null) {
			while(this.gameCharacterUnitsArrayList.size() > 0) {
				GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsArrayList.get(0);
				if(gameCharacterUnit != null) {
					gameCharacterUnit.onDestroy();
				}
				this.gameCharacterUnitsArrayList.remove(0);
			}
			this.gameCharacterUnitsArrayList.clear();
			this.gameCharacterUnitsArrayList = null;
		}
		
		if(this.gameCharacterUnitsReadyArrayList != null) {
			while(this.gameCharacterUnitsReadyArrayList.size() > 0) {
				GameCharacterUnit gameCharacterUnit = this.gameCharacterUnitsReadyArrayList.get(0);
				if(gameCharacterUnit != null) {
					gameCharacterUnit.onDestroy();
				}
				this.gameCharacterUnitsReadyArrayList.remove(0);
			}
			this.gameCharacterUnitsReadyArrayList.clear();
			this.gameCharacterUnitsReadyArrayList = null;
		}
		
		if(this.gameButtonsViewUnit != null) {
			this.gameButtonsViewUnit.onDestroy();
			this.gameButtonsViewUnit = null;
		}
		
		if(this.gameViewBackGroundUnit != null) {
			this.gameViewBackGroundUnit.onDestroy();
			this.gameViewBackGroundUnit = null;
		}
		
		if(this.mainGameSurfaceView != null) {
			this.mainGameSurfaceView.onDestroy();
			this.mainGameSurfaceView = null;
		}
		
		this.mainGameBackView = null;
		this.appDelegate = null;
	}
}
