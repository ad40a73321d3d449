/*
 * Builds a full-screen help and options panel: a background image, a title label, a scrolling
 * content area and a round back button, all sized from the zoom rate passed to the constructor.
 * Clicks from the back button arrive through clicked(), and other tagged actions arrive through
 * doButtonClick(); both forward the work to AppDelegate or MainMenuViewController. Sharing builds
 * one text block with store links, then hands it to an AppDelegate share method. doDisplay() and
 * backToMainMenuFromHelp() slide the panel in and out vertically. While the panel is visible,
 * doLoop() keeps the logout button in step with AppDelegate, and onDestroy() releases the child
 * views and references.
 */
package com.calrora.page0.mainmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Interface;
import com.calrora.custom.CustomStrokeLabel;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.io.File;

public class HelpUnit extends FrameLayout implements CustomButton00Interface {

	/**
	 * Starts at 1 so that field initializers which multiply by it still get a value; the
	 * constructor replaces it, and every size after that is base units times this rate.
	 */
	private float zoomRate = 1, finalWidth, finalHeight;
	
	/**
	 * Set to -1 both here and in the constructor.
	 */
	public short nowStatus = -1;
	
	private float preScrollX = -9999, preScrollY = -9999;
	
	private MainMenuViewController mainMenuViewController = null;
	private AppDelegate appDelegate;
	
	private HelpScrollViewUnit helpScrollViewUnit;
	
	private boolean soundToggleButtonCheckedSoundF = true;
	
	/**
	 * These defaults are overwritten in the constructor before use; only the offset, width and
	 * height values feed the scroll area.
	 */
	private float 	BIGBACKVIEW_OFFSET_X = 0, BIGBACKVIEW_OFFSET_Y = 5,
					BIGBACKVIEW_WIDTH = 270, BIGBACKVIEW_HEIGHT = 420, BIGBACKVIEW_RADIUS = 625;
	
	/**
	 * Copied from the BIGBACKVIEW values in the constructor, so the scroll area always matches
	 * that box.
	 */
	private float 	SCROLLVIEW_OFFSET_X = 0, SCROLLVIEW_OFFSET_Y = 5,
					SCROLLVIEW_WIDTH = 270, SCROLLVIEW_HEIGHT = 420, SCROLLVIEW_CONTENT_HEIGHT = 625;
	
	//按钮
	public CustomButton00 backButton;
	public float 	backButtonOffsetX = 105, backButtonOffsetY = 304,
					backButtonWidth = 125, backButtonHeight = 42;		//外形
	public int 		backButtonColor0 = 0xffffdf9c, backButtonColor1 = 0xffa58242, backButtonColor2 = 0xffffe739, backButtonColor3 = 0xFFFFFFFF;	//颜色
	public float 	backButtonStrokeWidth1 = 1, backButtonStrokeWidth2 = 2, backButtonStrokeWidth3 = 2;	//外边框线的宽度
	public float 	backButtonRadius = 15;											//圆角的半径
	//按钮字符
	public String backButtonTitleLabelString = "";
	Typeface backButtonTitleLabelTypeface;
	public float 	backButtonTitleLabelFontSize = 24;								//字符的大小
	public int 		backButtonTitleLabelColor0 = 0xffffffff, backButtonTitleLabelColor1 = 0xff000000, backButtonTitleLabelColor2 = 0x0;	//颜色
	public float 	backButtonTitleLabelStroke1Width = 4, backButtonTitleLabelStroke2Width = 0;		//外边框线的宽度
	public float 	backButtonTitleLabelOffsetX = 0, backButtonTitleLabelOffsetY = 0;		//Label内字符的偏移
	//阴影
	public float backButtonShadowOpacity = 2 * zoomRate, backButtonShadowOffsetX = 0 * zoomRate, backButtonShadowOffsetY = 1 * zoomRate;
	public int backButtonShadowColor = 0x99000000;
	
	private ImageView backGroundBackImageView = null;
	
	public CustomStrokeLabel titleLabel = null;
	
