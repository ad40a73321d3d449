/*
 * Uploads the player's name and per-stage best scores to the game server on a background
 * AsyncTask. doUpload cancels any earlier upload and starts a new one when the network check
 * passes. The task sends all data as headers on a POST and parses the first response line into a
 * JSON object. onPostExecute hands that object only to the AsyncTask base method, so the outcome
 * changes no state here. onDestroy cancels the task and drops appDelegate.
 */
package com.calrora.onlinegame;

import android.os.AsyncTask;
import android.widget.Toast;

import com.calrora.custom.MyDraw;
import com.calrora.tknattou.AppDelegate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadScore {
	private final String POST_SCORE_REQUEST_URL = "http://www.game-server.example/gameserver/games/tknt/uploadScore";
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private final int POST_SCORE_TIMEOUT_INTERVAL = 30000;
	private AppDelegate		appDelegate = null;
	private RequestAsyncTask requestAsyncTask = null;
	private MyDraw myDraw;
	
	public UploadScore(AppDelegate _appDelegate) {	
		super();
		appDelegate = _appDelegate;
		this.clearRequestAsyncTask();
	}	
	public void doUpload()
	{
		this.clearRequestAsyncTask();
		if(appDelegate != null && appDelegate.checkInterNet()){
        	// execute receives this URL, but doInBackground builds its own with a fresh date
        	// string and does not read params.
        	String urlString = POST_SCORE_REQUEST_URL+"?rd="+appDelegate.getNowDateString();
			requestAsyncTask = new RequestAsyncTask();
			requestAsyncTask.execute(urlString);
		}
	}
	/**
	 * Cancelling before onPostExecute means a replaced upload's response is never delivered.
	 */
	public void clearRequestAsyncTask() {	
		if(requestAsyncTask != null){
			if(!requestAsyncTask.isCancelled()){
				requestAsyncTask.cancel(true);
			}			
			requestAsyncTask = null;
		}
	}
	/**
	 * Shows the given text in a short toast with a "successString:" prefix.
	 */
	public void makeNewText(String _newText) {	
		Toast.makeText(appDelegate,"successString:"+_newText, Toast.LENGTH_SHORT).show();		                
	}

	public void onDestroy() {
        this.clearRequestAsyncTask();	
        appDelegate = null;
	}
	//doInBackground中要做什麼事情
	//doInBackground主要傳給下面方法的資料型態
	//onProgressUpdate 通常是要讀取資料並且完整性 在畫面顯示進度條會使用
	//onPostExecute上面做完後要做的事情
	private class RequestAsyncTask extends AsyncTask<String, Integer, JSONObject>{
		@Override  
		protected void onPreExecute() {    
			super.onPreExecute();
		} 
		@Override
		protected JSONObject doInBackground(String...params) {	
			// Returns the parsed response, or null when the response is empty or unparsable, or on
			// any I/O error.
			JSONObject json = null;
			if(appDelegate == null){
				return null;
			}
	        try {
	        	String urlString = POST_SCORE_REQUEST_URL+"?rd="+appDelegate.getNowDateString();
	        	URL url = new URL(urlString);	                
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                //設置連線超時限制
                conn.setReadTimeout(POST_SCORE_TIMEOUT_INTERVAL);
                conn.setConnectTimeout(POST_SCORE_TIMEOUT_INTERVAL);
                String requestPropertyString = "text/plain; charset=utf-8";
                conn.setRequestProperty("Content-Type", requestPropertyString);	
            	// getPlayerName must return non-null here; an empty name sends no name header, and
            	// the URL-encoding keeps non-ASCII names usable as a header value.
            	String playerName = appDelegate.getPlayerName();
            	if(playerName.length() > 0){
            		conn.setRequestProperty("name", URLEncoder.encode(playerName,"UTF-8"));	            		
            	}
                //跟伺服器溝通的key值
		    	String device_id_String = appDelegate.getDeviceID();
				if(device_id_String != null && device_id_String.length() > 0){
					conn.setRequestProperty("device_id", device_id_String);	 
				}
	    		// Each stage from 0 to TOTALSTAGENUM-1 adds a pair of headers only when it has
	    		// both a positive score and a date; a stage 2 score of 1500 becomes the header
	    		// "stage_2_high_score" with value "1500".
	    		for(int i=0;i<appDelegate.TOTALSTAGENUM;i++){
					//曾經的最高分和日期
	    			int high_score = (int)appDelegate.getStageHighScore((short)i);
					String high_score_date_string = appDelegate.getStageHighScoreDate((short)i);
					//有最高分和日期才送出
					if(high_score > 0 && high_score_date_string.length() > 0){
			        	conn.setRequestProperty("stage_"+i+"_high_score", ""+high_score);	 
			        	conn.setRequestProperty("stage_"+i+"_high_score_date", ""+high_score_date_string);	
					}
				}
                conn.setRequestMethod("POST");
                conn.connect();	                	                
		        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));    
		        String readString = reader.readLine();
		        if(readString != null){
					//去掉開始和結束的中括號						
					if(readString.length() > 2){										
						String firstString = readString.substring(0,1);	
						if(firstString.equals("[")){
							readString = readString.substring(1, readString.length());
						}
						String lastString = readString.substring(readString.length()-1, readString.length());	
						if(lastString.equals("]")){
							readString = readString.substring(0, readString.length()-1);
						}
					}
					try {
						json = new JSONObject(readString);
					} catch (JSONException e) {
						e.printStackTrace();
					}	
		        }
		        reader.close();
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	        	// 可能发生的异常，比如请求超时、网络断开等等都会进这里。
	        }
			return json;
		}		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}
		/**
		 * The parsed result is only passed to the base method; it is not otherwise used.
		 */
		@Override
		protected void onPostExecute(JSONObject _json) {
	        super.onPostExecute(_json);
		}	
    }
}
