/*
 * Runs the game's single screen and is the activity that the application object, AppDelegate,
 * drives through AppDelegateInterface. onCreate sets up the window, GCM registration and a
 * Facebook session, and shows a logo. After 300 ms it asks the delegate for the second init stage.
 * That stage comes back through readyDoInitViews, which swaps the logo for the game view and, 50
 * ms later, builds the banner, icon, interstitial, wall and full-screen ad views. Pending Facebook
 * shares survive a login round trip through fbNextActionStstus and FBShareBitmap. The gcmCheckF
 * flag, set on create and on each new intent, makes the next doMainLoop tick show any stored push
 * alert.
 */
package com.calrora.tknattou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calrora.ad.AdControlLayout;
import com.calrora.ad.IconAdView;
import com.calrora.ad.MyFullAdLayout;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

/**
 * The delegate calls into the activity through AppDelegateInterface for sharing, ads, dialogs,
 * outside links, screenshots and the per-tick main loop.
 */
public class AppMainActivity extends Activity implements AppDelegateInterface{
	/** GCMの送信者ID */
	final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	//imobile Sdk Adsとりあげます。
	static final String IMOBILE_SDK_ADS_PUBLISHER_ID_WALL = "YOUR_IMOBILE_PUBLISHER_ID";
	static final String IMOBILE_SDK_ADS_MEDIA_ID_WALL = "YOUR_IMOBILE_MEDIA_ID";
	static final String IMOBILE_SDK_ADS_SPOT_ID_WALL = "YOUR_IMOBILE_SPOT_ID";

    /**
     * Set to false by the i-mobile onFailed callback and back to true by any other callback.
     * displayFullAdView only shows the wall while this is true.
     */
    Boolean imobileAdsWallStatus = true;
    
    /**
     * Raw display size in pixels from the default Display. The root FrameLayout is sized to it.
     */
    int dispWidth = 0;
    int dispHeight = 0;
    
	/**
	 * Size of the game area and its scale against a 320-wide base layout. Banner and full-screen
	 * ads are sized as base sizes times zoomRate.
	 */
	float finalWidth = 0;
	float finalHeight = 0;
	float zoomRate;

	/**
	 * Filled from shared preferences by checkGcmAlert. gcmUrlString is kept in the field because
	 * the preferences are cleared before the user taps Yes and goToGcmUrl runs.
	 */
	String gcmAlertString = "";
	String gcmMessageString = "";
	String gcmUrlString = "";
	
	//FBShare
	String fbShareString = "";
	private AppDelegate appDelegate = null;
	
	FrameLayout mainLayout;

	LogoImageLayout logoImageLayout;
	RelativeLayout allLayout;    
	MainViewController mainViewController;
	
	AdControlLayout adControlLayout;
	FrameLayout adControlMyAdLayout;
	
	IconAdView iconAdView0 = null;

	Boolean initDoDisplayFullAdView = false;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hardware volume keys now change the music stream while this activity is in front.
		setVolumeControlStream(
				AudioManager.STREAM_MUSIC);
	    // Keeps the screen from dimming or locking while the game runs.
	    getWindow().setFlags(
	    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
	    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_app_main);			

        Display defDisp = 
        		getWindowManager().getDefaultDisplay();
        DisplayMetrics dispMet = new DisplayMetrics();

        // The filled metrics and the display are handed to the delegate's first init stage.
        getWindowManager().getDefaultDisplay().getMetrics(dispMet);
        
        // getApplicationContext returns the Application object, so the manifest's application
        // class must be AppDelegate or this cast throws ClassCastException.
        appDelegate = (AppDelegate) getApplicationContext();
        // Registers this activity before initFirst so that delegate calls made during init can
        // reach it.
        appDelegate.setCurrentActivity(this);
        //First Init
        appDelegate.initFirst(defDisp, dispMet);
		initDoDisplayFullAdView = false;
		