	public HelpUnit(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainMenuViewController _mainMenuViewController, AppDelegate _appDelegate) {
		super(context);
		this.setClipChildren(false);
		
		appDelegate = _appDelegate;
		
		mainMenuViewController = _mainMenuViewController;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		nowStatus = -1;
		
		//背景
		FrameLayout.LayoutParams backGroundImageViewLayoutParams;
		// The backing image is 320 wide and either 480 or 568 base units tall, depending on
		// isRetina4. With zoomRate 2 that gives 640x960 or 640x1136 pixels.
		if(appDelegate.isRetina4 == false){
			backGroundImageViewLayoutParams = new LayoutParams((int)(320.0 * zoomRate), (int)(480.0 * zoomRate));
		}else{
			backGroundImageViewLayoutParams = new LayoutParams((int)(320.0 * zoomRate), (int)(568.0 * zoomRate));
		}
		backGroundImageViewLayoutParams.leftMargin = (int)(0 * zoomRate);
		backGroundImageViewLayoutParams.topMargin = (int)(0 * zoomRate);
		backGroundImageViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		backGroundBackImageView = new ImageView(context);
		backGroundBackImageView.setBackgroundColor(Color.TRANSPARENT);
		backGroundBackImageView.setVisibility(View.VISIBLE);
		this.addView(backGroundBackImageView, backGroundImageViewLayoutParams);
		
		// The view stays transparent and empty if the shared drawable has not been loaded.
		if(appDelegate.optionBackGroundDrawable != null){
			backGroundBackImageView.setImageDrawable(appDelegate.optionBackGroundDrawable);
		}
		
		FrameLayout.LayoutParams layoutParams;
		
		//======================================//底部
		BIGBACKVIEW_OFFSET_X = 25 * zoomRate;
		BIGBACKVIEW_OFFSET_Y = 76 * zoomRate;
		BIGBACKVIEW_WIDTH = 270 * zoomRate;
		BIGBACKVIEW_HEIGHT = 416 * zoomRate;
		// Without isRetina4 the box loses 88 units: 416 - 88 = 328. With zoomRate 2 that is 832 px
		// against 656 px.
		if(appDelegate.isRetina4 == false){
			BIGBACKVIEW_HEIGHT -= 88 * zoomRate;
		}
		
		//======================================//ScrollView
		SCROLLVIEW_OFFSET_X = BIGBACKVIEW_OFFSET_X;
		SCROLLVIEW_OFFSET_Y = BIGBACKVIEW_OFFSET_Y + 0 * zoomRate;
		SCROLLVIEW_WIDTH = BIGBACKVIEW_WIDTH;
		SCROLLVIEW_HEIGHT = BIGBACKVIEW_HEIGHT - 0 * zoomRate;
		// The content is 580 units tall, more than either viewport height (416 or 328), so the
		// content always needs scrolling.
		SCROLLVIEW_CONTENT_HEIGHT = 580 * zoomRate;
		
		layoutParams = new FrameLayout.LayoutParams((int)SCROLLVIEW_WIDTH, (int)SCROLLVIEW_HEIGHT);
		layoutParams.leftMargin = (int)SCROLLVIEW_OFFSET_X;
		layoutParams.topMargin = (int)SCROLLVIEW_OFFSET_Y;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// A plain wrapper holds the position margins; the scroll unit sits inside it at 0,0 with
		// the same size.
		FrameLayout helpScrollViewFrameLayout = new FrameLayout(context);
		helpScrollViewFrameLayout.setBackgroundColor(Color.TRANSPARENT);
		helpScrollViewFrameLayout.setVisibility(View.VISIBLE);
		this.addView(helpScrollViewFrameLayout, layoutParams);
		
		layoutParams = new FrameLayout.LayoutParams((int)SCROLLVIEW_WIDTH, (int)SCROLLVIEW_HEIGHT);
		layoutParams.leftMargin = (int)(0 * zoomRate);
		layoutParams.topMargin = (int)(0 * zoomRate);
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Passing this lets the scroll unit call back into this panel, which also reads its
		// facebookLogoutButton later.
		helpScrollViewUnit = new HelpScrollViewUnit(context, (0) * zoomRate, (0) * zoomRate, SCROLLVIEW_WIDTH, SCROLLVIEW_HEIGHT, SCROLLVIEW_CONTENT_HEIGHT, zoomRate, this, appDelegate);
		helpScrollViewUnit.setFillViewport(true);
		helpScrollViewUnit.setScrollContainer(false);
		helpScrollViewUnit.setScrollbarFadingEnabled(true);
		helpScrollViewUnit.setBackgroundColor(Color.TRANSPARENT);
		helpScrollViewUnit.setVisibility(View.VISIBLE);
		helpScrollViewFrameLayout.addView(helpScrollViewUnit, layoutParams);
		
		//======================================//label
		layoutParams = new FrameLayout.LayoutParams((int)finalWidth, (int)(40 * zoomRate));
		layoutParams.leftMargin = (int)(0 * zoomRate);
		layoutParams.topMargin = (int)(23 * zoomRate);
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		titleLabel = new CustomStrokeLabel(context, zoomRate);
		titleLabel.setVisibility(View.VISIBLE);
		addView(titleLabel, layoutParams);
		titleLabel.labelStringAlignment = 0;
		titleLabel.typeface = appDelegate.typeface_FONTNAME_00;
		titleLabel.fontSize = 24 * zoomRate;
		titleLabel.labelStringColor0 = 0xffffffff;
		titleLabel.labelStringStroke1Width = 3.5f * zoomRate;
		titleLabel.labelStringStroke1Color = 0xff333333;
		titleLabel.labelStringStroke2Width = 0 * zoomRate;
		titleLabel.labelStringStroke2Color = 0x0;
		titleLabel.changeAlpha(255);
		titleLabel.setLabelString(appDelegate.getResources().getString(R.string.Option));
		
		//======================================//backButton
		backButtonWidth = 28 * zoomRate;
		backButtonHeight = 28 * zoomRate;
		backButtonOffsetX = (10) * zoomRate;
		backButtonOffsetY = (20) * zoomRate;
		backButtonColor0 = 0xff222222;
		backButtonStrokeWidth1 = 2 * zoomRate;
		backButtonColor1 = 0xffcccccc;
		backButtonStrokeWidth2 = 3 * zoomRate;
		backButtonColor2 = 0xff9c7abc;
		backButtonStrokeWidth3 = 2 * zoomRate;
		backButtonColor3 = 0xff000000;
		backButtonRadius = 20 * zoomRate;
		backButtonTitleLabelString = "<";
		backButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		backButtonTitleLabelFontSize = 24 * zoomRate;
		backButtonTitleLabelColor0 = 0xffffffff;
		backButtonTitleLabelStroke1Width = 4 * zoomRate;
		backButtonTitleLabelColor1 = 0xff000000;
		backButtonTitleLabelStroke2Width = 0;
		backButtonTitleLabelColor2 = 0x0;
		backButtonTitleLabelOffsetX = 0 * zoomRate;
		backButtonTitleLabelOffsetY = 5 * zoomRate;
		// Set again here because the field initializers ran while zoomRate was still 1.
		backButtonShadowOpacity = 2 * zoomRate; backButtonShadowOffsetX = 0 * zoomRate; backButtonShadowOffsetY = 1 * zoomRate;
		backButtonShadowColor = 0x99000000;
		layoutParams = new FrameLayout.LayoutParams((int)backButtonWidth, (int)backButtonHeight);
		layoutParams.leftMargin = (int)backButtonOffsetX;
		layoutParams.topMargin = (int)backButtonOffsetY;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// The button gets the same offsets as its layout margins and reports clicks to this panel
		// through clicked().
		backButton = new CustomButton00(context, zoomRate, backButtonOffsetX, backButtonOffsetY, backButtonWidth, backButtonHeight, this, _appDelegate);
		
		// Each state image is applied only when its drawable exists; otherwise the button is left
		// with just its transparent background.
		if(appDelegate.batsu_0_0_Drawable != null){
			backButton.setBackNormalImageView(0 * zoomRate, 0 * zoomRate, backButtonWidth, backButtonHeight, appDelegate.batsu_0_0_Drawable);
		}
		
		if(appDelegate.batsu_0_1_Drawable != null){
			backButton.setBackClickedImageView(0 * zoomRate, 0 * zoomRate, backButtonWidth, backButtonHeight, appDelegate.batsu_0_1_Drawable);
		}
		
		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setVisibility(View.VISIBLE);
		// Tag -1 is how clicked() recognizes this button as the back control.
		backButton.tag = -1;
		this.addView(backButton, layoutParams);
	}
	
