/*
 * Tracks the state of one falling game character: position, size, HP, points, column, animation
 * counters and shadow and image settings. All lengths are scaled by zoomRate and placed with
 * GameViewUnit's layout constants. setCharacterWithID arms the unit far above the screen in a
 * column. gameLoop then runs once per frame: it moves the unit down by speedY and calls back into
 * gameViewUnit when it crosses the activation or end heights. It also counts down the animation,
 * jump and shock effects, which shift only the drawn rectangle. getImageDrawable picks a bitmap
 * from appDelegate's lists by status, animeRev and characterID.
 */
package com.calrora.page3.maingame;

import android.graphics.drawable.Drawable;

import com.calrora.tknattou.AppDelegate;

public class GameCharacterUnit {
	public GameViewUnit gameViewUnit = null;
	public AppDelegate appDelegate = null;

	public float finalWidth = 0.0f;
	public float finalHeight = 0.0f;
	public float zoomRate = 1.0f;
	public float offsetX = 0.0f;
	public float offsetY = 0.0f;
	public float width = 0.0f;
	public float height = 0.0f;

    public boolean hidden = true;	//表示されているかどうか
	public short characterID = -1;	//0=dondon,1=hansen,2=dokan,...
	public short status = -1;		//-1=ready,0=charactorsUnit,1=gameCharacterUnit0,2=gameCharacterUnit1
	public short hp = 0;			//HP生命力
	public short subHp = 0;			//HP生命力
	public short point = 0;			//POINTポイント
	public short column = -1;		//0=左,1=中,2=右
	
	public float startY = 0.0f;
	/**
	 * These initializers use unscaled numbers; the constructor overwrites all four heights with
	 * zoom-scaled values measured from CHARACTERS_VIEW_OFFSET_Y.
	 */
	public float activeStartY = 348.0f;
	public float activeEndY = activeStartY + (45.0f);
	public float enterY = activeStartY + (90.0f);
	public float endY = activeStartY + (110.0f);
	public float speedY = 0.0f;
	public short attack_count = -1;
	
	public int animeAlpha = 255;
	public short animeRotation = 1;
	public short animeRev = 1;
	public short animeCountMax = 999;
	public short animeCount = 0;
	public short jumpCount = 0;
	public short shockCount = 0;

	public float shadowImageViewAlpha = 1.0f;
	public Boolean shadowImageViewHidden = true;
	public float shadowImageViewOffsetX = 0.0f;
	public float shadowImageViewOffsetY = 0.0f;
	public float shadowImageViewWidth = 0.0f;
	public float shadowImageViewHeight = 0.0f;
	
	public float image0ViewAlpha = 255.0f;
	public Boolean image0ViewHidden = true;
	public float image0ViewOffsetX = 0.0f;
	public float image0ViewOffsetY = 0.0f;
	public float image0ViewWidth = 0.0f;
	public float image0ViewHeight = 0.0f;
	
	public float image0ViewDrawOffsetX = 0.0f;
	public float image0ViewDrawOffsetY = 0.0f;
	/**
	 * Despite the names, these hold the right and bottom edges (offset plus size), not a size.
	 */
	public float image0ViewDrawWidth = 0.0f;
	public float image0ViewDrawHeight = 0.0f;
	
	public float image0ViewDrawCenterX = 0.0f;
	public float image0ViewDrawCenterY = 0.0f;
	
