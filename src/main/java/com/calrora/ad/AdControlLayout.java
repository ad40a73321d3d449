/*
 * Rotates one banner slot among three ad sources: an AdMob view, a Fluct view and an iMobile
 * inline spot. All three are stacked in one FrameLayout, and visibility decides which one shows.
 * The constructor builds all three and starts a self-rescheduling timer: doChangeAdStatus posts
 * changeAdStatus on a Handler, and changeAdStatus picks the next source from nowAdStatus and the
 * ready flags, then schedules itself again. startRequest runs RequestAsyncTask, which fetches a
 * JSON config. Its onPostExecute overrides display times, swaps the Fluct id, configures
 * MyFullAdLayout and a MyAdImageView, and writes full-ad flags to shared preferences. onDestroy
 * stops the timer and releases the views.
 */
package com.calrora.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calrora.tknattou.AppDelegate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.voyagegroup.android.fluct.jar.FluctView;

import org.json.JSONException;
import org.json.JSONObject;

public class AdControlLayout extends FrameLayout {
	
	/**
	 * Base address of the rotation config; doInBackground appends the language and rd query
	 * parameters before the GET.
	 */
	final private String AD_JSON_REQUEST_URL = "http://ads.example/AdRotation/json_tk_nt_a.php";

	/** admob */
	final private String AD_JSON_KEY0 = "tkNtAdMob_android";
	/** zucks */
	final private String AD_JSON_KEY1 = "tkNtZucks_android";
	/** iMobile */
	final private String AD_JSON_KEY2 = "tkNtIMobile_android";

    /** icon */
	final private String AD_NEND_NID_ICON = "tkNtNendNID_icon_android";
	final private String AD_NEND_SID_ICON = "tkNtNendSID_icon_android";

	/** zucks ID */
	final private String AD_ZUCKS_MID = "tkNtZucksMID";
    /**
     * Ids under these two keys go only to MyFullAdLayout; this layout's own Fluct view is driven
     * by AD_ZUCKS_MID.
     */
    final private String AD_ZUCKS_MID_BANNER = "tkNtZucksMID_banner";
    final private String AD_ZUCKS_MID_FULL = "tkNtZucksMID_full";
    /**
     * NEND full-screen id pair; MyFullAdLayout.initNadFullView0 is called only when the id is
     * non-empty and the SID is positive.
     */
    final private String AD_NEND_NID_FULL = "tkNtNendNID_full_android";
    final private String AD_NEND_SID_FULL = "tkNtNendSID_full_android";

	/**
	 * Keys for the MyAdImageView config. Both URLs must have at least 10 characters and the
	 * seconds value must reach 1.0 s before the view starts.
	 */
	final private String MY_AD_URL0 = "tkNtMyAdUrl0_a";
	final private String MY_AD_URL1 = "tkNtMyAdUrl1_a";
	final private String MY_AD_URI = "tkNtMyAdUri_a";
	final private String MY_AD_URIPK = "tkNtMyAdUriPk_a";
	final private String MY_AD_SECONDS = "tkNtMyAdSed_a";

    /** publisherID mediaID spotID */
    static final String IMOBILE_SDK_ADS_PUBLISHER_ID_BANNER = "00000";
    static final String IMOBILE_SDK_ADS_MEDIA_ID_BANNER = "000000";
    /**
     * The spot id also keys the listener, start and showAd calls.
     */
    static final String IMOBILE_SDK_ADS_SPOT_ID_BANNER = "000000";

	/** admob */
	final private float ADMOB_DISPLAY_SECOND = 5.0f;
	/**
	 * Default display times in seconds, which the JSON config can replace. A source whose time is
	 * below AD_DISPLAY_SECOND_MIN is skipped when it would be next in the rotation.
	 */
	final private float ZUCKS_DISPLAY_SECOND = 5.0f;
	final private float IMOBILE_DISPLAY_SECOND = 5.0f;
	/**
	 * Only compared against the three display times; it never clamps them.
	 */
	final private float AD_DISPLAY_SECOND_MIN = 5.0f;

	/**
	 * Pixel size for the AdMob view and MyAdImageView; the Fluct and iMobile containers use 320x50
	 * scaled by zoomRate instead.
	 */
	private int finalWidth = 0;
	private int finalHeight = 0;
	private float zoomRate = 1.0f;
	/**
	 * Source shown now: 0 AdMob, 1 Fluct, 2 iMobile. onDestroy sets -1, which stops
	 * doChangeAdStatus from scheduling more ticks.
	 */
	private short nowAdStatus = 0;
	/**
	 * Ready flags read by changeAdStatus. adMobF and iMobileF come from SDK listeners, while
	 * zucksF is recomputed from the Fluct view on each tick.
	 */
	private boolean adMobF = false;
	private boolean zucksF = false;
	private boolean iMobileF = false;
	private float adMobDisplaySecond = ADMOB_DISPLAY_SECOND;
	private float zucksDisplaySecond = ZUCKS_DISPLAY_SECOND;
	private float iMobileDisplaySecond = IMOBILE_DISPLAY_SECOND;