	/**
	 * Sends each tagged action to its handler. Tags other than 12, 20, 21, 22, 31 and 40 do
	 * nothing, and nothing happens at all once onDestroy() has cleared appDelegate. For tag 12,
	 * navigation happens before the sound check, so the sound plays only if the panel is still
	 * visible after goToMusicPage().
	 */
	public void doButtonClick(short _tag){
		Log.d("HelpLayout", "clicked" + _tag);
		
		if(appDelegate != null){
			
			if(_tag == 12){											//音乐页面
				
				if(mainMenuViewController != null){
					mainMenuViewController.goToMusicPage();
				}
				
				// Sound 1 plays only while the panel is visible, so actions that arrive while it
				// is hidden stay silent.
				if(this.getVisibility() == View.VISIBLE){
					appDelegate.doSoundPoolPlay(1);
				}
				
			}else if(_tag == 20){ 									//分享到Facebook
				
				if(this.getVisibility() == View.VISIBLE){
					appDelegate.doSoundPoolPlay(1);
				}
				
				shareToFacebook();
				
			}else if(_tag == 21){ 									//分享到Line
				
				if(this.getVisibility() == View.VISIBLE){
					appDelegate.doSoundPoolPlay(1);
				}
				
				shareToLine();
				
			}else if(_tag == 22){ 									//分享到Mail
				
				if(this.getVisibility() == View.VISIBLE){
					appDelegate.doSoundPoolPlay(1);
				}
				
				shareToMail();
				
			}else if(_tag == 31){ 									//Facebook Logout
				
				Log.d("HelpLayout", "contactUsButton clicked");
				
				if(this.getVisibility() == View.VISIBLE){
					appDelegate.doSoundPoolPlay(1);
				}
				
				readyDoFacebookLogout();
				
			}else if(_tag == 40){ 									//Mail
				
				Log.d("HelpLayout", "contactUsButton clicked");
				
				if(this.getVisibility() == View.VISIBLE){
					appDelegate.doSoundPoolPlay(1);
				}
				
				emailUs();
				
			}
			
		}
		
	}
	
