/*
 * Fetches per-stage leaderboard data from the game server on a background AsyncTask and stores it
 * in the "default" SharedPreferences. doRequest cancels any earlier task and starts a new one when
 * the network check passes. The task sends a POST with the device id in a header, then hands the
 * first response line to doReceiveData on the main thread. doReceiveData strips surrounding
 * brackets, parses a JSON object and writes each stage's leaderboard, high score and rank. It
 * calls appDelegate.getLeaderboardTopReceived when at least one stage was stored.
 */
package com.calrora.onlinegame;

import android.content.SharedPreferences;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GetLeaderboardTop {
	private final String GET_LEADERBOARD_TOP_REQUEST_URL = "http://www.game-server.example/gameserver/games/tknt/getLeaderboardTopSelf";
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private final int GET_LEADERBOARD_TOP_TIMEOUT_INTERVAL = 30000;
	private AppDelegate		appDelegate = null;
	private RequestAsyncTask requestAsyncTask = null;
	private MyDraw myDraw;
	
	public GetLeaderboardTop(AppDelegate _appDelegate) {	
		super();
		appDelegate = _appDelegate;
		// requestAsyncTask is still null here, so this call does nothing.
		this.clearRequestAsyncTask();
	}	
	public void doRequest()
	{
		this.clearRequestAsyncTask();
		if(appDelegate != null && appDelegate.checkInterNet()){
        	// execute receives this URL, but doInBackground builds its own with a fresh date
        	// string and does not read params.
        	String urlString = GET_LEADERBOARD_TOP_REQUEST_URL+"?rd="+appDelegate.getNowDateString();
			requestAsyncTask = new RequestAsyncTask();
			requestAsyncTask.execute(urlString);
		}
	}
	/**
	 * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a replaced or destroyed
	 * request never reaches doReceiveData.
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
	/**
	 * Runs on the main thread with the raw response line. A null or empty string, or text that
	 * does not parse as a JSON object, leaves preferences untouched.
	 */
	public void doReceiveData(String _jsonString) {
		if(appDelegate != null){
	    	// The preferences handle is created lazily and kept on appDelegate for later calls.
	    	if(appDelegate.defaultSharedPreferences == null){  
	    		appDelegate.defaultSharedPreferences = appDelegate.getSharedPreferences("default", 0);  
	    	}
	    	if(appDelegate.defaultSharedPreferences != null){  
	    		if(_jsonString != null && _jsonString.length() > 0){
	    			JSONObject theObject = null;
					//去掉開始和結束的中括號						
					if(_jsonString.length() > 2){										
						String firstString = _jsonString.substring(0,1);	
						if(firstString.equals("[")){
							_jsonString = _jsonString.substring(1, _jsonString.length());
						}
						String lastString = _jsonString.substring(_jsonString.length()-1, _jsonString.length());	
						if(lastString.equals("]")){
							_jsonString = _jsonString.substring(0, _jsonString.length()-1);
						}
					}					
					if(_jsonString.length() > 0){
						try {
							theObject = new JSONObject(_jsonString);
						} catch (JSONException e1) {
						}	
					}	
					if(theObject != null){
						Boolean okF = false;
			    		// Keys are built per stage from 0 to TOTALSTAGENUM-1, for example
			    		// "stage_0_top_leaderboard"; a missing key leaves the value empty, and
			    		// that stage is skipped.
			    		for(int i=0;i<appDelegate.TOTALSTAGENUM;i++){
		    				//個別排行榜
	    					String stage_top_leaderboard = "";
	    					try { 	
	    						stage_top_leaderboard = theObject.getString("stage_"+i+"_top_leaderboard");
					      	}catch(JSONException e) {
					      	}      
		    				if(stage_top_leaderboard == null){
		    					stage_top_leaderboard = "";
		    				}
		    				if(stage_top_leaderboard.length() > 0){
		    		    		SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();  
		    		    		editor.putString("stage_"+i+"_top_leaderboard",stage_top_leaderboard);
		    		    		okF = true;
		    			    	//最高分和排名
		    					int high_score = 0;
		    					try { 	
		    						high_score = theObject.getInt("stage_"+i+"_high_score");
						      	}catch(JSONException e) {
						      	}      
		    					// -1 marks a missing rank, so score and rank are saved only as a
		    					// pair, when the score is positive and the rank is 0 or more.
		    					int stage_rank = -1;
		    					try { 	
		    						stage_rank = theObject.getInt("stage_"+i+"_rank");
						      	}catch(JSONException e) {
						      	}      
		    					if(high_score > 0 && stage_rank >= 0){
			    			    	editor.putInt("stage_"+i+"_top_rank_high_score",high_score);
			    			    	editor.putInt("stage_"+i+"_top_rank",stage_rank);
		    					}
		    		    		// Each stage commits its own editor synchronously on the main
		    		    		// thread.
		    		    		editor.commit();
		    				}
		    			}
		    			if(okF){		    			
		    				appDelegate.getLeaderboardTopReceived();
		    			}
						
					}					
	    		}
	    	}
		}
	}
	/**
	 * Cancels any pending request; after this, doRequest no longer starts one.
	 */
	public void onDestroy() {
        this.clearRequestAsyncTask();	
        appDelegate = null;
	}
	//doInBackground中要做什麼事情
	//doInBackground主要傳給下面方法的資料型態
	//onProgressUpdate 通常是要讀取資料並且完整性 在畫面顯示進度條會使用
	//onPostExecute上面做完後要做的事情
	private class RequestAsyncTask extends AsyncTask<String, Integer, String>{
		@Override  
		protected void onPreExecute() {    
			super.onPreExecute();
		} 
		@Override
		protected String doInBackground(String...params) {	
			// Returns the first line of the response body, or null on a malformed URL, a timeout
			// or any other I/O error. It also returns null when appDelegate was cleared before the
			// task ran.
			String successString = null;
			if(appDelegate == null){
				return null;
			}
	        try {
	        	String urlString = GET_LEADERBOARD_TOP_REQUEST_URL+"?rd="+appDelegate.getNowDateString();
	        	URL url = new URL(urlString);	                
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                //設置連線超時限制
                conn.setReadTimeout(GET_LEADERBOARD_TOP_TIMEOUT_INTERVAL);
                conn.setConnectTimeout(GET_LEADERBOARD_TOP_TIMEOUT_INTERVAL);
                String requestPropertyString = "text/plain; charset=utf-8";
                conn.setRequestProperty("Content-Type", requestPropertyString);	
                //跟伺服器溝通的key值
		    	String device_id_String = appDelegate.getDeviceID();
				if(device_id_String != null && device_id_String.length() > 0){
					conn.setRequestProperty("device_id", device_id_String);	 
				}
                // The POST carries no body; the server receives everything through the query
                // string and headers.
                conn.setRequestMethod("POST");
                conn.connect();	                	                
		        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));    
		        successString = reader.readLine();
		        reader.close();
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	        	// 可能发生的异常，比如请求超时、网络断开等等都会进这里。
	        }
			return successString;
		}		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}
		/**
		 * Passes the result to doReceiveData, which ignores a null string.
		 */
		@Override
		protected void onPostExecute(String _jsonString) {
			//接收資料
			doReceiveData(_jsonString);
	        super.onPostExecute(_jsonString);
		}		
	}
}