	/**
	 * Only one config request is tracked; startRequest cancels the previous one through
	 * clearRequestAsyncTask before starting another.
	 */
	private RequestAsyncTask requestAsyncTask = null;
	private AdView adMobView = null;
	private Context myContext;
	private AppDelegate appDelegate;
    private String new_zucksMID_Banner = "0000000000";
	/**
	 * Id the current Fluct view was built with; initFluctAdViewWithMid compares against it to skip
	 * rebuilding for an unchanged id.
	 */
	private String zucksMID_Banner = "0000000000";

	private FrameLayout fluctAdViewLayout = null;
	private FluctView fluctAdView;
	
	FrameLayout iMobileAdLayout = null;

	/**
	 * Created lazily by initMyAdImageView, only when the config carries a valid custom ad.
	 */
	MyAdImageView myAdImageView = null;
	
	/**
	 * Companion layout that receives NEND and Fluct ids from the config; onDestroy drops the
	 * reference.
	 */
	MyFullAdLayout myFullAdLayout = null;

     /* コンストラクタ。
     * @param context コンテキスト。 */
    public AdControlLayout(Context _context,int _finalwidth,int _finalheight,float _zoomrate,MyFullAdLayout _myFullAdLayout )
    {
        super(_context);

        myContext = _context;
        // The application object must be an AppDelegate. The context must be an Activity, because
        // the AdMob view and the iMobile calls cast it.
        appDelegate = (AppDelegate) myContext.getApplicationContext();

        myFullAdLayout = _myFullAdLayout;
        

    	finalWidth = _finalwidth;
    	finalHeight = _finalheight;
        zoomRate = _zoomrate;
        nowAdStatus = 0;//0:admob 1:fluct 2:iMobile
        adMobF = false;
        zucksF = false;
        iMobileF = false;
        adMobDisplaySecond = ADMOB_DISPLAY_SECOND;
        zucksDisplaySecond = ZUCKS_DISPLAY_SECOND;
        iMobileDisplaySecond = IMOBILE_DISPLAY_SECOND;
        
        //アドビュー作成
        adMobView = new AdView((Activity) myContext);
        adMobView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adMobView.setAdSize(AdSize.BANNER);
    	adMobView.setBackgroundColor(Color.BLACK);
    	// Added first, so it lies under the later containers in FrameLayout drawing order;
    	// visibility, not order, decides what shows.
    	addView(adMobView, finalWidth, finalHeight);
    	adMobView.setVisibility(View.VISIBLE);

        // リスナー定義
        adMobView.setAdListener(new AdListener() {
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
                Log.d("AdControlLayout", "adView onReceiveAd");
                // Only the loaded and failed callbacks change adMobF. The flag is read at the next
                // changeAdStatus tick, so a load does not switch the banner at once.
                changeAdMobF(true);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("AdControlLayout", "adView onAdFailedToLoad");
                changeAdMobF(false);
            }
        });
      