	/**
	 * Checks the network first and shows the no-internet dialog instead of sharing when there is
	 * no connection.
	 */
	public void shareToFacebook(){
		if(appDelegate != null){
			if(appDelegate.checkInterNet() == true){
				
				String shareString = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\n\n"
				
						+ "iOS:\n"
					
						+ "http://www.studio-site.example/apps/tsuchinoko_nt_ap0.html\n\n"
				
						+ "Android:\n"
					
						+ "http://www.studio-site.example/apps/tsuchinoko_nt_gp0.html\n";
				
				// Share type 0 with four zero arguments; the same text block is built in
				// shareToLine and sendPhotoMail as well.
				appDelegate.readyDoShareImage((short) 0, shareString, 0, 0, 0, 0);
				
			}else{
				appDelegate.showNoInternetAlertDialog();
			}
		}
	}
	
	/**
	 * Unlike shareToFacebook, no connectivity check is made before handing the text to
	 * AppDelegate.
	 */
	public void shareToLine(){
		if(appDelegate != null){
			String sendText = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\n\n"
					
					+ "iOS:\n"
				
					+ "http://www.studio-site.example/apps/tsuchinoko_nt_ap0.html\n\n"
			
					+ "Android:\n"
				
					+ "http://www.studio-site.example/apps/tsuchinoko_nt_gp0.html\n";
			
			appDelegate.shareToLineWithText(sendText);
		}
	}
	
	public void shareToMail(){
		sendPhotoMail();
	}
	
