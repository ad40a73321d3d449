/*
 * Declares the callbacks that views call on one app-level delegate: page navigation, full-screen
 * ad loading and display, mail and image sharing, leaderboard and logout hooks, the main loop, the
 * game status, and screenshot capture and saving.
 */
package com.calrora.tknattou;

import android.graphics.Bitmap;
import android.net.Uri;

public interface AppDelegateInterface {

	public void changefullAdViewDisplayF(boolean f);
	public void goToMusicPage();
	public void showNoInternetAlertDialog();
	public void goToSlosPage();
	public void goToMoreApp();
	public void delayDisplayFullAdView(int t);
	public void emailUs();
	public void goToTK();
	public void getLeaderboardTopReceived();
	public void displayFullAdView();
	public void readyDoFacebookLogout();
	public void shareMail();
	public void shareMailWithUriImage(String subject, String bodyText, String emailAddress, Uri uri);
	public void loadAdMobFullScreenAd();
	public void doMainLoop();
	public void readyDoInitViews();
	public boolean getLogoutF();
	public void readyDoShareImage(short type, String inputText, float imageX, float imageY, float imageWidth, float imageHeight );
	public void showPleaseInputPlayerNameAlertDialog();
	public short getMainGameStatus();
	public void callComCalroraCkWithGetStageToolShort(short type);
	/**
	 * The four rectangle values match those passed to readyDoShareImage.
	 */
	public Bitmap takeScreenShot(float imageX, float imageY, float imageWidth, float imageHeight );
	public boolean savePic(Bitmap bitmap, String strPath, String strFileName);

}