	//Constractor
    public GameCharacterUnit(float _finalwidth, float _finalheight, float _zoomrate,
    		float _offsetX, float _offsetY,
    		float _width, float _height,
    		GameViewUnit _gameViewUnit, AppDelegate _appDelegate)
    {
		appDelegate = _appDelegate;
		gameViewUnit = _gameViewUnit;
    	
    	finalWidth = _finalwidth;
    	finalHeight = _finalheight;
    	zoomRate = _zoomrate;
    	// Offsets and sizes are stored already multiplied by zoomRate, so callers pass unscaled
    	// values.
    	offsetX = zoomRate * _offsetX;
    	offsetY = zoomRate * _offsetY;
    	width = zoomRate * _width;
    	height = zoomRate * _height;
    	
        hidden = true;					//表示されているかどうか
    	characterID = -1;	//0=dondon,1=hansen,2=dokan,...
    	status = -1;		//-1=ready,0=charactorsUnit,1=gameCharacterUnit0,2=gameCharacterUnit1
    	hp = 0;				//HP生命力
		subHp = 0;				//HP生命力
    	point = 0;			//POINTポイント
    	column = -1;		//0=左,1=中,2=右
    	
    	startY = 0.0f * zoomRate;
    	// The activation line sits 260 or 348 units below CHARACTERS_VIEW_OFFSET_Y depending on
    	// isRetina4. With zoomRate 2 on the 348 branch, activeStartY is offset plus 696,
    	// activeEndY plus 786, enterY plus 876 and endY plus 916.
    	if( appDelegate.isRetina4 != true) {
	    	activeStartY = gameViewUnit.CHARACTERS_VIEW_OFFSET_Y + (260.0f * zoomRate);
    	} else {
    		activeStartY = gameViewUnit.CHARACTERS_VIEW_OFFSET_Y + (348.0f * zoomRate);
    	}
    	activeEndY = activeStartY + (45.0f * zoomRate);
    	enterY = activeStartY + (90.0f * zoomRate);
    	endY = activeStartY + (110.0f * zoomRate);
    	speedY = 0.0f * zoomRate;
    	attack_count = -1;
    	
    	animeAlpha = 255;
    	animeRotation = 1;
    	animeRev = 1;
    	animeCountMax = 999;
    	animeCount = 0;
    	jumpCount = 0;
    	shockCount = 0;

    	shadowImageViewAlpha = 1.0f;
    	shadowImageViewHidden = true;
    	shadowImageViewOffsetX = 0.0f;
    	shadowImageViewOffsetY = 0.0f;
    	shadowImageViewWidth = 0.0f;
    	shadowImageViewHeight = 0.0f;
    	
    	image0ViewAlpha = 255.0f;
    	image0ViewHidden = true;
    	image0ViewOffsetX = 0.0f;
    	image0ViewOffsetY = 0.0f;
    	image0ViewWidth = 0.0f;
    	image0ViewHeight = 0.0f;
    	
    	image0ViewDrawOffsetX = 0.0f;
    	image0ViewDrawOffsetY = 0.0f;
    	image0ViewDrawWidth = 0.0f;
    	image0ViewDrawHeight = 0.0f;
    	
    	image0ViewDrawCenterX = 0.0f;
    	image0ViewDrawCenterY = 0.0f;
    }