        //GCM
        if(appDelegate != null) {
            Intent intent = getIntent();
            if(intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (processExtraData(bundle)) {
                        intent.putExtras(new Bundle());
                    }
                }
                setIntent(intent);
            }
        }
        
        if(appDelegate != null) {
        	// Makes the next doMainLoop tick call checkGcmAlert, which shows any stored push alert
        	// and then clears this flag.
        	appDelegate.gcmCheckF = true;
        }		
		
        // checkDevice and checkManifest throw when the device or manifest can't use GCM. The catch
        // logs the error and lets the activity start without push.
        try{
        GCMRegistrar.checkDevice(this);	//Checks that the device supports GCM
        GCMRegistrar.checkManifest(this); //Checks the manifest to ensure that it properly sets all required parameters.
        final String regId = GCMRegistrar.getRegistrationId(this);
        // An empty registration ID means the device is not registered yet. register only starts
        // registration and returns no ID here.
        if (regId.equals("")) {
        	GCMRegistrar.register(this, SENDER_ID);
        }
        else {
			// デバイストークンの登録操作
        	if(appDelegate != null) {
        		// An already-known ID is stored and posted again at each launch.
        		appDelegate.set_device_token(regId);
            	appDelegate.post_device_token();
        	}
        }
        }catch(Exception e){
            e.printStackTrace();
        }
		
		// -1 means no share is waiting for a Facebook login.
		fbNextActionStstus = -1;
		
		//FB Share
    	Session session = new Session(this);
        Session.setActiveSession(session);

		//計算
        dispWidth = defDisp.getWidth();
        dispHeight = defDisp.getHeight();
        Log.d("MyApp", "Width=" + dispWidth);
        Log.d("MyApp", "Height=" + dispHeight);

        float floatWidth = dispWidth;
        float floatHeight = dispHeight;
        
        // Fits a 2:3 portrait area into the display. For 720x1280, 720*1.5=1080 fits in 1280, so
        // the area is 720x1080. For 800x1000, 1200 does not fit, so the height stays 1000 and the
        // width is 1000*2/3≈666.7.
        float checkFloatHeight = (float)(floatWidth * (3.0f/2.0f));
        Log.d("MyApp", "checkFloatHeight=" + checkFloatHeight);
        
        if(checkFloatHeight <= floatHeight){
            finalWidth = dispWidth;
            //縦幅は横幅の1.5倍
            finalHeight = checkFloatHeight;
        }
        else{
        	//横幅を縦幅の2/3
        	
        	finalHeight = floatHeight;
        	finalWidth = finalHeight * 2.0f / 3.0f;
        }
        
        // The scale against the 320-wide base, so 720 wide gives 2.25.
        zoomRate = (float)(finalWidth / 320.0f );
        
        
        Log.d("MyApp", "finalWidth=" + finalWidth);
        Log.d("MyApp", "finalHeight=" + finalHeight);
        Log.d("MyApp", "zoomRate=" + zoomRate);
        
        // All later sizing uses the delegate's finalWidth, finalHeight and zoomRate, which replace
        // the values logged above.
        finalWidth = appDelegate.finalWidth;
        finalHeight = appDelegate.finalHeight;
        zoomRate = appDelegate.zoomRate;

		mainLayout = (FrameLayout)findViewById(R.id.appMainLayout);
		mainLayout.setBackgroundColor(Color.BLACK);
		
		ViewGroup.LayoutParams mainLayoutParams = 
				mainLayout.getLayoutParams();
		// Forces the root FrameLayout to the full display pixel size so that child gravities are
		// measured against the whole screen.
		mainLayoutParams.width = dispWidth;
		mainLayoutParams.height = dispHeight;
		mainLayout.setLayoutParams(mainLayoutParams);

        // The logo view is centred and spans the full display height. Its width is the game-area
        // width.
        logoImageLayout = new LogoImageLayout(
        		this, dispWidth, dispHeight, 
        		(int)finalWidth, (int)appDelegate.notRetina4Height, zoomRate);
        logoImageLayout.setBackgroundColor(Color.TRANSPARENT);
        
        FrameLayout.LayoutParams logoImageLayoutParams =
            new FrameLayout.LayoutParams(
            		(int)finalWidth, dispHeight);
        logoImageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mainLayout.addView(logoImageLayout, logoImageLayoutParams);

        // The Handler is made on the main thread, so doInitAll runs there 300 ms after onCreate
        // has returned and the logo has had a chance to show.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
        	@Override
        	public void run() {
        		doInitAll();
        	}
        }, 300);        
	}  
	
	//インスタンスの作成
	public void doInitAll(){
		// Starts the delegate's second init stage. It does nothing if the delegate is missing.
		if(appDelegate != null){
			appDelegate.readyDoInitSecond();
		}
	}
	//↓appDelegateより呼ばれる メソッド -------------------------------
	@Override
    public void readyDoInitViews(){
    	// After the views exist, the status is set to 0. doMainLoop drives mainViewController only
    	// while getNowStatus() is at least 0, and onDestroy sets it to -999.
    	initViews();
    	if(appDelegate != null){
    		appDelegate.changeNowStatus((short)0);
    	}

    	// The ad views are built 50 ms later, after the game view. They are created in the order
    	// banner plus icon ad and interstitial, then the i-mobile wall, then the full-screen ad
    	// layout.
    	Handler h = new Handler();
        h.postDelayed(new Runnable() {
		public void run() {
	    	doInitAdControlLayout();
	    	doInitImobileWall();
			doInitMyFullAdLayout(); 
		}
    },50 );	//妙な時間差
    }
	
	/**
	 * Set by readyDoShareImage and read again in onSessionStateChange after a login.
	 * preparePublish resets it to -1 so the same share is not offered twice.
	 */
	private short fbNextActionStstus = -1;	//0:Icon	1:Character
	/**
	 * Added to the active session in onStart and removed in onStop, so login state changes reach
	 * onSessionStateChange only while the activity is started.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	/**
	 * The image waiting to be uploaded. It is recycled and nulled before it is replaced and after
	 * the upload result is shown.
	 */
	private Bitmap	FBShareBitmap = null;

	/**
	 * Prepares a Facebook share. Type 0 uploads the bundled icon and type 1 uploads a screenshot
	 * of the given rectangle. If the session is not open, it logs in first and the confirm dialog
	 * appears from onSessionStateChange. Otherwise it asks for confirmation right away.
	 */
	@Override
    public void readyDoShareImage(
    		short _type, String _shareString, 
    		float _shareImageOffsetX, float _shareImageOffsetY, 
            float _shareImageWidth, float _shareImageHeight){

    	fbNextActionStstus = -1;
    	fbShareString = "";
    	
    	if(_type < 0  &&  _type > 1)	return;
	        
    	Session session = getNowActiveSession();
    	
    	if(session != null){
    		fbNextActionStstus = _type;
    		fbShareString = _shareString;
    		
    		// Releases the pixels of any earlier share image before a new one is decoded or
    		// captured.
    		if(FBShareBitmap != null){
	    		if(FBShareBitmap.isRecycled() == false) FBShareBitmap.recycle();
	    		FBShareBitmap = null;
	    	}
	    	
	    	if(fbNextActionStstus == 0){
	    		//Icon
				AssetManager asm = this.getAssets();
				
				// opt only decodes the image bounds into outWidth and outHeight without allocating
				// pixels. opt2 decodes the real bitmap with the purgeable and input-shareable
				// flags.
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
	
				BitmapFactory.Options opt2 = new BitmapFactory.Options();
				opt2.inJustDecodeBounds = false;
				opt2.inPurgeable = true;
				opt2.inInputShareable = true;
	
				InputStream inputStream = null;
				// On an IOException the bitmap stays null, and doPost then sends nothing.
				try {
					inputStream = asm.open("png/icon.png");
	
					BitmapFactory.decodeStream((new BufferedInputStream(inputStream)),
							null, opt);
					inputStream.close();
					//サイズ取得で読み進めたので開き直す
					inputStream = asm.open("png/icon.png");
	
					FBShareBitmap = BitmapFactory.decodeStream(inputStream, null, opt2);
	
					inputStream.close();
				} catch (java.io.IOException e) {
				}	    		
	    	}
	    	else if(fbNextActionStstus == 1){
	    		// The rectangle is in game coordinates and goes through the delegate's
	    		// takeScreenShot.
	    		FBShareBitmap = 
	    				appDelegate.takeScreenShot(
	    					_shareImageOffsetX, _shareImageOffsetY, 
	    					_shareImageWidth, _shareImageHeight);
	    	}

    		// If the session is not open, this starts a login. The pending type and text stay in
    		// the fields for the OPENED callback.
    		if (session.isOpened() != true) {
    			//not logged in
    			doFacebookLogIn();
    		} else {
    			//logged in
    			String alertDialogMessage = appDelegate.getResources().
    	        		getString(R.string.FBShareIconMessage);
    			
    			if(fbNextActionStstus == 1){
    				alertDialogMessage = appDelegate.getResources().
        	        		getString(R.string.FBShareCharacterMessage);
    			}

    			// Positive is labelled No and negative is labelled Yes. Yes plays sound 1 and
    			// publishes; No plays sound 2 and only closes the dialog.
    			new AlertDialog.Builder(this)
		        .setTitle(R.string.facebook)
		        .setMessage(alertDialogMessage)
		        .setPositiveButton(
		            R.string.No,
		            new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                	if(appDelegate != null){
		                		appDelegate.doSoundPoolPlay(2);
		                	}
		                }
		            }
		        )
		        .setNegativeButton(
		            R.string.Yes,
		            new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                	if(appDelegate != null){
		                		appDelegate.doSoundPoolPlay(1);
		                	}
		                	preparePublish();
		                }
		            }
		        )
		        .show();    			
    		}
    	}
    }   
	
	@Override
	public void readyDoFacebookLogout(){
		// The same No/Yes button layout as the share dialog. Only Yes (the negative button) logs
		// out.
		new AlertDialog.Builder(this)
        .setTitle(R.string.facebook)
        .setMessage(R.string.FBLogoutMessage)
        .setPositiveButton(
            R.string.No,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	if(appDelegate != null){
                		appDelegate.doSoundPoolPlay(2);
                	}
                }
            }
        )
        .setNegativeButton(
            R.string.Yes,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	if(appDelegate != null){
                		appDelegate.doSoundPoolPlay(1);
                	}
                	doFacebookLogout();
                }
            }
        )
        .show();
	}
	
	
	/**
	 * Makes sure an active session exists by creating and installing one when none is set. It then
	 * returns whatever Session.getActiveSession() now holds.
	 */
	public Session getNowActiveSession(){
		Session session = Session.getActiveSession();
		
		if(session == null) {
    		session = new Session(this);
	        Session.setActiveSession(session);
		}
		
		session = Session.getActiveSession();

		return session;
	}
	
	public void doFacebookLogIn(){
		Session session = getNowActiveSession();
		
		if(session == null) return;

    		// A session that is not open is logged in with read permissions. The login result
    		// comes back through onActivityResult, which forwards it to the session.
    		if (session.isOpened() != true) {
    			//not logged in

    			if(session.isClosed() == true) {
    	    		session = new Session(this);
    		        Session.setActiveSession(session);
    			}
    			
    			session.openForRead(new Session.OpenRequest(this));
    		} else {
    			//logged in

        		Session.openActiveSession(this, true, statusCallback );
    		}
	}
	
	/**
	 * Clears the token only if the session is not already closed. The "logged out" dialog is shown
	 * in every case.
	 */
	public void doFacebookLogout(){
    	String title = appDelegate.getResources().getString(R.string.facebook);
    	String message = "";
    	
    	Session session = getNowActiveSession();
    	
    	if(session != null){
    		if(session.isClosed() == false) {
	    		session.closeAndClearTokenInformation();
    		}
    	}
    	
    	message = appDelegate.getResources().getString(R.string.LoggedOut);
    	
    	AlertDialog.Builder shareStartAlertBuilder =
    			new AlertDialog.Builder(this);
    	shareStartAlertBuilder.setTitle(title).setMessage(message).setPositiveButton(
    			appDelegate.getResources().getString(R.string.OK), null);
    	shareStartAlertBuilder.show();    
	}
	
	@Override
    public boolean getLogoutF(){
    	// Counts as logged out when there is no session, the session is closed, or the access
    	// token is null or empty. Once set to true it is never set back to false.
    	boolean returnF = false; //not logout
    	Session session = getNowActiveSession();
    	
    	if(session !=  null) {
    		if(session.isClosed() == true) returnF = true;
    		if(session.getAccessToken() == null) returnF = true;
    		else if(session.getAccessToken().length() <= 0) returnF = true;
    	}
    	else {
    		returnF = true;
    	}
    	
    	return returnF;
    }    
	
	/**
	 * The single Facebook permission that hasPublishPermission checks for and
	 * checkPublishPermission requests.
	 */
	private static final List<String> PERMISSIONS =
	        Arrays.asList("publish_actions");

	    /**
	     * Asks for publish_actions only when the active session lacks it. The request is handed to
	     * the SDK, and the grant arrives later through the session callbacks.
	     */
	    public void checkPublishPermission() {
	        
	    		if (hasPublishPermission() == false) {
	    			Session session = Session.getActiveSession();
	    			
	    			if (session != null) {
	    				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSIONS));
	    			}
	    		}
	    }

	    public boolean hasPublishPermission() {
	        Session session = Session.getActiveSession();
	        
	        // False when there is no active session; otherwise true only if the granted
	        // permissions include publish_actions.
	        return session != null && session.getPermissions().contains("publish_actions");
	    }

	    /**
	     * Runs the pending share once. An out-of-range type returns without resetting. Otherwise
	     * the type goes back to -1 whether or not a session existed.
	     */
	    public void preparePublish(){

	    	Session session = null;

	    	if(fbNextActionStstus < 0  ||  fbNextActionStstus > 1)	return;
    		session = Session.getActiveSession();

	    	if(session != null){
	    		checkPublishPermission();
    			doPost(fbNextActionStstus);
	    	}
	    	
	    	fbNextActionStstus = -1;
	    }

	    /**
	     * Uploads FBShareBitmap to the active session with fbShareString as the message. It sends
	     * nothing when no bitmap was prepared. The SDK runs the request asynchronously and calls
	     * showPublishResult on completion.
	     */
	    public void doPost(short _fbNextActionStstus) {
	    	
	    	if(_fbNextActionStstus < 0  ||  _fbNextActionStstus > 1)	return;
	    	
	    	String message = fbShareString;

	    	if(FBShareBitmap != null) {	
		    	Request request = 
		    			Request.newUploadPhotoRequest(
				        Session.getActiveSession(), FBShareBitmap, 
				        new Request.Callback() {
				            @Override
				            public void onCompleted(Response response) {
				                showPublishResult("", response.getGraphObject(), response.getError());
				            }
				        });
				    request.getParameters().putString("message", message);
				    request.executeAsync();
	    	}
	    }
	    
	    /**
	     * Only the error decides the dialog text. The message and result arguments are not read.
	     * The bitmap is recycled afterwards, so each upload needs a freshly prepared image.
	     */
	    public void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
	    	String title = appDelegate.getResources().getString(R.string.facebook);;
	    	String alertMessage = null;
	    	
	    	if (error == null) {
	    		alertMessage = appDelegate.getResources().getString(R.string.UploadSucceeded);
	    	} else {
	    		alertMessage = appDelegate.getResources().getString(R.string.UploadFailed);
	    	}
	    	
	    	AlertDialog.Builder shareStartAlertBuilder =
	    			new AlertDialog.Builder(this);
	    	shareStartAlertBuilder.setTitle(title).setMessage(alertMessage).setPositiveButton(
	    			appDelegate.getResources().getString(R.string.OK), null);
	    	shareStartAlertBuilder.show();

	    	if(FBShareBitmap != null) {
	    		if(FBShareBitmap.isRecycled() == false) FBShareBitmap.recycle();//ビットマップのリサイクル、null
	    		FBShareBitmap = null;
    		}
	    }    
	//////////////////////////////////////////////////////
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(final Session session, final SessionState state, final Exception exception) {
			Log.d("Session", "SessionStatusCallback");
			
			onSessionStateChange(session, state, exception);
		}
	}

	/**
	 * Cancelled or rejected logins and token refreshes do nothing. On OPENED it requests publish
	 * permission and, if a share is pending (type 0 or 1), shows the same confirm dialog as
	 * readyDoShareImage.
	 */
	private void onSessionStateChange(final Session session, SessionState state, Exception exception) {

		if (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException) {
			//do... nothing
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			//do... nothing
		} else if (state == SessionState.OPENED) {
			//ログイン成功時の処理
			checkPublishPermission();
			
			if(fbNextActionStstus >= 0  &&  fbNextActionStstus <= 1){
	    	    			
				String alertDialogMessage = appDelegate.getResources().
		        		getString(R.string.FBShareIconMessage);
		    			
				if(fbNextActionStstus == 1){
					alertDialogMessage = appDelegate.getResources().
		        	        		getString(R.string.FBShareCharacterMessage);
				}
	
				new AlertDialog.Builder(this)
			    .setTitle(R.string.facebook)
			    .setMessage(alertDialogMessage)
			    .setPositiveButton(
			        R.string.No,
			        new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			            	if(appDelegate != null){
			            		appDelegate.doSoundPoolPlay(2);
			            	}
			            }
			        }
			    )
			    .setNegativeButton(
			        R.string.Yes,
			        new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			            	if(appDelegate != null){
			            		appDelegate.doSoundPoolPlay(1);
			            	}
			            	preparePublish();
			            }
			        }
			    )
			    .show();
			}
		}    
	}
	//↑appDelegateより呼ばれる メソッド -------------------------------

	public void initViews(){
		if(logoImageLayout != null){
			logoImageLayout.onDestroy();
			logoImageLayout.setVisibility(View.GONE);
			
			mainLayout.removeView(logoImageLayout);
			
			logoImageLayout = null;
		}
		
		allLayout = new RelativeLayout(this);
		allLayout.setBackgroundColor(Color.BLACK);
		allLayout.setClipChildren(false);
		
        FrameLayout.LayoutParams allLayoutParams =
                new FrameLayout.LayoutParams((int)finalWidth, (int)finalHeight);
            allLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mainLayout.addView(allLayout, allLayoutParams);
		
		initMainViewController();
	}
	/**
	 * The null check means the controller is created and added to allLayout only once, even if
	 * initMainViewController is called again.
	 */
	public void initMainViewController(){
		if(mainViewController == null) {
			mainViewController = new MainViewController(
					this, finalWidth, finalHeight, zoomRate, this);
		mainViewController.setBackgroundColor(Color.TRANSPARENT);
		mainViewController.setVisibility(View.VISIBLE);
		allLayout.addView(mainViewController, 
				(int)finalWidth, (int)finalHeight);
		}
	}
	
	MyFullAdLayout myFullAdLayout;
	/**
	 * Builds the bottom banner at 320x50 base units. At zoom 2.25 that is 720x112, since 112.5 is
	 * truncated. The container is added at bottom centre and then starts requesting ads.
	 */
	public void doInitAdControlLayout() {
        FrameLayout.LayoutParams adViewLayoutParams =
                new FrameLayout.LayoutParams(
                		(int)(320.0f * zoomRate), (int)(50.0f * zoomRate));
		adControlLayout = new AdControlLayout(this, 
								(int)(320.0f * zoomRate), 
								(int)(50.0f * zoomRate), 
								zoomRate, 
								myFullAdLayout);
		adControlLayout.setBackgroundColor(Color.BLACK);
		adViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mainLayout.addView(adControlLayout, adViewLayoutParams); 

		adControlLayout.startRequest(false);

		//My Ad
        FrameLayout.LayoutParams adViewLayoutParams2 =
            new FrameLayout.LayoutParams(
            		(int)(320.0f * zoomRate), (int)(50.0f * zoomRate));
        adViewLayoutParams2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A second, initially hidden bottom container for the icon ad. It has the same size and
        // place as adControlLayout, and changefullAdViewDisplayF switches between the two.
        adControlMyAdLayout = new FrameLayout(this);
        adControlMyAdLayout.setBackgroundColor(Color.BLACK);
        adControlMyAdLayout.setVisibility(FrameLayout.GONE);
        mainLayout.addView(adControlMyAdLayout, adViewLayoutParams2);

        
        // The icon ad URL gets its size in density-independent units. At zoom 2.25 and density 2.0
        // that is width=360 and height=56, because 720/2 = 360 and 112.5/2 = 56.25 is truncated to
        // 56.
        float dens = appDelegate.density;
        
        String iconAdView0UrlString = "http://iconad.example/IconAd/TkNtA/adgame0.html?" + "width=" + 
		 		((int)((float)(320.0f * zoomRate) / dens)) + 
				 "&height=" + ((int)((float)(50.0f * zoomRate) / dens));
		// Maps the delegate's locale tag to a language parameter. ja-JP gives ja, zh-TW and zh-HK
		// give tw, zh-CN gives cn, and every other tag gives en.
		String languageString = appDelegate.getLocaleLanguage();
		if(languageString.equals("ja-JP") == true) {
			iconAdView0UrlString += "&language=ja";
		}
		else if(languageString.equals("zh-TW") == true  ||  languageString.equals("zh-HK") == true) {
			iconAdView0UrlString += "&language=tw";
		}
		else if(languageString.equals("zh-CN") == true) {
			iconAdView0UrlString += "&language=cn";
		}
		else {
			iconAdView0UrlString += "&language=en";
		}
		
		// Adds the delegate's current date string as the rd parameter.
		iconAdView0UrlString += "&rd=" + appDelegate.getNowDateString();
		iconAdView0 = new IconAdView(this, (int)(320.0 * zoomRate), (int)(50.0 * zoomRate), zoomRate, null);
		iconAdView0.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams iconAdView0LayoutParams = new FrameLayout.LayoutParams((int)(320.0 * zoomRate), (int)(50.0 * zoomRate));
        iconAdView0LayoutParams.leftMargin = (int)(0.0 * zoomRate);
        iconAdView0LayoutParams.topMargin = (int)(0.0 * zoomRate);
        iconAdView0LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        iconAdView0.setNewAdUrl(iconAdView0UrlString);
        iconAdView0.tag = 0;
        // The icon ad fills the hidden container from its top-left corner and starts loading right
        // away.
        adControlMyAdLayout.addView(iconAdView0, iconAdView0LayoutParams);

        if(iconAdView0 != null) {
        	iconAdView0.start();
        }

        //AdMob Interstitial
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        interstitial.setAdListener(new AdListener() {
        	@Override
        	public void onAdClosed() {
        		Log.d("AdControlLayout", "adView onAdClosed");
        	}

        	@Override
        	public void onAdLeftApplication() {
        		Log.d("AdControlLayout", "adView onAdLeftApplication");
        	}

        	@Override
        	public void onAdOpened() {
        		Log.d("AdControlLayout", "adView onAdOpened");
        	}

        	@Override
        	public void onAdLoaded() {
        		Log.d("AdControlLayout", "adView onAdLoaded");
        		if(interstitial.isLoaded()) {
        			interstitial.show();
        		}
        	}

        	@Override
        	public void onAdFailedToLoad(int errorCode) {
        		Log.d("AdControlLayout", "adView onAdFailedToLoad");
        	}
        });
	}
	
	private InterstitialAd interstitial;
	
	/**
	 * Registers the i-mobile full-screen spot, attaches a listener that keeps imobileAdsWallStatus
	 * current, and starts the spot so it can prepare an ad.
	 */
	public void doInitImobileWall() {
		// 広告の登録とリスナー登録
		ImobileSdkAd.registerSpotFullScreen(this, IMOBILE_SDK_ADS_PUBLISHER_ID_WALL, IMOBILE_SDK_ADS_MEDIA_ID_WALL, IMOBILE_SDK_ADS_SPOT_ID_WALL);
		ImobileSdkAd.setImobileSdkAdListener(IMOBILE_SDK_ADS_SPOT_ID_WALL, new ImobileSdkAdListener() {
			
			@Override
			public void onAdReadyCompleted() {
				imobileAdsWallStatus = true;
			}

			@Override
			public void onAdShowCompleted() {
				imobileAdsWallStatus = true;
			}

			@Override
			public void onAdCliclkCompleted() {
				imobileAdsWallStatus = true;
			}

			@Override
			public void onAdCloseCompleted() {
				imobileAdsWallStatus = true;
			}

			@Override
			public void onFailed(FailNotificationReason reason) {
				imobileAdsWallStatus = false;
			}
		});
		ImobileSdkAd.start(IMOBILE_SDK_ADS_SPOT_ID_WALL);
	}
	
	/**
	 * Builds the own full-screen ad overlay at 320x480 base units, or 320x568 when the delegate
	 * reports the taller layout. At zoom 2.25 those are 720x1080 and 720x1278, both pinned to the
	 * bottom centre on a nearly opaque black background.
	 */
	public void doInitMyFullAdLayout() {
		if(!appDelegate.isRetina4) {	//not Retina4
			myFullAdLayout =
	        		new MyFullAdLayout(
	            		this, (int)(zoomRate * 320.0f), 
	            		(int)(zoomRate * 480.0f), zoomRate);		
			myFullAdLayout.setBackgroundColor(
	    			Color.argb(0xee, 0x00, 0x00, 0x00));
			
	        FrameLayout.LayoutParams myFullAdLayoutParams =
	                new FrameLayout.LayoutParams(
	                		(int)(zoomRate * 320.0f), (int)(zoomRate * 480.0f));
	            myFullAdLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	            mainLayout.addView(myFullAdLayout, myFullAdLayoutParams);
		}
		else {	//Retina4
			myFullAdLayout =
	        		new MyFullAdLayout(
	            		this, (int)(zoomRate * 320.0f), 
	            		(int)(zoomRate * 568.0f), zoomRate);		
			
			myFullAdLayout.setBackgroundColor(
	    			Color.argb(0xee, 0x00, 0x00, 0x00));
			
	        FrameLayout.LayoutParams myFullAdLayoutParams =
	                new FrameLayout.LayoutParams(
	                		(int)(zoomRate * 320.0f), (int)(zoomRate * 568.0f));
	            myFullAdLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	            mainLayout.addView(myFullAdLayout, myFullAdLayoutParams);
		}

        if(myFullAdLayout != null) {
	        // Returning true consumes every touch on the overlay, so taps don't reach the game
	        // views drawn underneath it in mainLayout.
	        myFullAdLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
        }
	}
	
	/**
	 * Does nothing until doInitAdControlLayout has created the interstitial.
	 */
	@Override
	public void loadAdMobFullScreenAd() {
    	if(interstitial != null){
    		final AdRequest adRequest = new AdRequest.Builder().build();
    		interstitial.loadAd(adRequest);
    	}
	}
	
	////********************
	@Override
	public void changefullAdViewDisplayF(boolean _fullAdViewDisplayF) {
		if(adControlLayout == null) return;
		
		if(_fullAdViewDisplayF == false) {
			adControlLayout.setVisibility(LinearLayout.GONE);
			adControlMyAdLayout.setVisibility(FrameLayout.VISIBLE);
		}
		else {
			if(iconAdView0 != null) {
            	iconAdView0.start();
            }
			adControlMyAdLayout.setVisibility(FrameLayout.GONE);
			adControlLayout.setVisibility(LinearLayout.VISIBLE);
		}
	}
	
	@Override
	public void displayFullAdView() {
		Boolean showImobileWallF = false;
		Boolean full_ad_active = true;
		
		if(appDelegate != null) {
			// Opens the shared "default" preferences on first use so the flags below can be read.
			if(appDelegate.defaultSharedPreferences == null) {
				appDelegate.defaultSharedPreferences = appDelegate.getSharedPreferences("default", 0);
			}
			
			if(appDelegate.defaultSharedPreferences != null) {
				if(appDelegate.defaultSharedPreferences.getBoolean("imobile_wall_active", false) == true
						&&
						imobileAdsWallStatus == true
						) showImobileWallF = true;
				if(appDelegate.defaultSharedPreferences.getBoolean("full_ad_active", false) != true) full_ad_active = false;
			}
		}
		
		if(full_ad_active) {			
			if(showImobileWallF) {
		    	ImobileSdkAd.showAdforce(this, IMOBILE_SDK_ADS_SPOT_ID_WALL);
			}
			else if(myFullAdLayout != null) {
				myFullAdLayout.startAdLoopWithCnt((short) 0);
			}
		}
	}
	
	@Override
	public void delayDisplayFullAdView(int _delaySeconds) {
		displayFullAdView();
	}
	
	@Override
	public void doMainLoop() {
		if(appDelegate != null){
			//timerLoopCnt
			appDelegate.timerLoopCnt--;
			if(appDelegate.timerLoopCnt <= 0){
				appDelegate.timerLoopCnt = appDelegate.timerLoopCntMax;
			}
			
			//soundPlayCnt
			if(appDelegate.soundPlayCnt >= 0){
				appDelegate.soundPlayCnt--;
			}
			
			// The game view is driven only after readyDoInitViews has set a status of at least 0
			// and the controller exists.
			if(appDelegate.getNowStatus() >= 0  &&  mainViewController != null){
				mainViewController.doLoop();
			}

			if(appDelegate.gcmCheckF) {

				checkGcmAlert();
			}
		}		
	}

	@Override
	public void getLeaderboardTopReceived(){
		// Passes leaderboard results on to the main menu controller only once both it and the game
		// view exist.
		if(mainViewController != null  &&  mainViewController.mainMenuViewController != null){
			mainViewController.mainMenuViewController.getLeaderboardTopReceived();
		}
	}
	
	@Override
	public void showPleaseInputPlayerNameAlertDialog(){
		// A single OK dialog with an empty title. Its click handler does nothing, so OK only
		// closes it.
		AlertDialog.Builder pleaseInputPlayerNameAlertBuilder =
				new AlertDialog.Builder(this);
		pleaseInputPlayerNameAlertBuilder.setTitle("").setMessage(
				appDelegate.getResources().
				getString(R.string.Pleaseinputplayername)).
				setPositiveButton(
				appDelegate.getResources().
				getString(R.string.OK), 
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		pleaseInputPlayerNameAlertBuilder.show();
	}

	@Override
	public void showNoInternetAlertDialog(){
		// The shared alert shown when an outside link or store page is needed and the delegate
		// reports no connection.
		AlertDialog.Builder cantConnectToTheInternetAlertBuilder =
				new AlertDialog.Builder(this);
		cantConnectToTheInternetAlertBuilder.setTitle("").setMessage(
				appDelegate.getResources().
				getString(R.string.CantConnectToTheInternet)).
				setPositiveButton(
				appDelegate.getResources().
				getString(R.string.OK), 
				null);
		cantConnectToTheInternetAlertBuilder.show();
	}
	
	@Override
    public void shareMailWithUriImage(String _intentTitle, String _subject, String _text, Uri _uriToImage){
        Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
        sendEmailIntent.setType("image/png");
		
        if(_uriToImage != null) {
        	sendEmailIntent.putExtra(Intent.EXTRA_STREAM, _uriToImage);
        }
        
        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, _subject);
        sendEmailIntent.putExtra(Intent.EXTRA_TEXT, _text);
        startActivity(Intent.createChooser(sendEmailIntent, _intentTitle));
    }
    
	@Override
    public void shareMail(){
    	// An android.resource URI built from the drawable's resource ID lets the receiving app
    	// read the bundled icon image.
    	Uri uriToImage = Uri.parse("android.resource://" + appDelegate.getPackageName() + "/" + R.drawable.icon_ad10);

        Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
        sendEmailIntent.setType("image/png");
		
          sendEmailIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
          sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, appDelegate.getResources().getString(R.string.TsuchinokoNattou));
          sendEmailIntent.putExtra(Intent.EXTRA_TEXT, appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\n\niOS:" + "n" + "http://www.apps.example/apps/tsuchinoko_nt_ap0.html" + "\n\nAndroid:" + "n" + "http://www.apps.example/apps/tsuchinoko_nt_gp0.html" + '\n');
    	
        startActivity(Intent.createChooser(sendEmailIntent, appDelegate.getResources().getString(R.string.TellFriendsTKNT)));
    }
    
	@Override
    public void emailUs() {
    	Log.d("HelpLayout", "emailUs");
    	
        Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
        sendEmailIntent.setType("text/plain");
        sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, appDelegate.getResources().getString(R.string.TsuchinokoNattou));
          startActivity(Intent.createChooser(sendEmailIntent, appDelegate.getResources().getString(R.string.ContactUs)));
    }    
    
	/**
	 * Copies a rectangle of the window's drawing cache. The Y offset is shifted by the delegate's
	 * screenOffsetY. Bitmap.createBitmap throws IllegalArgumentException if the rectangle goes
	 * past the cached bitmap. It returns null when no cache could be built.
	 */
	@Override
	public Bitmap takeScreenShot(
			float _takeOffsetX, float _takeOffsetY, 
	        float _takeWidth, float _takeHeight){

		float takeOffsetY = _takeOffsetY;
		takeOffsetY += appDelegate.screenOffsetY;
		
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);

		Bitmap originBitmap = view.getDrawingCache();
		Bitmap returnBitmap = null;
		if(originBitmap != null){
			returnBitmap = Bitmap.createBitmap(
					originBitmap, 
					(int)_takeOffsetX, (int)takeOffsetY, 
					(int)_takeWidth, 
					(int)_takeHeight);
				
			originBitmap.recycle();
		}
			
		// Drops the decor view's cache so the next capture draws the window again.
		view.destroyDrawingCache();
			
		return returnBitmap;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean savePic(Bitmap b, String strFilePath, String strFileName){

	   	  boolean successF = false;
	   	  FileOutputStream fos = null;

	       	  try {
	          fos = openFileOutput(strFileName, Context.MODE_WORLD_READABLE);
	          
	          b.compress(Bitmap.CompressFormat.PNG, 90, fos);
	          fos.flush();
	          fos.close();
	       	  
		    successF = true;
	        }
	        catch (IOException e) {
	        }
		return successF;
	   }

	/**
	 * Opens the companion app's main activity by explicit class name with a marker extra. When
	 * that fails, for example with ActivityNotFoundException, it opens the store page if online,
	 * or the no-internet dialog otherwise.
	 */
	@Override
	public void goToTK(){
		//try Call 
        try
        {
        	Intent newActivity = new Intent();
        	newActivity.setClassName("com.calrora.tk", "com.calrora.tk.AppMainActivity");
        	
        	Bundle bundle = new Bundle();
        	// This key tells the other app which caller opened it. It uses the same
        	// "CallComCalroraTk:" prefix that processExtraData reads.
        	bundle.putString("CallComCalroraTk:CallComCalroraTkNt","");
	     	newActivity.putExtras(bundle);
	     	
	     	startActivity(newActivity);
        }
        catch (Exception e)
        {
		    if(appDelegate != null){
	    	    if(appDelegate.checkInterNet() == true){
	    	    	Uri uri = Uri.parse("market://details?id=com.calrora.tk");
	    	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	    	startActivity(intent);
	    	    }
	    	    else{
	    	    	showNoInternetAlertDialog();
	    	    }
		    }	
        }
	}
	

	/**
	 * Sends a non-negative tool number as a string extra to the companion app and expects a result
	 * with request code 4097. onActivityResult here only forwards results to the Facebook session.
	 * A launch failure falls back to the store page, as in goToTK.
	 */
	@Override
	public void callComCalroraCkWithGetStageToolShort(short _getStageToolShort){
		//Short -> String	for Package Bundle
		if(_getStageToolShort < 0 ) return;
		
		//try Call 
        try
        {
        	Intent newActivity = new Intent();
        	newActivity.setClassName("com.calrora.tk", "com.calrora.tk.AppMainActivity");
        	
        	Bundle bundle = new Bundle();
        	
        	bundle.putString(
        			"CallComCalroraTk:CallComCalroraTkNt_Tool_", (_getStageToolShort+""));

	     	newActivity.putExtras(bundle);
	     	
	     	startActivityForResult(newActivity, 4097);
        }
        catch (Exception e)
        {
		    if(appDelegate != null){
	    	    if(appDelegate.checkInterNet() == true){
	    	    	Uri uri = Uri.parse("market://details?id=com.calrora.tk");
	    	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	    	startActivity(intent);
	    	    }
	    	    else{
	    	    	showNoInternetAlertDialog();
	    	    }
		    }	
        }
	}
	/**
	 * The external-page methods open a browser or store link only when the delegate reports a
	 * connection. Otherwise they show the no-internet dialog. Without a delegate they do nothing.
	 */
	@Override
	public void goToSlosPage(){
		if(appDelegate != null){
    	    if(appDelegate.checkInterNet() == true){
    	    	Uri uri = Uri.parse("http://sentive.net/");
    	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	    	startActivity(intent);
    	    }
    	    else{
    	    	showNoInternetAlertDialog();
    	    }
	    }		
	}
	
	@Override
	public void goToMusicPage(){
		if(appDelegate != null){
    	    if(appDelegate.checkInterNet() == true){
    	    	Uri uri = Uri.parse("http://otowabi.com/");
    	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	    	startActivity(intent);
    	    }
    	    else{
    	    	showNoInternetAlertDialog();
    	    }
	    }		
	}
	
	@Override
	public void goToMoreApp(){

		if(appDelegate != null){
    	    if(appDelegate.checkInterNet() == true){
    	    	Uri uri = Uri.parse("market://search?q=Example Games Inc.");
    	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	    	startActivity(intent);
    	    }
    	    else{
    	    	showNoInternetAlertDialog();
    	    }
	    }
	}
	/**
	 * Returns -999 when the game controller or its nested game controller does not exist yet.
	 */
	@Override
	public short getMainGameStatus(){
		short returnStatus = -999;
		
		if(mainViewController != null
				&&
				mainViewController.mainGameViewController != null){

			returnStatus = 
					mainViewController.mainGameViewController.nowStatus;
		}

		return returnStatus;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	@Override
	public void onStart() {
	    super.onStart();
	    Session.getActiveSession().addCallback(statusCallback);

	    Log.i("appMessage", "onStart"); 
	}
    
	/**
	 * Registers the activity with the delegate again, clears the pause flag, and restarts banner
	 * requests once the banner exists.
	 */
	@Override
    public void onResume() {
       super.onResume();

       if(appDelegate == null) {
	       appDelegate = (AppDelegate) getApplicationContext();
       }
       if(appDelegate != null) {
	       appDelegate.setCurrentActivity(this);
           appDelegate.changeOnPauseF(false);

           appDelegate.doWillEnterForeground();
       }
       if(adControlLayout != null) {
    	   adControlLayout.startRequest(false);
       }

       Log.i("appMessage", "onResume");
    }
    
	@Override
	public void onPause() {
    	if(appDelegate != null) {
            appDelegate.changeOnPauseF(true); 
     	}
    	
       super.onPause();
       
       Log.i("appMessage", "onPause");
    }
    
	@Override
	public void onStop() {
    	super.onStop();

    	if(appDelegate != null) {
            appDelegate.changeOnPauseF(true);
    	}
    	
	    Session.getActiveSession().removeCallback(statusCallback);
	    Log.i("appMessage", "onStop");
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);	

	    
    	if(appDelegate != null) {
            appDelegate.changeOnPauseF(true); 
    	}
    	
	    outState.putString("test", "Test");
	    Session session = Session.getActiveSession();
	    Session.saveSession(session, outState);

	    Log.i("appMessage", "onSaveInstanceState");
	}    

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		Log.i("appMessage", "onRestoreInstanceState");
	}		