        // 広告読み込み
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);

        //zucks
        fluctAdViewLayout = new FrameLayout(getContext());
        fluctAdViewLayout.setBackgroundColor(Color.BLACK);

        // Container is 320x50 scaled by zoomRate; for example, zoomRate 1.5 gives 480x75 pixels.
        FrameLayout.LayoutParams fluctAdViewLayoutLayoutParams = new FrameLayout.LayoutParams((int)(320.0f * zoomRate),(int)(50.0f * zoomRate));

        fluctAdViewLayoutLayoutParams.leftMargin = (int)(0.0f * zoomRate); 
        fluctAdViewLayoutLayoutParams.topMargin = (int)(0.0f * zoomRate);
        fluctAdViewLayoutLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        fluctAdViewLayout.setVisibility(View.GONE);//隠す

        addView(fluctAdViewLayout,fluctAdViewLayoutLayoutParams);

        FrameLayout.LayoutParams fluctAdViewLayoutParams = new FrameLayout.LayoutParams((int)(320.0f * zoomRate),(int)(50.0f * zoomRate));

        fluctAdViewLayoutParams.leftMargin = (int)(0.0f * zoomRate); 
        fluctAdViewLayoutParams.topMargin = (int)(0.0f * zoomRate);
        fluctAdViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        //FluctView作成
        fluctAdView = new FluctView(getContext(), zucksMID_Banner);
        // Built with the initial zucksMID_Banner; initFluctAdViewWithMid replaces it when the
        // config brings a different id.
        fluctAdView.setBackgroundColor(Color.TRANSPARENT);
        fluctAdView.setVisibility(View.VISIBLE);
        // フレームレイアウトに追加
        fluctAdViewLayout.addView(fluctAdView, fluctAdViewLayoutParams);

        //end zucks
        doInitImobileBanner();
        // The iMobile container must exist before the first tick, because changeAdStatus sets its
        // visibility without a null check. The first switch comes after 2 seconds.
        doChangeAdStatus(2.0f);//start
    }
    
    /** iMobile banner ad */
    public void doInitImobileBanner() {

        // Builds the hidden iMobile container, registers the spot and hooks the listener, then
        // starts loading and binds the ad to the container.
        iMobileAdLayout = new FrameLayout(getContext());
        iMobileAdLayout.setBackgroundColor(Color.BLACK);

        FrameLayout.LayoutParams iMobileAdLayoutParams = new FrameLayout.LayoutParams(
        		(int)(320 * zoomRate),
        		(int)(50 * zoomRate)
                );
        iMobileAdLayoutParams.leftMargin = (int)(0.0f * zoomRate);
                iMobileAdLayoutParams.topMargin = (int)(0.0f * zoomRate);
                iMobileAdLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

                iMobileAdLayout.setVisibility(View.GONE);//隠す
                addView(iMobileAdLayout,iMobileAdLayoutParams);

                // 登録
                ImobileSdkAd.registerSpotInline((Activity) myContext,IMOBILE_SDK_ADS_PUBLISHER_ID_BANNER,IMOBILE_SDK_ADS_MEDIA_ID_BANNER,IMOBILE_SDK_ADS_SPOT_ID_BANNER) ;

                //通知設定
                ImobileSdkAd.setImobileSdkAdListener(IMOBILE_SDK_ADS_SPOT_ID_BANNER, new ImobileSdkAdListener(){

                    @Override
                    public void onAdReadyCompleted() {
                        // Every callback except onFailed marks the spot ready, so a click or close
                        // keeps it in the rotation; only a failure removes it.
                        iMobileF = true;
                    }
                    @Override
                    public void onAdShowCompleted() {
                        iMobileF = true;
                    }
                    @Override
                    public void onAdCliclkCompleted() {
                        iMobileF = true;
                    }
                    @Override
                    public void onAdCloseCompleted(){
                        iMobileF = true;
                    }
                    @Override
                    public void onFailed(FailNotificationReason reason) {
                        iMobileF = false;
                    }
                }) ;

                // 広告取得開始
                ImobileSdkAd.start(IMOBILE_SDK_ADS_SPOT_ID_BANNER) ;

                // 広告表示
                ImobileSdkAd.showAd((Activity) myContext,IMOBILE_SDK_ADS_SPOT_ID_BANNER,iMobileAdLayout);


    }

	/**
	 * Treats the Fluct view as having an ad once it holds at least one child view; a null view
	 * counts as not ready.
	 */
	public Boolean checkFluctBannerViewOkF(FluctView _fluctBannerView)
	{
		Boolean okF = false;
		
		if(_fluctBannerView != null){
			
			if(_fluctBannerView.getChildCount() > 0){
				okF = true;
			}
		}
		
		return okF;
	}
	    
	/**
	 * Rebuilds this layout's Fluct view for a new id; a null, empty or unchanged id leaves the
	 * current view alone. The old view is hidden and destroyed and the container emptied before
	 * the new view is added. The container's own visibility is left to changeAdStatus.
	 */
	public void initFluctAdViewWithMid(String _zucksMID_Banner) {
		if(fluctAdViewLayout == null) return;

		if(_zucksMID_Banner == null) return;
		if(_zucksMID_Banner.length() <= 0) return;
		
		// Comparing with the stored id keeps a refetched config from destroying a view built for
		// the same id.
		if(zucksMID_Banner.equals(_zucksMID_Banner) == true) return;

		// Stored before the view is built, so the new FluctView uses it.
		zucksMID_Banner = _zucksMID_Banner;
        
		if(fluctAdView != null)
	    {
        	fluctAdView.setVisibility(View.GONE);
        	fluctAdView.destroy();
        	fluctAdView = null;

        	fluctAdViewLayout.removeAllViews();
	    }
		
        // 作成
		if(fluctAdView == null)
        {
	        // fluctAdViewのレイアウト調整
		        FrameLayout.LayoutParams fluctAdViewLayoutParams = new FrameLayout.LayoutParams(
	        		(int)(320.0f * zoomRate),
	        		(int)(50.0f * zoomRate)
	        );
	   fluctAdViewLayoutParams.leftMargin = (int)(0.0f * zoomRate); 
	   fluctAdViewLayoutParams.topMargin = (int)(0.0f * zoomRate);
	   fluctAdViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			
			fluctAdView = new FluctView(getContext(), zucksMID_Banner);
			fluctAdView.setBackgroundColor(Color.TRANSPARENT);
			fluctAdView.setVisibility(View.VISIBLE);
          
			fluctAdViewLayout.addView(fluctAdView,fluctAdViewLayoutParams);
        }    
	}
	
	/**
	 * A second call returns at once, so a refetched config reuses the existing view and only calls
	 * requestStart again.
	 */
	public void initMyAdImageView() {
		if(myAdImageView != null) return;
		
		myAdImageView = new MyAdImageView(getContext(),finalWidth,finalHeight, zoomRate);
		myAdImageView.setBackgroundColor(Color.TRANSPARENT);
		
		// Added last, so it draws above the other sources when visible; it starts hidden.
		addView(myAdImageView, finalWidth,finalHeight);
		myAdImageView.setVisibility(View.GONE);//隠す
	}

	/**
	 * Schedules one changeAdStatus call after _waitSeconds; for example, 2.5 becomes a 2500 ms
	 * delay, and any part below a millisecond is cut by the long cast.
	 */
	public void doChangeAdStatus(final float _waitSeconds) {
		
		if(appDelegate == null) return;

	   // After onDestroy the chain of ticks ends here, because no further post is made.
	   if(nowAdStatus < 0) return;//onDestroy

		    Log.d("AdControlLayout","doChangeAdStatus _waitSeconds:"+_waitSeconds);

		     // A Handler made without a looper argument is bound to the calling thread's looper,
		     // so changeAdStatus runs on the thread that scheduled it.
		     Handler handler = new Handler();
	         handler.postDelayed(new Runnable() {
	         public void run() {
	        	 changeAdStatus();			
	         }
	         }, (long)(_waitSeconds * 1000));
	}

	/**
	 * One rotation tick; every path schedules the next tick with the chosen source's display time.
	 * The order tried is AdMob, then Fluct, then iMobile, then back to AdMob. A candidate is
	 * skipped if it is not ready or its time is below the minimum. The third source is then shown
	 * if it is ready, with no time check, and otherwise the current source stays.
	 */
	public void changeAdStatus() {//メインスレッド
		
		// A tick still pending after onDestroy returns here, since onDestroy nulls appDelegate.
		if(appDelegate == null) return;
      
		// While paused nothing changes on screen; the tick is rescheduled after the current
		// source's time, or after 60 seconds for any other status.
		if(appDelegate.getOnPauseF() == true){//onPause状態
			
			if(nowAdStatus == 0){
				doChangeAdStatus(adMobDisplaySecond);
			}
			else if(nowAdStatus == 1){
				doChangeAdStatus(zucksDisplaySecond);
			}
			else if(nowAdStatus == 2){
				doChangeAdStatus(iMobileDisplaySecond);
			}
			else{
				doChangeAdStatus(60.0f);
			}
			
			return;
		}
		
        // Sampled here rather than set by a listener, so it reflects the view's children at this
        // tick.
        zucksF = checkFluctBannerViewOkF(fluctAdView);

		// Baseline before branching: AdMob shown and the others hidden; each branch then sets the
		// final visibility.
		adMobView.setVisibility(View.VISIBLE);
		fluctAdViewLayout.setVisibility(View.GONE);
		iMobileAdLayout.setVisibility(View.GONE);//iMobile
		
		if(nowAdStatus == 0){//admob
			
			// Example: with a Fluct ad loaded and the default 5.0 s, the else branch shows Fluct.
			// If the config sent 30 tenths, 3.0 s is below the 5.0 s minimum, so AdMob or iMobile
			// is chosen instead.
			if(zucksF != true){
				fluctAdViewLayout.setVisibility(View.GONE);
				
			    if(iMobileF != true){
		        	adMobView.setVisibility(View.VISIBLE);
		        	iMobileAdLayout.setVisibility(View.GONE);//iMobile
		        	
		        	nowAdStatus = 0;
		        	doChangeAdStatus(adMobDisplaySecond);
		        	Log.d("adStatus","00:adMob display");
			    }
			    else{//iMobileF == true
		        	adMobView.setVisibility(View.GONE);
		        	iMobileAdLayout.setVisibility(View.VISIBLE);//iMobile
		        	
		        	nowAdStatus = 2;
		        	doChangeAdStatus(iMobileDisplaySecond);
		        	Log.d("adStatus","02:adVpon display");
			    }
		    }
		    else {//zucksF == true
	        	if(zucksDisplaySecond < AD_DISPLAY_SECOND_MIN){
		        	fluctAdViewLayout.setVisibility(View.GONE);
		        	
		        	if(iMobileF != true){
		        		adMobView.setVisibility(View.VISIBLE);
		        		iMobileAdLayout.setVisibility(View.GONE);//iMobile
		        		
		        		nowAdStatus = 0;
		        		doChangeAdStatus(adMobDisplaySecond);
		        		Log.d("adStatus","00:adMob display");
		        	}
		        	else{
		        		adMobView.setVisibility(View.GONE);
		        		iMobileAdLayout.setVisibility(View.VISIBLE);//iMobile
		        		
		        		nowAdStatus = 2;
		        		doChangeAdStatus(iMobileDisplaySecond);
		        		Log.d("adStatus","02:adVpon display");
		        	}
	        	}
	        	else{
		        	fluctAdViewLayout.setVisibility(View.VISIBLE);
		        	adMobView.setVisibility(View.GONE);
		        	iMobileAdLayout.setVisibility(View.GONE);//iMobile
		        	
		        	nowAdStatus = 1;
		        	doChangeAdStatus(zucksDisplaySecond);
		        	Log.d("adStatus","01:zucks display");
	        	}
	        }
		}
		else if(nowAdStatus == 1){//zucks
			
			// From Fluct the next candidate is iMobile. If it is not ready, AdMob is tried, and
			// Fluct stays on screen when AdMob is not ready either, whatever zucksF holds.
			if(iMobileF != true){	
				iMobileAdLayout.setVisibility(View.GONE);//iMobile
				
		        if(adMobF != true){
		        	adMobView.setVisibility(View.GONE);
		        	fluctAdViewLayout.setVisibility(View.VISIBLE);
		        	
		        	nowAdStatus = 1;
		        	doChangeAdStatus(zucksDisplaySecond);
		        	Log.d("adStatus","11:zucks display");
		        }
		        else{//adMobF == true
		        	adMobView.setVisibility(View.VISIBLE);
		        	fluctAdViewLayout.setVisibility(View.GONE);
		        	
		        	nowAdStatus = 0;
		        	doChangeAdStatus(adMobDisplaySecond);
		        	Log.d("adStatus","10:adMob display");
		        }
		    }
			else{//iMobileF == true
			     // A ready iMobile is still skipped when its configured time is below the minimum.
			     if(iMobileDisplaySecond < AD_DISPLAY_SECOND_MIN){
			    	 iMobileAdLayout.setVisibility(View.GONE);//iMobile
					 
					 if(adMobF != true){ 
				     adMobView.setVisibility(View.GONE);
				     fluctAdViewLayout.setVisibility(View.VISIBLE);
				     
				     nowAdStatus = 1;
				     doChangeAdStatus(zucksDisplaySecond);
				     Log.d("adStatus","11:zucks display");
					 }
					 else{
						adMobView.setVisibility(View.VISIBLE);
					    fluctAdViewLayout.setVisibility(View.GONE);
					    
					    nowAdStatus = 0;
					    doChangeAdStatus(adMobDisplaySecond);
					    Log.d("adStatus","10:adMob display");
					 }
			    }
			    else{
				    adMobView.setVisibility(View.GONE);
				    fluctAdViewLayout.setVisibility(View.GONE);
				    iMobileAdLayout.setVisibility(View.VISIBLE);//iMobile
				     
				    nowAdStatus = 2;
				    doChangeAdStatus(iMobileDisplaySecond);
				    Log.d("adStatus","12:adVpon display");
			    }
			}

		}
		else if(nowAdStatus == 2){//iMobile
	        
			// From iMobile the next candidate is AdMob. Without it, Fluct is used if ready;
			// otherwise iMobile stays.
			if(adMobF != true){ 
			    adMobView.setVisibility(View.GONE);
			    
				if(zucksF != true){
				        fluctAdViewLayout.setVisibility(View.GONE);
				        iMobileAdLayout.setVisibility(View.VISIBLE);//iMobile
				     
				        nowAdStatus = 2;
				        doChangeAdStatus(iMobileDisplaySecond);
				        Log.d("adStatus","22:adVpon display");
				}
				else{
					    fluctAdViewLayout.setVisibility(View.VISIBLE);
				        iMobileAdLayout.setVisibility(View.GONE);//iMobile
					    
				        nowAdStatus = 1;
				        doChangeAdStatus(zucksDisplaySecond);
				        Log.d("adStatus","21:zucks display");
				}
			 
			}
			else{
				// A ready AdMob is still skipped when its configured time is below the minimum.
				if(adMobDisplaySecond < AD_DISPLAY_SECOND_MIN){//adMobF == true
				    adMobView.setVisibility(View.GONE);
				    
					if(zucksF != true){
				            fluctAdViewLayout.setVisibility(View.GONE);
				            iMobileAdLayout.setVisibility(View.VISIBLE);//iMobile
				        	
				            nowAdStatus = 2;
				            doChangeAdStatus(iMobileDisplaySecond);
				            Log.d("adStatus","22:adVpon display");
					}
					else{
						    fluctAdViewLayout.setVisibility(View.VISIBLE);
				            iMobileAdLayout.setVisibility(View.GONE);//iMobile
						    
				            nowAdStatus = 1;
				            doChangeAdStatus(zucksDisplaySecond);
				            Log.d("adStatus","21:zucks display");
					}
				    
				}
			    else{
			        	adMobView.setVisibility(View.VISIBLE);
			        	fluctAdViewLayout.setVisibility(View.GONE);
	            	    iMobileAdLayout.setVisibility(View.GONE);//iMobile
	            	
	            	    nowAdStatus = 0;
	            	    doChangeAdStatus(adMobDisplaySecond);
	            	    Log.d("adStatus","20:adMob display");
			    }	    
			      
			}

		}
	}
	
	/**
	 * Called from the AdMob listener; the value takes effect at the next rotation tick.
	 */
	void changeAdMobF(boolean _adMobF)
	{
		adMobF = _adMobF;
		Log.d("AdControlLayout","adMobF = " + adMobF);
	}
	
	void changeZucksF(boolean _zucksF)
	{
		// A value set here is overwritten by checkFluctBannerViewOkF at the start of the next tick
		// that is not paused.
		zucksF = _zucksF;
		Log.d("AdControlLayout","zucksF = " + zucksF);
	}
	
	void changeIMobileF(boolean _iMobileF)
	{
		// The stored flag is read by changeAdStatus on its next tick.
		iMobileF = _iMobileF;
		Log.d("AdControlLayout","iMobileF = " + iMobileF);
	}
      
	/** 非同期処理（リクエスト） */
	private class RequestAsyncTask extends AsyncTask<String, Integer, JSONObject> {
		/** 初期化 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/** 非同期処理 */
		@Override
		protected JSONObject doInBackground(String... params) {
			
			// Runs off the main thread. A null result makes onPostExecute skip every update, so a
			// missing delegate, bad URL, I/O error or unparsable JSON keeps the current settings.
			if(appDelegate == null) return null;

			JSONObject json = null;
			
			try {
				String urlString = AD_JSON_REQUEST_URL;
		  		// Exact match only: ja-JP maps to ja, zh-TW and zh-HK to tw, zh-CN to cn, and
		  		// anything else to en, so a bare ja gets en.
		  		String languageString = appDelegate.getLocaleLanguage();
		  		if(languageString.equals("ja-JP") == true){
		  			urlString = urlString + "?language=ja";
		  		}
		  		else if((languageString.equals("zh-TW") == true) || 
		  				(languageString.equals("zh-HK") == true)){
		  			urlString = urlString + "?language=tw";
		  		}
		  		else if(languageString.equals("zh-CN") == true){
		  			urlString = urlString + "?language=cn";
		  		}
		  		else{
		  			urlString = urlString + "?language=en";
		  		}
		  		
		  		// The delegate's current date string is added as the rd parameter after the
		  		// language, so the URL varies with it.
		  		urlString = urlString + "&rd=" + appDelegate.getNowDateString();

				URL url = new URL(urlString);
				
				// 通信
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				// A stalled read fails after 5 seconds and a connect after 10, both as
				// IOException, which is caught below and yields null.
				con.setReadTimeout(5000);  // ５秒
				con.setConnectTimeout(10000);  // １０秒
				con.setRequestMethod("GET");  // ＧＥＴメソッド
				con.connect();
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
				// Only the first response line is parsed, so the JSON must arrive on a single
				// line.
				String jsonString = in.readLine();
		
				// JSON -> Object
				if (jsonString != null) {
					Log.i("`````@@@@@@@@@@@@@@@@@jsonString", "jsonString:" + jsonString);
					try {
						json = new JSONObject(jsonString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				in.close(); 
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}
			
			return json;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		/** 非同期終了後 */
		@Override
		protected void onPostExecute(JSONObject _json) {
			
			// A delegate already cleared by onDestroy ends the update here.
			if(appDelegate == null) return;

			// Runs on the main thread, so it may touch views. Each setting is read in its own try,
			// except the custom ad keys, so a missing or mistyped key only affects its own
			// setting.
			if (_json != null) {
				
				//JSONの中身を取得
				float newAdMobDisplaySecond = 0.0f;
				try {
					// Display times arrive in tenths of a second, so 75 becomes 7.5 s; zero,
					// negative or missing values keep the current time.
					int newAdMobDisplaySecondInt = _json.getInt(AD_JSON_KEY0);
					if(newAdMobDisplaySecondInt > 0) {
						newAdMobDisplaySecond = (float)newAdMobDisplaySecondInt/10.0f;
						Log.d("newAdMobDisplaySecond","newAdMobDisplaySecond:" + newAdMobDisplaySecond);
					}
				}
				catch (JSONException e) {
				}
				
				if(newAdMobDisplaySecond > 0.0f) {
				       adMobDisplaySecond = newAdMobDisplaySecond;
				}
				
				float newZucksDisplaySecond = 0.0f;
				try {
					int newZucksDisplaySecondInt = _json.getInt(AD_JSON_KEY1);
					if(newZucksDisplaySecondInt > 0) {
						newZucksDisplaySecond = (float)newZucksDisplaySecondInt/10.0f;
						Log.d("newZucksDisplaySecond","newZucksDisplaySecond:" + newZucksDisplaySecond);
					}
				}
				catch (JSONException e) {
				}
				
				if(newZucksDisplaySecond > 0.0f) {
				       zucksDisplaySecond = newZucksDisplaySecond;
				}
				
				// Icon ids reach MyFullAdLayout only when the id is non-empty and the SID
				// positive; a negative SID is forced to 0 and so blocks the call.
				String new_nendNID_Icon = "";
				try {
					new_nendNID_Icon = _json.getString(AD_NEND_NID_ICON);
					if(new_nendNID_Icon == null){
						new_nendNID_Icon = "";
					}
				}
				catch (JSONException e) {
					new_nendNID_Icon = "";
				}
				
				int new_nendSID_Icon = 0;
				try {
					new_nendSID_Icon = _json.getInt(AD_NEND_SID_ICON);
				}
				catch (JSONException e) {
				}
				
				if(new_nendSID_Icon < 0) new_nendSID_Icon = 0;
				
				if((new_nendNID_Icon.length() > 0) && (new_nendSID_Icon > 0)){
					if(myFullAdLayout != null){
					     myFullAdLayout.initNadIconView(new_nendNID_Icon, new_nendSID_Icon);
					}
				}
				
				String new_nendNID_Full = "";
				try {
					new_nendNID_Full = _json.getString(AD_NEND_NID_FULL);
					if(new_nendNID_Full == null){
						new_nendNID_Full = "";
					}
				}
				catch (JSONException e) {
					new_nendNID_Full = "";
				}
				
				int new_nendSID_Full = 0;
				try {
					new_nendSID_Full = _json.getInt(AD_NEND_SID_FULL);
				}
				catch (JSONException e) {
				}
				
				if(new_nendSID_Full < 0) new_nendSID_Full = 0;
				
				// Same rule as the icon pair.
				if((new_nendNID_Full.length() > 0) && (new_nendSID_Full > 0)){
					if(myFullAdLayout != null){
					       myFullAdLayout.initNadFullView0(new_nendNID_Full, new_nendSID_Full);
					}
				}

				
				//zucks
				String zucksMID = "";
				try {
					zucksMID = _json.getString(AD_ZUCKS_MID);
					if(zucksMID == null){
						zucksMID = "";
					}
				}
				catch (JSONException e) {
					zucksMID = "";
				}
				
				// Only this key drives this layout's own Fluct view, and initFluctAdViewWithMid
				// ignores it when it is unchanged.
				if(zucksMID.length() > 0){
					initFluctAdViewWithMid(zucksMID);
				}
				
				// This local shadows the field of the same name, so the value read here only goes
				// to MyFullAdLayout and never replaces this layout's Fluct id.
				String zucksMID_Banner = "";
				try {
					zucksMID_Banner = _json.getString(AD_ZUCKS_MID_BANNER);
					if(zucksMID_Banner == null){
						zucksMID_Banner = "";
					}
				}
				catch (JSONException e) {
					zucksMID_Banner = "";
				}
				
				if(zucksMID_Banner.length() > 0){
					if(myFullAdLayout != null){
						myFullAdLayout.initFluctAdViewWithMid(zucksMID_Banner);
					}
				}
				
				// full専用バナーmid
				String zucksMID_Full = "";
				try {
					zucksMID_Full = _json.getString(AD_ZUCKS_MID_FULL);
					if(zucksMID_Full == null){
						zucksMID_Full = "";
					}
				}
				catch (JSONException e) {
					zucksMID_Full = "";
				}
				
				if(zucksMID_Full.length() > 0){
					if(myFullAdLayout != null){
						myFullAdLayout.initFluctFullAdViewWithMid(zucksMID_Full);
					}
				}

				//iMobile
				float newIMobileDisplaySecond = 0.0f;
				try {
					// Same tenths rule as the other times; for example, 120 becomes 12.0 s.
					int newIMobileDisplaySecondInt = _json.getInt(AD_JSON_KEY2);
					if(newIMobileDisplaySecondInt > 0) {
						newIMobileDisplaySecond = (float)newIMobileDisplaySecondInt/10.0f;
						Log.d("newIMobileDisplaySecond","newIMobileDisplaySecond:" + newIMobileDisplaySecond);
					}
				}
				catch (JSONException e) {
				}
				
				if(newIMobileDisplaySecond > 0.0f) {
				       iMobileDisplaySecond = newIMobileDisplaySecond;
				}
				
				// The preferences are opened on demand under the name default in private mode and
				// stored back on the delegate.
				if(appDelegate.defaultSharedPreferences == null){
					appDelegate.defaultSharedPreferences = appDelegate.getSharedPreferences("default", Context.MODE_PRIVATE);
				}
				
				if(appDelegate.defaultSharedPreferences != null){
					SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit ();
					
					// Each of the four *_active flags below is true only for the value 1; 0, 2,
					// any other number or a missing key stores false.
					int new_nend_full_activeInt = 0;
					try {
						new_nend_full_activeInt = _json.getInt("nend_full_active");
						if(new_nend_full_activeInt != 1) new_nend_full_activeInt =  0;
					}
					catch (JSONException e) {
						new_nend_full_activeInt = 0;
					}
					if(new_nend_full_activeInt == 1){
						editor.putBoolean ("nend_full_active", true);
					}
					else {
						editor.putBoolean ("nend_full_active", false);
					}
					
					int new_zucks_full_activeInt = 0;
					try {
						new_zucks_full_activeInt = _json.getInt("zucks_full_active");
						if(new_zucks_full_activeInt != 1) new_zucks_full_activeInt =  0;
					}
					catch (JSONException e) {
						new_zucks_full_activeInt = 0;
					}
					if(new_zucks_full_activeInt == 1){
						editor.putBoolean ("zucks_full_active", true);
					}
					else {
						editor.putBoolean ("zucks_full_active", false);
					}
					
					int new_imobile_full_activeInt = 0;
					try {
						new_imobile_full_activeInt = _json.getInt("imobile_full_active");
						if(new_imobile_full_activeInt != 1) new_imobile_full_activeInt =  0;
					}
					catch (JSONException e) {
						new_imobile_full_activeInt = 0;
					}
					if(new_imobile_full_activeInt == 1){
						editor.putBoolean ("imobile_full_active", true);
					}
					else {
						editor.putBoolean ("imobile_full_active", false);
					}
					
					int new_imobile_wall_activeInt = 0;
					try {
						new_imobile_wall_activeInt = _json.getInt("imobile_wall_active");
						if(new_imobile_wall_activeInt != 1) new_imobile_wall_activeInt =  0;
					}
					catch (JSONException e) {
						new_imobile_wall_activeInt = 0;
					}
					if(new_imobile_wall_activeInt == 1){
						editor.putBoolean ("imobile_wall_active", true);
					}
					else {
						editor.putBoolean ("imobile_wall_active", false);
					}
					
					// 未設定時は有効
					int new_full_ad_activeInt = 1;
					// Unlike the other flags, a missing key or any non-zero value stores true, and
					// only 0 stores false.
					try {
						new_full_ad_activeInt = _json.getInt("full_ad_active");
						if(new_full_ad_activeInt == 0){
							new_full_ad_activeInt =  0;
						} 
						else {
							new_full_ad_activeInt =  1;
						}
					}
					catch (JSONException e) {
					}
					if(new_full_ad_activeInt == 1){
						editor.putBoolean ("full_ad_active", true);
					}
					else {
						editor.putBoolean ("full_ad_active", false);
					}
					
					int new_full_ad_display_count_maxInt = 0;
					try {
						new_full_ad_display_count_maxInt = _json.getInt("full_ad_display_count_max");
					}
					catch (JSONException e) {
						new_full_ad_display_count_maxInt = 0;
					}
					
					// A maximum below 1 or a missing key is ignored. A new maximum also clamps the
					// current count; for example, a count of 4 with a new max of 3 becomes 3.
					if(new_full_ad_display_count_maxInt >= 1){
						if(appDelegate.fullAdViewDisplayCountMax != new_full_ad_display_count_maxInt) {
							appDelegate.fullAdViewDisplayCountMax = new_full_ad_display_count_maxInt;
							if(appDelegate.fullAdViewDisplayCount > appDelegate.fullAdViewDisplayCountMax) {
								appDelegate.fullAdViewDisplayCount = appDelegate.fullAdViewDisplayCountMax;
							}
						}
					}
					
					// commit writes the five flags synchronously in one batch; the display-count
					// fields live on the delegate and are not part of it.
					editor.commit();
				}
				
		         String myAdUrl0 = null;
		         String myAdUrl1 = null;
		         String myAdUri = null;
		         String myAdUriPk = null;
		         // The -1 default fails the later 1.0 s check, so a missing or non-positive
		         // seconds value means no custom ad.
		         float myAdSec = -1;
		         try{
					 // All custom ad keys share one try, and the seconds key is read first, so if
					 // it is missing no URL is read. A missing later key stops the reads there,
					 // leaving that value and the ones after it null.
					 int myAdSecInt = _json.getInt(MY_AD_SECONDS);
					 if(myAdSecInt > 0) {
						 myAdSec = (float)myAdSecInt/10.0f;
						 Log.d("newMyAdSec","newMyAdSec:" + myAdSec);
					 }
					 
					 myAdUrl0 = _json.getString(MY_AD_URL0);
					 myAdUrl1 = _json.getString(MY_AD_URL1);
					 myAdUri = _json.getString(MY_AD_URI);
					 myAdUriPk = _json.getString(MY_AD_URIPK);
				 
				 }
				 catch (JSONException e) {
				 }
				 
				 // Starts the custom ad only when both URLs have at least 10 characters and the
				 // time is at least 1.0 s, meaning 10 tenths or more; myAdUri and myAdUriPk may
				 // still be null.
				 if(myAdUrl0 != null) {
					 if(myAdUrl1 != null) {
						 if(myAdUrl0.length() >= 10){
							 if(myAdUrl1.length() >= 10){
								 if(myAdSec >= 1.0f){
									 
									    initMyAdImageView();
									    
										if(myAdImageView != null){
										    myAdImageView.requestStart(myAdUrl0, myAdUrl1, myAdUri, myAdUriPk, myAdSec);
									    }
								 }
							 }
						 }
					 }
				 }

			}
			

			
			super.onPostExecute(_json);
		}
	}
		
	/**
	 * Cancels any running request first, even when offline, then starts a fresh one only if the
	 * delegate reports a connection; the result is applied later in onPostExecute.
	 */
	public void startRequest(boolean refreshF) {
		
		if(appDelegate == null) return;

		clearRequestAsyncTask();

		if (appDelegate.checkInterNet() == false) return;

		// 非同期処理（リクエスト）インスタンス生成
		requestAsyncTask = new RequestAsyncTask();
		requestAsyncTask.execute(AD_JSON_REQUEST_URL);
	}

	/** 非同期処理終了 */
	public void clearRequestAsyncTask() {
		if (requestAsyncTask == null) return;
		
		// cancel(true) may interrupt the background thread, and a cancelled AsyncTask does not run
		// onPostExecute, so a replaced request's late result is not applied.
		if (requestAsyncTask.isCancelled() == false) requestAsyncTask.cancel(true);
		requestAsyncTask = null;
	}
	    
	/** 終了処理 */
	public void onDestroy(){
		// Set first so doChangeAdStatus refuses to post more ticks; a tick already posted is
		// stopped by appDelegate becoming null below.
		nowAdStatus = -1;//stop
		clearRequestAsyncTask();
		
		if(myAdImageView != null){
			myAdImageView.onDestroy();
			myAdImageView = null;
		}

		ImobileSdkAd.activityDestory();
		
		if(fluctAdView != null){
			fluctAdView.destroy();
			fluctAdView = null;
		}
		
		if(fluctAdViewLayout != null) fluctAdViewLayout.removeAllViews();
		
		if(adMobView != null){
			adMobView.destroy();
			adMobView = null;
		}
		
		// Removes the destroyed views from this layout; after this the rotation cannot restart,
		// since both guards now fail.
		removeAllViews();

		// Clearing these leaves this layout holding no Activity or companion layout, and the null
		// appDelegate makes each guarded method return early.
		myFullAdLayout = null;
		myContext = null;
		appDelegate = null;
	}

}