    //ゲームスタート！！！
    public void setCharacterWithID(short _characterID, short _hp, short _point, short _column, float _speedY) {
		
		characterID = _characterID;		//0=ドンドン,1=爆弾(ハンセン),2=ドカン(赤),3=ショック(青)
		status = 0;			//-1=ready,0=charactorsUnit,1=gameCharacterUnit0,2=gameCharacterUnit1
		
		hp = _hp;			//HP生命力
		// HP of zero or less forces the unit hidden; otherwise hidden is left as it was until
		// gameLoop clears it.
		if( hp <= 0 ) hidden = true;
		subHp = 0;
		point = _point;		//POINTポイント
		column = _column;	//0=左,1=中,2=右
		
		speedY = _speedY;
		attack_count = -1;
		
		animeAlpha = 255;
		animeRotation = 1;
		animeRev = 1;
		// Faster units flip frames more often. speedY 4 gives 20 - 12 = 8, and speedY 7 gives -1,
		// which the clamp raises to 2.
		animeCountMax = (short)( 20.0f - (_speedY * 3.0f) );
		if( animeCountMax < 2 ) animeCountMax = 2;
		animeCount = 0;
		jumpCount = 0;
		shockCount = 0;

		shadowImageViewAlpha = 1.0f;
    	shadowImageViewHidden = true;
		
		image0ViewAlpha = 255.0f;
        
        //ランダム移動・・・最大３オフセット
        float randOffsetX = (short)( (Math.random()*7.0) - 3.0 ) * zoomRate;
     
        image0ViewOffsetX = gameViewUnit.GAME_CHARACTERS_OFFSET_X + (gameViewUnit.GAME_CHARACTER_UNIT_WIDTH * column) + randOffsetX;
		// The unit starts 999 units above the top, so it falls into view over the following
		// frames.
		image0ViewOffsetY = -999.0f * zoomRate;
		
		image0ViewWidth = gameViewUnit.GAME_CHARACTER_UNIT_WIDTH;
		image0ViewHeight = gameViewUnit.GAME_CHARACTER_UNIT_HEIGHT;
		
		image0ViewDrawOffsetX = image0ViewOffsetX;
		image0ViewDrawOffsetY = image0ViewOffsetY;
		image0ViewDrawWidth = image0ViewDrawOffsetX + image0ViewWidth;
		image0ViewDrawHeight = image0ViewDrawOffsetY + image0ViewHeight;
		
		image0ViewDrawCenterX = image0ViewDrawOffsetX + (gameViewUnit.GAME_CHARACTER_UNIT_WIDTH/2.0f);
		image0ViewDrawCenterY = image0ViewDrawOffsetY + (gameViewUnit.GAME_CHARACTER_UNIT_HEIGHT/2.0f);
		
		// Only IDs 0 to 2 show a shadow and get a random facing; ID 3 keeps its shadow hidden and
		// animeRev stays 1.
		if( characterID == 0 || characterID == 1 || characterID == 2 ) {
			//影：表示
			shadowImageViewAlpha = 1.0f;
			shadowImageViewHidden = false;
			
			//アニメーション：０（向きはランダム）
			short randRev = (short) (Math.random()*2.0);
			if( randRev == 0) {
				resetAnimeWithAnimeAlpha(255, (short)0, (short)-1);
			} else {
				resetAnimeWithAnimeAlpha(255, (short)0, (short)1);
			}
		}
    }
    
    /**
     * A direction other than -1 or 1 leaves animeRev unchanged, while alpha and rotation are
     * always taken. For IDs 0 to 2 the alpha is also copied to image0ViewAlpha.
     */
    public void resetAnimeWithAnimeAlpha(int _animeAlpha, short _animeRotation, short _animeRev) {
    	animeAlpha = _animeAlpha;
        animeRotation = _animeRotation;
        if( _animeRev == -1 || _animeRev == 1 ) {
        	animeRev = _animeRev;
        }

		if( characterID == 0 || characterID == 1 || characterID == 2 ) {
			image0ViewAlpha = animeAlpha;
			if( appDelegate != null ) {
				if( status != 0 ) {
		        	if( status == 1 ) {
		        		
		        	}
				}
			}
		}
    }
    
    /**
     * Flipping animeRev between 1 and -1 makes getImageDrawable switch between its _0 and _1 image
     * lists, which is what animates the sprite.
     */
    public void doAnime() {
		if( characterID == 0 || characterID == 1 || characterID == 2 ) {
			image0ViewAlpha = 255.0f;
	        animeRev *= (short)-1;
			if( appDelegate != null ) {
				if( status != 0 ) {
		        	if( status == 1 ) {
		        		
		        	}
				}
			}
		}
    }
    
    /**
     * ID 2 turns fully transparent and ID 3 asks gameViewUnit to attack; IDs 0 and 1 do nothing.
     */
    public void doAction() {
		if( characterID != 1 ) {
			if( characterID == 2 ) {
		        image0ViewAlpha = 0.0f;
			} else if( characterID == 3 ) {
				//ショック
				gameViewUnit.doAttack(this);
			}
		}
    }
    
