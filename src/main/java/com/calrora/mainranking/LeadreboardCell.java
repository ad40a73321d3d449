/*
 * Lays out and paints one row of a leaderboard on an Android Canvas. The constructor picks one of
 * two fixed layouts by cellType and scales every position by zoomRate. setWithScore then fills the
 * rank, name, time and score text, re-centers or right-aligns the labels whose width changed, and
 * chooses an image index. gameDraw paints the background, the chosen image from one of
 * appDelegate's image lists, and four outlined labels. The expected order is construct,
 * setWithScore, then gameDraw each frame, with onDestroy last.
 */
package com.calrora.mainranking;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.calrora.custom.MyDraw;
import com.calrora.tknattou.AppDelegate;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LeadreboardCell {
	
	public float finalWidth = 0.0f;
	public float finalHeight = 0.0f;
	
	/**
	 * Every layout constant below is multiplied by this, so the constants are unscaled units; with
	 * zoomRate 2 the 34-unit medal becomes 68 pixels wide.
	 */
	public float zoomRate = 1.0f;
	public float offsetX = 0.0f;
	public float offsetY = 0.0f;
	public float width = 0.0f;
	public float height = 0.0f;
	
	public Boolean hidden = true;
	
	// 1 = medal images, otherwise tsubo images
	public short cellType = 0;
	
	/**
	 * -1 means no image. Otherwise it indexes the medal list when cellType is 1 and the tsubo list
	 * for other types; gameDraw skips values outside the list.
	 */
	public int image0Index = -1;
	
	/**
	 * The background rectangle takes the cell's own offset and size, so all label and image
	 * offsets below are in the same canvas coordinates as offsetX/offsetY, with the cell origin
	 * already added.
	 */
	public float backViewOffsetX = 0.0f;
	public float backViewOffsetY = 0.0f;
	public float backViewWidth = 0.0f;
	public float backViewHeight = 0.0f;
	public int backViewColor0 = 0xff000000;
	public float backViewRadius = 20.0f;
	
	public float image0ViewOffsetX = 0.0f;
	public float image0ViewOffsetY = 0.0f;
	public float image0ViewWidth = 0.0f;
	public float image0ViewHeight = 0.0f;
	
	/**
	 * Each label group has a fill color (Color0) and two stroke width/color pairs (Stroke1/Color1,
	 * Stroke2/Color2), which are passed as-is to MyDraw.drawStrokeText; a stroke width of 0 with a
	 * transparent color is how a layout turns an outline off.
	 */
	public String rankLabelString = "";
	Typeface rankLabelTypeface;
	public float rankLabelFontSize = 26.0f;
	public int rankLabelColor0 = 0xffffff00;
	public float rankLabelStroke1Width = 5.0f;
	public int rankLabelColor1 = 0xff000000;
	public float rankLabelStroke2Width = 7.5f;
	public int rankLabelColor2 = 0xffcccccc;
	public float rankLabelOffsetX = 0.0f;
	public float rankLabelOffsetY = 8.0f;
	
	public String nameLabelString = "";
	Typeface nameLabelTypeface;
	public float nameLabelFontSize = 26.0f;
	public int nameLabelColor0 = 0xffffff00;
	public float nameLabelStroke1Width = 5.0f;
	public int nameLabelColor1 = 0xff000000;
	public float nameLabelStroke2Width = 7.5f;
	public int nameLabelColor2 = 0xffcccccc;
	public float nameLabelOffsetX = 0.0f;
	public float nameLabelOffsetY = 8.0f;
	
	public String timeLabelString = "";
	Typeface timeLabelTypeface;
	public float timeLabelFontSize = 26.0f;
	public int timeLabelColor0 = 0xffffff00;
	public float timeLabelStroke1Width = 5.0f;
	public int timeLabelColor1 = 0xff000000;
	public float timeLabelStroke2Width = 7.5f;
	public int timeLabelColor2 = 0xffcccccc;
	public float timeLabelOffsetX = 0.0f;
	public float timeLabelOffsetY = 8.0f;
	
	public String scoreLabelString = "";
	Typeface scoreLabelTypeface;
	public float scoreLabelFontSize = 26.0f;
	public int scoreLabelColor0 = 0xffffff00;
	public float scoreLabelStroke1Width = 5.0f;
	public int scoreLabelColor1 = 0xff000000;
	public float scoreLabelStroke2Width = 7.5f;
	public int scoreLabelColor2 = 0xffcccccc;
	public float scoreLabelOffsetX = 0.0f;
	public float scoreLabelOffsetY = 8.0f;
	
	/**
	 * Supplies the custom typeface, both image lists and the locale string; onDestroy releases it.
	 */
	private AppDelegate appDelegate;
	
	
	/**
	 * Stores the geometry and computes every label position for empty text. setWithScore
	 * re-measures only the rank and score labels, because those are the only ones that are
	 * centered or right-aligned.
	 */
	public LeadreboardCell(	short _type, float _finalwidth, float _finalheight, float _zoomrate,
							float _offsetX, float _offsetY, float _width, float _height,
							AppDelegate _appDelegate) {
		
		appDelegate = _appDelegate;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		
		zoomRate = _zoomrate;
		offsetX = _offsetX;
		offsetY = _offsetY;
		width = _width;
		height = _height;
		
		hidden = true;
		
		cellType = _type;
		
		image0Index = -1;
		
		backViewOffsetX = offsetX;
		backViewOffsetY = offsetY;
		backViewWidth = width;
		backViewHeight = height;
		backViewColor0 = 0xfffffff0;
		
		float fw = 0.0f;
		float fh = 0.0f;
		
		// Used only to measure text widths for alignment; nothing is drawn with it.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		
		// Medal layout: a 34-unit image near the left edge, with the rank centered at x+42.
		if (cellType == 1) {
			
			image0ViewOffsetX = backViewOffsetX + 25.0f*zoomRate;
			image0ViewOffsetY = backViewOffsetY - 2.0f*zoomRate;
			image0ViewWidth = 34.0f*zoomRate;
			image0ViewHeight = 34.0f*zoomRate;
			
			rankLabelString = "";
			rankLabelTypeface = Typeface.DEFAULT_BOLD;
			rankLabelFontSize = 18.0f*zoomRate;
			rankLabelColor0 = 0xffffffff;
			rankLabelStroke1Width = 3.0f*zoomRate;
			rankLabelColor1 = 0xff000000;
			rankLabelStroke2Width = 0.0f*zoomRate;
			rankLabelColor2 = 0x00000000;
			paint.setTypeface(rankLabelTypeface);
			paint.setTextSize(rankLabelFontSize);
			// The string is empty here, so fw is 0 and the offset is the centering point itself.
			// For example, with zoomRate 1 and backViewOffsetX 10, rankLabelOffsetX is 52.
			fw = paint.measureText(rankLabelString);
			rankLabelOffsetX = backViewOffsetX + 42.0f*zoomRate - fw/2.0f;
			fh = rankLabelFontSize;
			// Labels are placed by subtracting half the font size from a fixed line. With zoomRate
			// 1, the rank y is backViewOffsetY + 30 - 9 = backViewOffsetY + 21.
			rankLabelOffsetY = backViewOffsetY + 30.0f*zoomRate - fh*0.5f;
			
			nameLabelString = "";
			nameLabelTypeface = Typeface.DEFAULT_BOLD;
			nameLabelFontSize = 15.0f*zoomRate;
			nameLabelColor0 = 0xff000000;
			nameLabelStroke1Width = 0.0f*zoomRate;
			nameLabelColor1 = 0xff000000;
			nameLabelStroke2Width = 0.0f*zoomRate;
			nameLabelColor2 = 0x00000000;
			paint.setTypeface(nameLabelTypeface);
			paint.setTextSize(nameLabelFontSize);
			// The name and time labels are left-aligned, so their x does not depend on measured
			// width.
			nameLabelOffsetX = backViewOffsetX + 85.0f*zoomRate;
			fh = nameLabelFontSize;
			nameLabelOffsetY = backViewOffsetY + 28.0f*zoomRate - fh*0.5f;
			
			timeLabelString = "";
			timeLabelTypeface = Typeface.DEFAULT_BOLD;
			timeLabelFontSize = 15.0f*zoomRate;
			timeLabelColor0 = 0xff000000;
			timeLabelStroke1Width = 0.0f*zoomRate;
			timeLabelColor1 = 0xff000000;
			timeLabelStroke2Width = 0.0f*zoomRate;
			timeLabelColor2 = 0x00000000;
			paint.setTypeface(timeLabelTypeface);
			paint.setTextSize(timeLabelFontSize);
			timeLabelOffsetX = backViewOffsetX + 70.0f*zoomRate;
			fh = timeLabelFontSize;
			timeLabelOffsetY = backViewOffsetY + 48.0f*zoomRate - fh*0.5f;
			
			scoreLabelString = "";
			scoreLabelTypeface = Typeface.DEFAULT_BOLD;
			scoreLabelFontSize = 20.0f*zoomRate;
			scoreLabelColor0 = 0xff000000;
			scoreLabelStroke1Width = 0.0f*zoomRate;
			scoreLabelColor1 = 0xff000000;
			scoreLabelStroke2Width = 0.0f*zoomRate;
			scoreLabelColor2 = 0x00000000;
			paint.setTypeface(scoreLabelTypeface);
			paint.setTextSize(scoreLabelFontSize);
			fw = paint.measureText(scoreLabelString);
			// The score is right-aligned so that its text ends at x+280. For example, a
			// 40-pixel-wide score at zoomRate 1 starts at x+240.
			scoreLabelOffsetX = backViewOffsetX + 280.0f*zoomRate - fw;
			fh = scoreLabelFontSize;
			scoreLabelOffsetY = backViewOffsetY + 32.0f*zoomRate - fh*0.5f;
			
			
		} else {
			
			// Layout for any other cellType: a 40-unit image, with the rank centered at x+35.5 and
			// drawn lower, at y+45, in the custom font.
			image0ViewOffsetX = backViewOffsetX + 15.0f*zoomRate;
			image0ViewOffsetY = backViewOffsetY + 5.0f*zoomRate;
			image0ViewWidth = 40.0f*zoomRate;
			image0ViewHeight = 40.0f*zoomRate;
			
			rankLabelString = "";
			// This branch reads a field of appDelegate, so a non-null delegate is required for any
			// cellType other than 1.
			rankLabelTypeface = appDelegate.typeface_FONTNAME_00;
			rankLabelFontSize = 17.0f*zoomRate;
			rankLabelColor0 = 0xfffffff0;
			rankLabelStroke1Width = 3.0f*zoomRate;
			rankLabelColor1 = 0xff000000;
			rankLabelStroke2Width = 0.0f*zoomRate;
			rankLabelColor2 = 0x00000000;
			paint.setTypeface(rankLabelTypeface);
			paint.setTextSize(rankLabelFontSize);
			fw = paint.measureText(rankLabelString);
			rankLabelOffsetX = backViewOffsetX + 35.5f*zoomRate - fw/2.0f;
			fh = rankLabelFontSize;
			rankLabelOffsetY = backViewOffsetY + 45.0f*zoomRate - fh*0.5f;
			
			nameLabelString = "";
			nameLabelTypeface = Typeface.DEFAULT_BOLD;
			nameLabelFontSize = 15.0f*zoomRate;
			nameLabelColor0 = 0xff4c4c4c;
			nameLabelStroke1Width = 0.0f*zoomRate;
			nameLabelColor1 = 0xff000000;
			nameLabelStroke2Width = 0.0f*zoomRate;
			nameLabelColor2 = 0x00000000;
			paint.setTypeface(nameLabelTypeface);
			paint.setTextSize(nameLabelFontSize);
			nameLabelOffsetX = backViewOffsetX + 70.0f*zoomRate;
			fh = nameLabelFontSize;
			nameLabelOffsetY = backViewOffsetY + 28.0f*zoomRate - fh*0.5f;
			
			timeLabelString = "";
			timeLabelTypeface = Typeface.DEFAULT_BOLD;
			timeLabelFontSize = 15.0f*zoomRate;
			timeLabelColor0 = 0xff4c4c4c;
			timeLabelStroke1Width = 0.0f*zoomRate;
			timeLabelColor1 = 0xff000000;
			timeLabelStroke2Width = 0.0f*zoomRate;
			timeLabelColor2 = 0x00000000;
			paint.setTypeface(timeLabelTypeface);
			paint.setTextSize(timeLabelFontSize);
			timeLabelOffsetX = backViewOffsetX + 70.0f*zoomRate;
			fh = timeLabelFontSize;
			timeLabelOffsetY = backViewOffsetY + 48.0f*zoomRate - fh*0.5f;
			
			scoreLabelString = "";
			scoreLabelTypeface = Typeface.DEFAULT_BOLD;
			scoreLabelFontSize = 20.0f*zoomRate;
			scoreLabelColor0 = 0xff000000;
			scoreLabelStroke1Width = 0.0f*zoomRate;
			scoreLabelColor1 = 0xff000000;
			scoreLabelStroke2Width = 0.0f*zoomRate;
			scoreLabelColor2 = 0x00000000;
			paint.setTypeface(scoreLabelTypeface);
			paint.setTextSize(scoreLabelFontSize);
			fw = paint.measureText(scoreLabelString);
			scoreLabelOffsetX = backViewOffsetX + 280.0f*zoomRate - fw;
			fh = scoreLabelFontSize;
			// The score sits at 42 here, against 32 in the medal layout, so it lines up with the
			// larger image.
			scoreLabelOffsetY = backViewOffsetY + 42.0f*zoomRate - fh*0.5f;
			
			
		}//if.else
		
	}//LeadreboardCell
	
	
	/**
	 * Fills the cell for one entry, where _rank is zero-based. A score of 0 or less, an empty name
	 * or a negative rank leaves the earlier text for that label unchanged. _name must be non-null
	 * because its length is read.
	 */
	public void setWithScore(int _score, String _name, int _rank) {
		
		float fw = 0.0f;
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		
		// Re-measures so that the new text still ends at x+280. For example, if "1234" measures 40
		// pixels at zoomRate 1, the offset becomes backViewOffsetX + 240.
		if (_score > 0) {
			scoreLabelString = "" + _score;
			paint.setTypeface(scoreLabelTypeface);
			paint.setTextSize(scoreLabelFontSize);
			fw = paint.measureText(scoreLabelString);
			scoreLabelOffsetX = backViewOffsetX + 280.0f*zoomRate - fw;
		}//if
		
		if (_name.length() > 0) {
			try
			{
				// URL-decodes the stored name, so "%20" and "+" both become spaces.
				nameLabelString = URLDecoder.decode(_name, "UTF-8");
			}
			catch (UnsupportedEncodingException exc)
			{
				nameLabelString = null;
			}
		}//if
		
		// Converts the zero-based rank for display, so _rank 0 shows "1".
		if (_rank >= 0) {
			rankLabelString = "" + (_rank + 1);
		}//if
		
		// In the medal layout, ranks 0 to 2 show medal images 0 to 2 and blank the number; rank 3
		// and above show the number and no image.
		if (cellType == 1) {
			image0Index = -1;
			if (_rank == 0) {
				image0Index = _rank;
				rankLabelString = "";
			} else
			if (_rank == 1) {
				image0Index = _rank;
				rankLabelString = "";
			} else
			if (_rank == 2) {
				image0Index = _rank;
				rankLabelString = "";
			} else
			if (_rank >= 3) {
				image0Index = -1;
			}//if.else
			
			rankLabelColor0 = 0xffffffff;
			rankLabelStroke1Width = 3.0f*zoomRate;
			rankLabelColor1 = 0xff000000;
			rankLabelStroke2Width = 0.0f*zoomRate;
			rankLabelColor2 = 0x00000000;
			paint.setTypeface(rankLabelTypeface);
			paint.setTextSize(rankLabelFontSize);
			// Re-centers after the text change. _rank 3 shows "4"; if that measures 10 pixels at
			// zoomRate 1, it starts at x+37 so that its middle lands on x+42.
			fw = paint.measureText(rankLabelString);
			rankLabelOffsetX = backViewOffsetX + 42.0f*zoomRate - fw/2.0f;
			
			nameLabelColor0 = 0xff000000;
			nameLabelStroke1Width = 0.0f*zoomRate;
			nameLabelColor1 = 0xff000000;
			nameLabelStroke2Width = 0.0f*zoomRate;
			nameLabelColor2 = 0x00000000;
			
			scoreLabelColor0 = 0xff000000;
			scoreLabelStroke1Width = 0.0f*zoomRate;
			scoreLabelColor1 = 0xff000000;
			scoreLabelStroke2Width = 0.0f*zoomRate;
			scoreLabelColor2 = 0x00000000;
		} else {
			// In this layout the number is always kept. Ranks 0 to 2 get images 0 to 2 with white
			// text, while every rank from 3 up shares image 3 with off-white text. A negative rank
			// leaves the index at -1.
			image0Index = -1;
			if (_rank == 0) {
				image0Index = _rank;
				
				rankLabelColor0 = 0xffffffff;
				rankLabelStroke1Width = 3.0f*zoomRate;
				rankLabelColor1 = 0xff000000;
				rankLabelStroke2Width = 0.0f*zoomRate;
				rankLabelColor2 = 0x00000000;
			} else
			if (_rank == 1) {
				image0Index = _rank;
				
				rankLabelColor0 = 0xffffffff;
				rankLabelStroke1Width = 3.0f*zoomRate;
				rankLabelColor1 = 0xff000000;
				rankLabelStroke2Width = 0.0f*zoomRate;
				rankLabelColor2 = 0x00000000;
			} else
			if (_rank == 2) {
				image0Index = _rank;
				
				rankLabelColor0 = 0xffffffff;
				rankLabelStroke1Width = 3.0f*zoomRate;
				rankLabelColor1 = 0xff000000;
				rankLabelStroke2Width = 0.0f*zoomRate;
				rankLabelColor2 = 0x00000000;
			} else
			if (_rank >= 3) {
				image0Index = 3;
				
				rankLabelColor0 = 0xfffffff0;
				rankLabelStroke1Width = 3.0f*zoomRate;
				rankLabelColor1 = 0xff000000;
				rankLabelStroke2Width = 0.0f*zoomRate;
				rankLabelColor2 = 0x00000000;
			}//if.else
			paint.setTypeface(rankLabelTypeface);
			paint.setTextSize(rankLabelFontSize);
			fw = paint.measureText(rankLabelString);
			rankLabelOffsetX = backViewOffsetX + 35.5f*zoomRate - fw/2.0f;
			
			// In this layout _name is read as a timestamp, not a player name. Both lines are
			// cleared first, which replaces the decoded name set above, so a string that fails to
			// parse shows both lines blank.
			nameLabelString = "";
			timeLabelString = "";
			if (_name.length() > 0) {
				// スコア日時の文字列をパースするための書式を準備する。
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				
				// 文字列をパースして、Dateインスタンスに変換する。
				Date scoreDate = null;
				try {
					scoreDate = sdf.parse(_name);
				} catch (ParseException e) {}
				// A ParseException is swallowed, which leaves scoreDate null and skips the
				// formatting.
				if (scoreDate != null) {
					SimpleDateFormat sdfyyyy = new SimpleDateFormat("yyyy");
					// Each field is formatted on its own and parsed back to an int, which drops
					// leading zeros, so a month "03" shows as 3.
					int yyyy_int = Integer.parseInt("" + sdfyyyy.format(scoreDate));
					SimpleDateFormat sdfMM = new SimpleDateFormat("MM");
					int MM_int = Integer.parseInt("" + sdfMM.format(scoreDate));
					SimpleDateFormat sdfdd = new SimpleDateFormat("dd");
					int dd_int = Integer.parseInt("" + sdfdd.format(scoreDate));
					SimpleDateFormat sdfHH = new SimpleDateFormat("HH");
					int HH_int = Integer.parseInt("" + sdfHH.format(scoreDate));
					SimpleDateFormat sdfmm = new SimpleDateFormat("mm");
					int mm_int = Integer.parseInt("" + sdfmm.format(scoreDate));
					SimpleDateFormat sdfss = new SimpleDateFormat("ss");
					int ss_int = Integer.parseInt("" + sdfss.format(scoreDate));
					
					// The language tag picks the unit suffixes. zh-CN uses the simplified hour
					// character; ja-JP, zh-TW and zh-HK share the traditional one.
					String languageString = appDelegate.getLocaleLanguage();
					if (languageString.equals("ja-JP")) {
						nameLabelString = "" + yyyy_int + "年 " + MM_int + "月 " + dd_int + "日";
						
						timeLabelString = "" + HH_int + "時 " + mm_int + "分 " + ss_int + "秒";
					} else
					if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
						nameLabelString = "" + yyyy_int + "年 " + MM_int + "月 " + dd_int + "日";
						
						timeLabelString = "" + HH_int + "時 " + mm_int + "分 " + ss_int + "秒";
					} else
					if (languageString.equals("zh-CN")) {
						nameLabelString = "" + yyyy_int + "年 " + MM_int + "月 " + dd_int + "日";
						
						timeLabelString = "" + HH_int + "时 " + mm_int + "分 " + ss_int + "秒";
					} else
					{
						// The fallback uses slashes and colons without zero padding, so a time of
						// 07:08:09 displays as "7:8:9".
						nameLabelString = "" + yyyy_int + "/" + MM_int + "/" + dd_int;
						
						timeLabelString = "" + HH_int + ":" + mm_int + ":" + ss_int;
					}//if
				}//if
			}// if
			
		}//if.else
		
	}//setWithScore
	
	
	
	/**
	 * Paints the background, then the image, then the rank, name, time and score labels, so later
	 * items draw over earlier ones.
	 */
	public void gameDraw(Canvas canvas) {
		Paint bitmapPaint = new Paint();
		float fx = 0.0f;
		float fy = 0.0f;
		float fw = 0.0f;
		float fh = 0.0f;
		
		// Only the background uses this Paint's color; the Drawable keeps its own alpha.
		bitmapPaint.setColor(backViewColor0);
		fx = backViewOffsetX;
		fy = backViewOffsetY;
		fw = backViewWidth;
		fh = backViewHeight;
		canvas.drawRect(fx, fy, fx+fw, fy+fh, bitmapPaint);
		
		Drawable image_Drawable;
		
		fx = image0ViewOffsetX;
		fy = image0ViewOffsetY;
		fw = image0ViewWidth;
		fh = image0ViewHeight;
		// The list is chosen by cellType with the same rule the constructor used. A null list or
		// an out-of-range index simply draws no image.
		if (cellType == 1) {
			image_Drawable = null;
			if (image0Index >= 0) {
				if (appDelegate.medalImageArrayList != null) {
					if (image0Index < appDelegate.medalImageArrayList.size()) {
						image_Drawable = appDelegate.medalImageArrayList.get(image0Index);
					}//if
				}//if
			}//if
		}else{
			image_Drawable = null;
			if (image0Index >= 0) {
				if (appDelegate.tsuboImageArrayList != null) {
					if (image0Index < appDelegate.tsuboImageArrayList.size()) {
						image_Drawable = appDelegate.tsuboImageArrayList.get(image0Index);
					}//if
				}//if
			}//if
		}//if.else
		
		if (image_Drawable != null) {
			bitmapPaint.setAlpha(255);
	        // Float bounds are truncated to ints. For example, x 25.7 with width 34 gives bounds
	        // 25 to 59.
	        image_Drawable.setBounds((int)fx, (int)fy, (int)(fx+fw), (int)(fy+fh));
	    	if (image_Drawable != null) {
	    		image_Drawable.draw(canvas);
	    	}
		}//if
		
		fx = rankLabelOffsetX;
		fy = rankLabelOffsetY;
		// Every label is drawn even when its text is empty, using the colors and strokes
		// setWithScore last chose.
		MyDraw.drawStrokeText(canvas,
						fx, fy, rankLabelTypeface, rankLabelString,
						rankLabelFontSize,
						rankLabelColor0, rankLabelStroke1Width, rankLabelColor1,
						rankLabelStroke2Width, rankLabelColor2);
		
		fx = nameLabelOffsetX;
		fy = nameLabelOffsetY;
		MyDraw.drawStrokeText(canvas,
				fx, fy, nameLabelTypeface, nameLabelString,
				nameLabelFontSize,
				nameLabelColor0, nameLabelStroke1Width, nameLabelColor1,
				nameLabelStroke2Width, nameLabelColor2);
		
		fx = timeLabelOffsetX;
		fy = timeLabelOffsetY;
		MyDraw.drawStrokeText(canvas,
				fx, fy, timeLabelTypeface, timeLabelString,
				timeLabelFontSize,
				timeLabelColor0, timeLabelStroke1Width, timeLabelColor1,
				timeLabelStroke2Width, timeLabelColor2);
		
		fx = scoreLabelOffsetX;
		fy = scoreLabelOffsetY;
		MyDraw.drawStrokeText(canvas,
				fx, fy, scoreLabelTypeface, scoreLabelString,
				scoreLabelFontSize,
				scoreLabelColor0, scoreLabelStroke1Width, scoreLabelColor1,
				scoreLabelStroke2Width, scoreLabelColor2);
		
		
	}//gameDraw
	
	
	
	/**
	 * Drops the delegate reference. gameDraw and setWithScore read image lists, the typeface
	 * source and the locale through it, so no call that reaches those reads may follow this one.
	 */
	public void onDestroy() {
		
		appDelegate = null;
		
	}//onDestroy
	
	
	
}//class