	/**
	 * Builds the chooser title, the subject and the body from string resources, then attaches
	 * icon.png from the app's private files directory. The URI is made with Uri.fromFile, which
	 * yields a file: scheme URI.
	 */
	public void sendPhotoMail(){
		String intentTitle = appDelegate.getResources().getString(R.string.TellFriendsTKNT);
		String subject = appDelegate.getResources().getString(R.string.TsuchinokoNattou);
		
		String sendText = appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\n\n"
				
				+ "iOS:\n"
			
				+ "http://www.studio-site.example/apps/tsuchinoko_nt_ap0.html\n\n"
		
				+ "Android:\n"
			
				+ "http://www.studio-site.example/apps/tsuchinoko_nt_gp0.html\n";
		
		// The path is assembled by hand from the package name rather than taken from a Context
		// files-directory call.
		String filePath="/data/data/" + appDelegate.getPackageName() + "/files";
		String fileName = "icon.png";
		File file = new File(filePath + File.separator + fileName);
		Uri uri = Uri.fromFile(file);
		appDelegate.shareMailWithUriImage(intentTitle, subject, sendText, uri);
	}
	
	public void readyDoFacebookLogout(){
		if(appDelegate != null){
			appDelegate.readyDoFacebookLogout();
		}
	}
	
	public void shareMail(){
		if(appDelegate != null){
			appDelegate.shareMail();
		}
	}
	
	public void emailUs(){
		if(appDelegate != null){
			appDelegate.emailUs();
		}
	}
	
	/**
	 * The button is first put in its clicked state, then reset when getLogoutF() is false. The net
	 * effect is that it shows as pressed only while that flag is true.
	 */
	public void checkFacebookLogoutF(){
		helpScrollViewUnit.facebookLogoutButton.clicked();
		if(appDelegate != null && appDelegate.getLogoutF() == false){
			helpScrollViewUnit.facebookLogoutButton.reset();
		}
	}
	
	/**
	 * Resets the scroll content, makes the panel visible and then slides it up from finalHeight
	 * below its place to its resting position over 300 ms.
	 */
	public void doDisplay(){
		refresh();
		this.setVisibility(View.VISIBLE);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, finalHeight, 0);
		translateAnimation.setDuration(300);
		this.startAnimation(translateAnimation);
	}
	
	/**
	 * Sets the panel to GONE before starting the 300 ms slide from its position down by
	 * finalHeight.
	 */
	public void backToMainMenuFromHelp(){
		doHidden();
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, finalHeight);
		translateAnimation.setDuration(300);
		this.startAnimation(translateAnimation);
	}
	
	public void doHidden(){
		this.setVisibility(View.GONE);
	}
	
	public void refresh(){
		if(helpScrollViewUnit != null){
			helpScrollViewUnit.reset();
		}
	}
	
	/**
	 * Only logs; it has no other effect on the panel.
	 */
	public void doWillEnterForeground(){
		Log.d("HelpLayout", "doWillEnterForeground");
	}
	
	/**
	 * Called repeatedly from outside; the logout button is synced only while the panel is visible.
	 */
	public void doLoop(){
		
		if(this.getVisibility() == View.VISIBLE){
			checkFacebookLogoutF();
		}
		
	}
	
	/**
	 * Returning true consumes every touch that reaches this panel, so touches are not passed on to
	 * views beneath it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		event.getAction();
		
		return true;
	}

	/**
	 * Tag -1 (the back button) plays sound 2 and returns to the main menu, and tag 1 goes to the
	 * other page. Unlike doButtonClick, the sound here is not gated on visibility.
	 */
	@Override
	public void clicked(CustomButton00 _customButton00) {
		if(_customButton00 != null){
			if(_customButton00.tag == -1){
				appDelegate.doSoundPoolPlay(2);
				
				if(mainMenuViewController != null){
					mainMenuViewController.backToMainMenuFromHelp();
				}
				
			}else if(_customButton00.tag == 1){
				
				if(mainMenuViewController != null){
					mainMenuViewController.goToOther();
				}
				
			}
		}
	}
	
	/**
	 * Destroys the child units before dropping them, clears the background drawable and nulls both
	 * controller references. After this, the methods guarded by null checks do nothing.
	 */
	public void onDestroy(){
		if(helpScrollViewUnit != null){
			helpScrollViewUnit.onDestroy();
			helpScrollViewUnit = null;
		}
		
		if(backButton != null){
			backButton.onDestroy();
			backButton = null;
		}

		if(backGroundBackImageView != null){
			backGroundBackImageView.setImageDrawable(null);
			backGroundBackImageView = null;
		}
		
		mainMenuViewController = null;
		
		appDelegate = null;
	}

}