    public void gameLoop() {
		hidden = false;
		// Each frame the unit moves twice speedY down the screen.
		image0ViewOffsetY += speedY * 2.0f;
		image0ViewHeight = gameViewUnit.GAME_CHARACTER_UNIT_HEIGHT;
		// The drawn rectangle is re-synced from the logical position every frame, before any jump
		// offset is added below.
		image0ViewDrawOffsetY = image0ViewOffsetY;
		image0ViewDrawHeight = image0ViewDrawOffsetY + image0ViewHeight;
		image0ViewDrawCenterY = image0ViewDrawOffsetY + (gameViewUnit.GAME_CHARACTER_UNIT_HEIGHT/2.0f);
	    
	    if( characterID == 0 ) {
	    	//control:ドンドン
	    	if( status == 0 ) {
	    		//going down
		        if( image0ViewOffsetY >= activeStartY ) {
		        	if( gameViewUnit != null ) {
		        		// A non-negative result means gameViewUnit accepted the unit. It switches
		        		// to status 1 at a fixed speed of 2*zoomRate, and animeCountMax 1 makes
		        		// the frame flip every second frame.
		        		short resultStatus = gameViewUnit.gameCharacterUnit0Active(this);
		        		if( resultStatus >= 0 ) {
		        			status = 1;
		        			speedY = 2.0f * zoomRate;
		        			
		                	animeCountMax = 1;
		                	animeCount = 1;
		        		}
		        	}
		        	
				    // The status check stops a unit accepted this same frame from also being
				    // ended. An unaccepted unit is pinned at enterY and reported as finished.
				    if( image0ViewOffsetY >= enterY && status == 0) {
				    	image0ViewOffsetY = enterY;
				    	image0ViewHeight = gameViewUnit.GAME_CHARACTER_UNIT_HEIGHT;
						image0ViewDrawOffsetY = image0ViewOffsetY;
						image0ViewDrawHeight = image0ViewDrawOffsetY + image0ViewHeight;
						image0ViewDrawCenterY = image0ViewDrawOffsetY + (gameViewUnit.GAME_CHARACTER_UNIT_HEIGHT/2.0f);
						
	        			if( gameViewUnit != null ) {
	        				gameViewUnit.gameCharacterUnitEnd(this);
	        			}
				    }
		        }
	    	} else if( status == 1 ) {
		        // In status 1 the unit moves 4*zoomRate per frame, so covering the 45*zoomRate
		        // span from activeStartY takes about 12 frames before it ends.
		        if( image0ViewOffsetY >= activeEndY ) {
		        	if( gameViewUnit != null ) {
		        		gameViewUnit.gameCharacterUnitEnd(this);
		        	}
		        }
	    	}
	    } else if( (characterID == 1) || (characterID == 2) ) {
	    	//control:爆弾
	    	if( status == 0 ) {
		        // IDs 1 and 2 never activate; they fall until endY, 110 units below activeStartY,
		        // and are then reported as finished.
		        if( image0ViewOffsetY >= endY ) {
		        	if( gameViewUnit != null ) {
		        		gameViewUnit.gameCharacterUnitEnd(this);
		        	}
		        }
	    	}
	    }

    	// The counter runs from animeCountMax down to 0, firing doAnime at 0, then wraps. With a
    	// max of 8 the first flip comes on frame 9 and later flips every 9 frames.
    	animeCount--;
        if(animeCount < 0) {
        	animeCount = animeCountMax;
        }
        if( animeCount == 0 ) {
        	//アニメーション
    		this.doAnime();
        }
        
		if( jumpCount > 0 ) {
			//ジャンプ
			jumpCount--;
			if( jumpCount <= 0 ) {
				//ジャンプ終了時
				jumpCount = 0;
			}
			// The offset shrinks by 7 per frame and alternates direction, giving a bounce.
			// jumpCount 4 yields +21, -14, +7 and then 0.
			float moveY = 7.0f * (float)jumpCount;
			if( jumpCount % 2 == 0 ) moveY = -1.0f * moveY;
			
			// Only the draw rectangle moves; image0ViewOffsetY, which the thresholds test, is
			// untouched.
			image0ViewDrawOffsetY = image0ViewOffsetY + moveY;
			image0ViewDrawHeight = image0ViewDrawOffsetY + gameViewUnit.GAME_CHARACTER_UNIT_HEIGHT;
			image0ViewDrawCenterY = image0ViewDrawOffsetY + (gameViewUnit.GAME_CHARACTER_UNIT_HEIGHT/2.0f);
		}
		
		if( shockCount > 0 ) {
			//ショック
			shockCount--;
			if( shockCount <= 0 ) {
				//ショック終了時
				shockCount = 0;
			}
			// A horizontal shake that alternates sign and shrinks by 1.5 per frame. shockCount 3
			// yields -3, +1.5 and then 0, so the image ends aligned again.
			float moveX = 1.5f * (float)shockCount;
			if( shockCount % 2 == 0 ) moveX = -1.0f * moveX;
			
			image0ViewDrawOffsetX = image0ViewOffsetX + moveX;
			image0ViewDrawWidth = image0ViewDrawOffsetX + gameViewUnit.GAME_CHARACTER_UNIT_WIDTH;
			image0ViewDrawCenterX = image0ViewDrawOffsetX + (gameViewUnit.GAME_CHARACTER_UNIT_WIDTH/2.0f);
		}
    }
    