///////////////////////////////

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (processExtraData(bundle)) {
                    intent.putExtras(new Bundle());
                }
            }
            setIntent(intent);
        }
 
        if(appDelegate != null) {
        	appDelegate.gcmCheckF = true;

        }
    }

	/**
	 * This returns true only when the "CallComCalroraTk:" extra is non-empty. The full ad appears
	 * only if myFullAdLayout already exists, which it does not during onCreate.
	 */
	private boolean processExtraData(Bundle _bundle) {
        boolean return_f = false;
        if (_bundle != null  &&  appDelegate != null) {
        	
    		if(appDelegate.defaultSharedPreferences == null) {
    			appDelegate.defaultSharedPreferences = getSharedPreferences("default", 0);
    		}
        	
            String comeFromTkString = _bundle.getString("CallComCalroraTk:");
            if (comeFromTkString != null  &&  comeFromTkString.length() > 0) {
            	return_f = true;
            	
            	if(myFullAdLayout != null) {
            		displayFullAdView();
            	}
            }
        }
        
        return return_f;
    }	
    
	/**
	 * Shows a stored push alert once. An empty gcm_alert shows nothing. Without a URL the alert
	 * has a single Yes button; with one, Yes (the negative button) opens the URL. The three keys
	 * are then emptied so the alert is not shown again.
	 */
	public void checkGcmAlert() {
    	if(appDelegate != null) {
        	if(appDelegate.defaultSharedPreferences == null) {
        		appDelegate.defaultSharedPreferences = appDelegate.getSharedPreferences("default", 0);
        	}
        	
        	if(appDelegate.defaultSharedPreferences != null) {
        		gcmAlertString = 
        			appDelegate.defaultSharedPreferences.getString("gcm_alert","");
        		if(gcmAlertString == null) gcmAlertString = "";
        		if(gcmAlertString.length() > 0 ) {
	        		gcmMessageString = 
	            			appDelegate.defaultSharedPreferences.getString("gcm_message","");
	        		if(gcmMessageString == null) gcmMessageString = "";

					gcmUrlString = 
	            			appDelegate.defaultSharedPreferences.getString("gcm_url","");
					if(gcmUrlString == null) gcmUrlString = "";	
	        		
	        		if(gcmUrlString.length() <= 0) {
		    			new AlertDialog.Builder(this)
					    .setTitle(gcmAlertString)
					    .setMessage(gcmMessageString)
					    .setPositiveButton(
					        R.string.Yes,
					        new DialogInterface.OnClickListener() {
					            @Override
					            public void onClick(DialogInterface dialog, int which) {
					            	if(appDelegate != null){
					            		appDelegate.doSoundPoolPlay(1);
					            	}
					            }
					        }
					    )
					    .show();	        			
	        		}
	        		else {
		    			new AlertDialog.Builder(this)
					    .setTitle(gcmAlertString)
					    .setMessage(gcmMessageString)
					    .setPositiveButton(
					        R.string.No,
					        new DialogInterface.OnClickListener() {
					            @Override
					            public void onClick(DialogInterface dialog, int which) {
					            	if(appDelegate != null){
					            		appDelegate.doSoundPoolPlay(2);
					            	}
					            }
					        }
					    )
					    .setNegativeButton(
					        R.string.Yes,
					        new DialogInterface.OnClickListener() {
					            @Override
					            public void onClick(DialogInterface dialog, int which) {
					            	if(appDelegate != null){
					            		appDelegate.doSoundPoolPlay(1);
					            	}
					            	goToGcmUrl(); 
					            }
					        }
					    )
					    .show();
	        		}
	        		
	            	if(appDelegate != null){
	            		appDelegate.doSoundPoolPlay(4);
	            	}
	            	
	    			SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
	    			editor.putString("gcm_alert", "");
	    			editor.putString("gcm_message", "");
	    			editor.putString("gcm_url", "");
	    			editor.commit();
        		}
        		// The flag is cleared whenever the preferences could be read, even when there was
        		// no alert to show.
        		appDelegate.gcmCheckF = false;
        	}
    	}	            
    }
    
    public void goToGcmUrl(){
		// Uses the URL copied into the field when the alert was shown, because the preference has
		// already been emptied by then.
		if(gcmUrlString != null && gcmUrlString.length() > 0) {
			if(appDelegate.checkInterNet()) {
      	    	Uri uri = Uri.parse(gcmUrlString);
      	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      	    	startActivity(intent);
      	    }
      	    else {
      	    	showNoInternetAlertDialog();
      	    }
		}    	
    }
    //*****************************
    @Override
	public void onDestroy(){
    	Log.i("appMessage", "onDestroy");

        GCMRegistrar.onDestroy(this.getApplicationContext());
        
        //ImobileSdkAd
        ImobileSdkAd.activityDestory();

		if(this.myFullAdLayout != null) {
			this.myFullAdLayout.onDestroy();
			this.myFullAdLayout = null;
		}
		
		if(this.iconAdView0 != null){
			this.iconAdView0.stop();
			this.iconAdView0.onDestroy();
        	
			this.iconAdView0 = null;
        }
		
		if(this.adControlLayout != null) {
			this.adControlLayout.onDestroy();
        	
			this.adControlLayout = null;
		}
		
		if(this.mainViewController != null){
			this.mainViewController.onDestroy();
			this.mainViewController = null;
		}
		
		if(this.logoImageLayout != null){
			this.logoImageLayout.onDestroy();
			this.logoImageLayout = null;
		}

		if(appDelegate != null){
			appDelegate.changeNowStatus((short)-999);
			appDelegate.onDestroy();
			
			clearReferences();
			appDelegate = null;
		}
        
        System.gc();
        super.onDestroy();
    }
    
    private void clearReferences(){
        // Clears the delegate's current activity only when it still points at this instance, so a
        // newer activity that has already registered is not unset.
        AppDelegateInterface currActivity = appDelegate.getCurrentActivity();
        if (currActivity != null && currActivity.equals(this))
            appDelegate.setCurrentActivity(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press, with no repeat, opens the quit dialog and is consumed. Repeated Back
        // events and all other keys go to the default handling.
        boolean rValue=true;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
            showBackAlert(1);
             event.startTracking();
          }
          else 
        	  rValue= super.onKeyDown(keyCode, event);
         return rValue;
    }

    /**
     * Only id 1 is handled. It shows the quit dialog and plays sound 6 as it opens. Yes (the
     * negative button) plays sound 1 and finishes the activity; No plays sound 2.
     */
    public void showBackAlert(int id){
    	switch(id){
    	case 1:
			new AlertDialog.Builder(this)
	        .setTitle(R.string.QuitGame)
	        .setMessage(R.string.QuitGameMessage)
	        .setPositiveButton(
	            R.string.No,
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	if(appDelegate != null){
	                		appDelegate.doSoundPoolPlay(2);
	                	}
	                }
	            }
	        )
	        .setNegativeButton(
	            R.string.Yes,
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	if(appDelegate != null){
	                		appDelegate.doSoundPoolPlay(1);
	                	}
	                	finish();
	                }
	            }
	        )
	        .show();
	        	if(appDelegate != null){
	        		appDelegate.doSoundPoolPlay(6);
	        	}
    		
    		break;
    	}
    }
    //------------------------------------
}
