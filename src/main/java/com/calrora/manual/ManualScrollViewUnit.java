/*
 * Shows a tall manual image inside a fixed-size view and lets the user drag it vertically, with a
 * rounded scrollbar on the right edge showing the position. The image is chosen by page index and
 * device language, and is loaded from assets with downsampling to fit the view width.
 * changManualIndex must run first: it sets the asset path, the content height, the scroll limit
 * and the scrollbar size, then loads the bitmap. onTouchEvent then moves offsetScrollY within
 * those limits and triggers redraws. onDraw maps a window of the bitmap onto the view, and
 * onDestroy recycles the bitmap.
 */
package com.calrora.manual;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.calrora.custom.MyDraw;
import com.calrora.tknattou.AppDelegate;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ManualScrollViewUnit extends View {
	private float finalWidth = 0;  //最終點陣圖的寬 
	/**
	 * Visible height of the view; it is the height of the destination rectangle in onDraw and the
	 * size of one scroll band.
	 */
	private float originHeight = 0;  //最終點陣圖的高  原圖的高
	/**
	 * Number of bitmap rows that fill one view height, taken as twice the view height divided by
	 * zoomRate; originHeight 400 at zoomRate 1 reads 800 rows.
	 */
	private float zoomOriginHeight = 0;  //最終點陣圖的高  壓縮圖的高 壓縮兩張時擷取比較高
	/**
	 * Full content height in view units; it starts equal to originHeight and changManualIndex
	 * replaces it with the page's height.
	 */
	private float finalHeight = 0;  //最終點陣圖的高
	//壓縮比例 0.5為壓縮2倍，0.25為壓縮4倍
    private float zoomRate = 1.0f;
    /**
     * Index of the originHeight-sized band that offsetScrollY falls in, truncated toward zero.
     */
    public short nowScrollIndex = 0; 	//目前顯示圖層的index
	private float offsetScrollYMax = 0;	//滑動面板到可滾動最下方的offsetScrollY
	/**
	 * Current scroll distance in view units, kept between 0 and offsetScrollYMax by onTouchEvent.
	 */
	public float offsetScrollY = 0;	    
	/**
	 * -9999 marks that no touch position has been recorded yet.
	 */
	private float preScrollX = -9999;
	private float preScrollY = -9999;
	public float scrollBarOffsetX = 0;	    //滾軸位置(左上角)
	public float scrollBarOffsetY = 0;	    //滾軸位置(左上角)
	public float scrollBarWidth = 6;	    //滾軸寬
	public float scrollBarHeight = 60;	    //滾軸高
	public float scrollBarRadius = 2;	    //滾軸Radius
	//說明頁的種類
	private short manualIndex = 0;   //0~1
	private String manualImagePathString = "";
	private AppDelegate appDelegate = null;
	//背圖 
	private Bitmap backGroundBitmap0 = null;//圖片資源(資源傳過來後回收)
	private MyDraw myDraw;
    
    /**
     * Leaves the scrollbar at full view height and loads no bitmap until changManualIndex picks a
     * page.
     */
    public ManualScrollViewUnit(Context context,float _finalwidth,float _finalheight,float _zoomrate) {		
        super(context);
        appDelegate = (AppDelegate)context.getApplicationContext();
        finalWidth = _finalwidth;
        originHeight = _finalheight;
        finalHeight = _finalheight;
        zoomRate = _zoomrate;
        // Example: originHeight 400 and zoomRate 0.5 give 1600 bitmap rows per screen.
        zoomOriginHeight = (originHeight*2)/zoomRate;
    	this.nowScrollIndex = 0; 	//目前顯示圖層的index
    	this.offsetScrollYMax = 0;	//滑動面板到可滾動最下方的offsetScrollY
    	this.offsetScrollY = 0;	    
    	this.setPreScrollPoint(-9999, -9999);
    	// zoomRate 2 gives a bar 12 wide with radius 6, placed flush against the right edge.
    	scrollBarWidth = zoomRate*6;
    	scrollBarHeight = finalHeight;
    	scrollBarOffsetX = finalWidth - scrollBarWidth;
    	scrollBarOffsetY = 0;
    	scrollBarRadius = scrollBarWidth/2;
    	manualIndex = 0;
    	manualImagePathString = "";
    	//背圖 
		this.clearBitmap();
		myDraw = new MyDraw();
    }
    //更換說明頁
    public void changManualIndex(short _manualIndex){
    	// Any index other than 1 falls back to page 0's image, which is 880 units tall before
    	// zoomRate; page 1 is 837.
    	manualIndex = _manualIndex;
    	manualImagePathString = "png/Manual/manual000_";
    	finalHeight = 880*zoomRate;
        if(_manualIndex == 1){
        	manualImagePathString = "png/Manual/manual001_";
        	finalHeight = 837*zoomRate;
        }
		//圖片語言
    	String languageString = appDelegate.getLocaleLanguage();
    	if(languageString.equals("ja-JP")){
    		manualImagePathString = manualImagePathString + "ja";
    	}else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")){
    		manualImagePathString = manualImagePathString + "tw";
    	}else if(languageString.equals("zh-CN")){
    		manualImagePathString = manualImagePathString + "cn";
    	}else{
    		manualImagePathString = manualImagePathString + "en";
    	}    	
    	this.nowScrollIndex = 0; 	//目前顯示圖層的index
    	this.offsetScrollYMax = 0;	//滑動面板到可滾動最下方的offsetScrollY
    	this.offsetScrollY = 0;	    

    	scrollBarHeight = originHeight;
    	offsetScrollYMax = 0;
    	// The bar shrinks in proportion to the visible share of the content. With originHeight 440
    	// and finalHeight 880, the bar is 220 tall and the maximum scroll is 440. When the content
    	// is not taller than the view, scrolling stays locked at 0.
    	if(finalHeight > originHeight){
    		scrollBarHeight = originHeight*(originHeight/finalHeight);
    		offsetScrollYMax = finalHeight - originHeight;
			Log.d("ManualScrollSurfaceView","finalHeight:"+finalHeight);
    	}	    	
    	scrollBarOffsetY = 0;
        // The load must come after the path is set above; invalidate then redraws from the top.
        this.getImage();
    	this.invalidate();
    }	
	/**
	 * Recycling frees the pixel memory. Nulling the field makes onDraw skip the image, and
	 * repeated calls do nothing once the field is null.
	 */
	public void clearBitmap(){
		//背圖 
		if(backGroundBitmap0 != null){
			if(!backGroundBitmap0.isRecycled()){
				backGroundBitmap0.recycle();
			}
			backGroundBitmap0 = null;
		}
	}
    //取得背景圖
	public void getImage(){
		//圖片資源過來先回收
		this.clearBitmap();		
		// Does nothing after onDestroy has cleared appDelegate. If any asset read throws
		// IOException, backGroundBitmap0 stays null because it was cleared above.
		if(appDelegate != null){  
            AssetManager asm = appDelegate.getAssets();
            BitmapFactory.Options     opt = new BitmapFactory.Options();  
            //只讀取圖片尺寸大小
            opt.inJustDecodeBounds = true;
    		BitmapFactory.Options options = new BitmapFactory.Options();	
    		options.inJustDecodeBounds = false; 
    		options.inPurgeable = true; 	//同時設置才會有效     
    		options.inInputShareable = true; //當系統記憶體不夠時候圖片自動被回收  
	        try {		
	            //將圖片檔名字串存起來 		
	    		String inputStreamString = manualImagePathString + ".jpg";
				InputStream inputStream = asm.open(inputStreamString);  
				BufferedInputStream tmpBufferedInputStream;
				tmpBufferedInputStream = new BufferedInputStream(inputStream);  
		        BitmapFactory.decodeStream(tmpBufferedInputStream, null, opt);  
		        //讀取尺寸後串流已被讀過，重新開啟
		        inputStream.close();
		        inputStream = asm.open(inputStreamString);
				// The factor comes from the source width compared with finalWidth and is used as
				// inSampleSize; 2 halves each dimension.
				int scale = appDelegate.getBitmapScale(opt.outWidth, finalWidth);
				options.inSampleSize = scale;
				backGroundBitmap0 = BitmapFactory.decodeStream(inputStream, null, options); 
				inputStream.close();			
			} catch (IOException e) {
			}  
		}
	}
	/**
	 * A drag moves the content by the finger's vertical travel since the last event. ACTION_DOWN
	 * only records the start point, and ACTION_UP only logs.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(this.getVisibility() == View.VISIBLE ){
			Log.d("ManualScrollSurfaceView","onTouchEvent");
			if(event.getAction() == MotionEvent.ACTION_UP){
				Log.d("StoreListScrollLayout02","ACTION_UP   X="+event.getX()+", Y=  "+event.getY());

			}else if(event.getAction() == MotionEvent.ACTION_DOWN){
				preScrollY = event.getY();
			}else if(event.getAction() == MotionEvent.ACTION_MOVE){
				// Previous Y minus current Y, so moving the finger up 30 pixels adds 30 to the
				// offset and the content scrolls up. A MOVE with no prior DOWN starts from -9999,
				// and the clamp below absorbs it.
				float addOffScrollY = this.getPreScrollY() - event.getY();
				offsetScrollY += addOffScrollY;
				if(offsetScrollY < 0){
					offsetScrollY = 0;
				}else if(offsetScrollY > offsetScrollYMax){
					offsetScrollY = offsetScrollYMax;
				}
				preScrollY = event.getY();
				// With originHeight 440, an offset of 500 gives band 1; crossing a band boundary
				// reloads the bitmap from the same path.
				short newScrollIndex = (short)(offsetScrollY/originHeight);
				if(newScrollIndex < 0){
					newScrollIndex = 0;
				}
				if(nowScrollIndex != newScrollIndex){
					nowScrollIndex = newScrollIndex;
					this.getImage();
				}		
				this.invalidate();
				
				Log.d("StoreListScrollLayout02","ACTION_MOVE   X="+event.getX()+", Y=  "+event.getY());
				Log.d("StoreListScrollLayout02","preScrollY =  "+this.getPreScrollY());	
				Log.d("StoreListScrollLayout02","offsetScrollY =  "+offsetScrollY);	
				  
			}
		}
		// Always consumes the event, even when the view is not visible, so the whole gesture keeps
		// arriving here.
		return true;		
	}
	public void setPreScrollPoint(float _preScrollX,float _preScrollY) {
		preScrollX = _preScrollX;
		preScrollY = _preScrollY;
	}
	public float getPreScrollX() {
		return preScrollX;
	}
	public float getPreScrollY() {
		return preScrollY;
	}
	/**
	 * Fills the content area white, then draws the bitmap window and the scrollbar. The scrollbar
	 * top is offsetScrollY times scrollBarHeight over originHeight, so at the maximum of 440 with
	 * a bar 220 tall it spans 220 to 440.
	 */
	public void onDraw(Canvas canvas) { 
		//設置不失真
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.DITHER_FLAG|Paint.FILTER_BITMAP_FLAG));
		Paint bitmapPaint = new Paint();
		bitmapPaint.setAlpha(255);
		bitmapPaint.setColor(Color.WHITE);
		//填色
		canvas.drawRect(0, 0,finalWidth,finalHeight, bitmapPaint);	
		//畫說明圖	
		if(backGroundBitmap0 != null){ 
			// Turns the view offset into bitmap rows; an offset of 100 at zoomRate 1 draws rows
			// 200 to 1000 into the 400-high view.
			float zoomOffsetScrollY = (offsetScrollY*2)/zoomRate;
	        canvas.drawBitmap(backGroundBitmap0, 
	        		new Rect(0,//左 
	        				(int)(zoomOffsetScrollY),//上
	        				backGroundBitmap0.getWidth(),//右						
	        				(int)(zoomOriginHeight+zoomOffsetScrollY)),//下
							new Rect(0, 0,(int)finalWidth,(int)originHeight), 
			bitmapPaint);			
		}
		//滚軸位置
		scrollBarOffsetY = (offsetScrollY*scrollBarHeight)/originHeight;
		//畫滾軸
		myDraw.drawStrokeRect(
				canvas, scrollBarOffsetX,scrollBarOffsetY, scrollBarWidth, scrollBarHeight,
				0x66000000, 0,
				0,			0,
				0, 			0,
				0,
				scrollBarRadius);
	}
	/**
	 * After this, changManualIndex and getImage must not be called, because appDelegate is null.
	 */
	public void onDestroy(){
    	if(myDraw != null){
    		myDraw = null;
    	}
    	this.clearBitmap();
    	appDelegate = null;
	}
}