    /**
     * Status 0 uses the characterImage_0 lists for any ID, while status 1 uses the
     * characterImage_1 lists only for ID 0. animeRev -1 selects the _1 list, and any other value
     * selects _0. Other statuses or IDs, null lists, an out-of-range ID or a null appDelegate
     * return null.
     */
    public Drawable getImageDrawable() {
    	Drawable getImageDrawable = null;
		if( appDelegate != null ) {
			if( status == 0 ) {
	        	if( animeRev == -1 ) {
	        		if( appDelegate.characterImage_0_1_ArrayList != null ) {
	        			if( characterID >= 0 ) {
	        				if( characterID < appDelegate.characterImage_0_1_ArrayList.size() ) {
			        			getImageDrawable = appDelegate.characterImage_0_1_ArrayList.get(characterID);
	        				}
	        			}
	    			}
	        	} else {
	        		if( appDelegate.characterImage_0_0_ArrayList != null ) {
	        			if( characterID >= 0 ) {
	        				if( characterID < appDelegate.characterImage_0_0_ArrayList.size() ) {
			        			getImageDrawable = appDelegate.characterImage_0_0_ArrayList.get(characterID);
	        				}
	        			}
	    			}
	        	}
			} else if( status == 1 ) {
				if( characterID == 0 ) {
					if( animeRev == -1 ) {
		        		if( appDelegate.characterImage_1_1_ArrayList != null ) {
		        			if( characterID >= 0 ) {
		        				if( characterID < appDelegate.characterImage_1_1_ArrayList.size() ) {
				        			getImageDrawable = appDelegate.characterImage_1_1_ArrayList.get(characterID);
		        				}
		        			}
		    			}
		        	} else {
		        		if( appDelegate.characterImage_1_0_ArrayList != null ) {
		        			if( characterID >= 0 ) {
		        				if( characterID < appDelegate.characterImage_1_0_ArrayList.size() ) {
				        			getImageDrawable = appDelegate.characterImage_1_0_ArrayList.get(characterID);
		        				}
		        			}
		    			}
		        	}
				}
			}
		}
		
		return getImageDrawable;
    }
    
    /**
     * After onDestroy clears gameViewUnit, clicks are ignored.
     */
    public void doClick() {
    	if( gameViewUnit != null ) gameViewUnit.gameCharacterUnitClicked(this);
    }
    
	/**
	 * Releases both references so the unit no longer holds the view or the application object.
	 */
	public void onDestroy() {
		gameViewUnit = null;
		appDelegate = null;
	}
	
}
