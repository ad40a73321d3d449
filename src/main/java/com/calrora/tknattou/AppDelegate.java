/*
 * Holds app-wide state as the Application subclass that every screen casts its context to.
 * onCreate opens the "default" preferences and turns both sound switches on at first launch.
 * initFirst sizes a coordinate space 320 units wide from the display. readyDoInitSecond loads the
 * font, images, sounds, saves and online helpers once, starts a 10 ms main loop that calls the
 * current activity's doMainLoop, asks for the leaderboard and tells the activity to build its
 * views. Records live in preference keys shaped "stage_<index>_...". Calls that need the UI go to
 * the registered AppDelegateInterface and do nothing, or return a default, when none is set.
 */
package com.calrora.tknattou;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;

import com.calrora.onlinegame.GetLeaderboardTop;
import com.calrora.onlinegame.UploadScore;
import com.calrora.tknattouunit.SavesDictionary;

/**
 * The Application object every screen reaches: screen sizes, the main loop, the app status,
 * sounds, shared images, the player's records, the online calls and the forwards to the current
 * activity.
 */
public class AppDelegate extends Application {
	/**
	 * Record dates and tool expiry share one format, so getStageToolDateWithStageIndex can parse
	 * what addStagePlayTimesWithStageIndex writes.
	 */
	private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
	/**
	 * Number of entries kept in each stage's local leaderboard.
	 */
	private static final int LEADERBOARD_MAX = 10;
	/**
	 * Main loop delay in milliseconds, so at most about 100 ticks a second.
	 */
	private static final int MAIN_LOOP_INTERVAL = 10;
	private static final String POST_DEVICE_TOKEN_URL = "http://www.game-server.example/gameserver/games/tknt/postDeviceToken";

	public SharedPreferences defaultSharedPreferences;
	public SavesDictionary savesDictionary;

	public boolean isRetina4;
	public float finalWidth, finalHeight, zoomRate, notRetina4Height, offset44, screenOffsetY, density;

	public int timerLoopCnt = 5;
	public int timerLoopCntMax = 5;
	/**
	 * doSoundPoolPlay sets this to 3 and, while it is 0 or more, refuses to replay the last
	 * effect. At -1 any effect can play.
	 */
	public int soundPlayCnt = -1;
	public int drawSleepSeconds = 10;
	public boolean gcmCheckF = false;
	/**
	 * changeFullAdViewDisplayCount counts this down and refills it from the max when the
	 * full-screen ad is shown.
	 */
	public int fullAdViewDisplayCount = 5;
	public int fullAdViewDisplayCountMax = 5;
	public final int TOTALSTAGENUM = 1;

	public Typeface typeface_FONTNAME_00;
	public Drawable alert_back_Drawable, alert_button_0_0_Drawable, alert_button_0_1_Drawable,
		batsu_0_0_Drawable, batsu_0_1_Drawable, button_0_0_Drawable, button_0_1_Drawable,
		facebookButtonDrawable, lineButtonDrawable, mailButtonDrawable,
		left_0_0_Drawable, left_0_1_Drawable, right_0_0_Drawable, right_0_1_Drawable,
		manual_bg_Drawable, maru_0_0_Drawable, maru_0_1_Drawable, maru_1_0_Drawable, maru_1_1_Drawable,
		name_button_0_0_Drawable, name_button_0_1_Drawable, optionBackGroundDrawable,
		ranking_list_back_0_Drawable, ranking_list_back_1_Drawable;
	public ArrayList<Drawable> character_0_1_0_effectArrayList, character_0_1_1_effectArrayList,
		character_0_1_2_effectArrayList, character_0_1_100_effectArrayList,
		character_0_1_101_effectArrayList, character_0_1_102_effectArrayList,
		characterImage_0_0_ArrayList, characterImage_0_1_ArrayList,
		characterImage_1_0_ArrayList, characterImage_1_1_ArrayList,
		gameTsuboImageArrayList, medalImageArrayList, tsuboImageArrayList, rankingChangeImageArrayList;

	/**
	 * -1 until changeNowStatus is called; goToMainGame sets 1 and backToMainMenu sets 0.
	 */
	private short nowStatus = -1;
	/**
	 * volatile, so a read on another thread sees the latest write.
	 */
	private volatile boolean onPauseF = false;
	/**
	 * While this is null every forward below does nothing or returns its default.
	 */
	private AppDelegateInterface currentActivity = null;
	/**
	 * Guards the one-time loading in readyDoInitSecond. onDestroy clears it so the next call loads
	 * everything again.
	 */
	private boolean initSecondF = false;

	private Handler mainLoopHandler = null;
	/**
	 * Posting the next run before doMainLoop schedules it 10 ms after this run began, however long
	 * the activity takes. The null check ends the loop once onDestroy has cleared the handler.
	 */
	private final Runnable mainLoopRunnable = new Runnable() {
		@Override
		public void run() {
			if (mainLoopHandler == null) return;
			mainLoopHandler.postDelayed(this, MAIN_LOOP_INTERVAL);
			if (currentActivity != null) {
				currentActivity.doMainLoop();
			}
		}
	};

	SoundPool soundPool = null;
	/**
	 * One slot per entry of SE_RESOURCES, which has 19; doSoundPoolPlay checks indexes against
	 * this length.
	 */
	private final int[] soundIds = new int[19];
	private int lastSoundIndex = -1;
	MediaPlayer bgmPlayer = null;
	/**
	 * -1 when no track is loaded; doBGMPlay compares it to tell whether the asked-for track is
	 * already playing.
	 */
	int bgmIndex = -1;

	private UploadScore uploadScore = null;
	private GetLeaderboardTop getLeaderboardTop = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// MODE_PRIVATE keeps the file to this app. Every record, switch and id below is stored
		// here.
		defaultSharedPreferences = getSharedPreferences("default", MODE_PRIVATE);
		// On the first launch both switches start on, so the game is not silent.
		SharedPreferences.Editor editor = defaultSharedPreferences.edit();
		if (!defaultSharedPreferences.contains("sound_switch")) editor.putBoolean("sound_switch", true);
		if (!defaultSharedPreferences.contains("bgm_switch")) editor.putBoolean("bgm_switch", true);
		// commit writes synchronously, so the defaults exist before anything reads them.
		editor.commit();
	}

	//----------------------------------------------------------------- start-up and the loop
	/**
	 * A display at least 568/320 tall gets the tall 320x568 layout over its whole width; any
	 * other display gets the 2:3 area that AppMainActivity logs.
	 */
	@SuppressWarnings("deprecation")
	public void initFirst(Display _display, DisplayMetrics _displayMetrics) {
		float dispWidth = _display.getWidth();
		float dispHeight = _display.getHeight();

		// Compares aspect ratios by multiplying across, with no division. A 1080x1920 display
		// gives 1920 * 320 = 614400, which is at least 1080 * 568 = 613440, so it counts as tall.
		isRetina4 = dispHeight * 320.0f >= dispWidth * 568.0f;
		if (isRetina4) {
			finalWidth = dispWidth;
			// For 1080 wide this gives 1080 * 568 / 320 = 1917, a little short of the display's
			// 1920.
			finalHeight = dispWidth * 568.0f / 320.0f;
		}
		else if (dispWidth * 1.5f <= dispHeight) {
			finalWidth = dispWidth;
			finalHeight = dispWidth * 1.5f;
		}
		else {
			finalHeight = dispHeight;
			// Displays wider than 2:3 use the full height: 1200x1600 fails 1200 * 1.5 = 1800 <=
			// 1600, so the area is about 1066.7x1600.
			finalWidth = dispHeight * 2.0f / 3.0f;
		}
		// Units of the 320-wide design times zoomRate give pixels; 1080 wide gives 3.375.
		zoomRate = finalWidth / 320.0f;
		notRetina4Height = 480.0f * zoomRate;
		offset44 = 44.0f * zoomRate;
		// The display height left below the area, e.g. 1920 - 1917 = 3.
		screenOffsetY = dispHeight - finalHeight;
		density = _displayMetrics.density;
	}

	public void setCurrentActivity(AppDelegateInterface _currentActivity) {
		currentActivity = _currentActivity;
	}

	public AppDelegateInterface getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Images, the font and sounds load before the loop starts and before readyDoInitViews, so new
	 * views find them. Each later call skips the loading, but still asks for the leaderboard and
	 * tells the activity to build its views again.
	 */
	public void readyDoInitSecond() {
		if (!initSecondF) {
			initSecondF = true;
			typeface_FONTNAME_00 = Typeface.DEFAULT_BOLD;
			loadImages();
			loadSounds();
			copyIconFile();
			savesDictionary = new SavesDictionary(defaultSharedPreferences.getString("saves_dictionary", ""));
			uploadScore = new UploadScore(this);
			getLeaderboardTop = new GetLeaderboardTop(this);
		}
		// A second call does not start a second loop; after onDestroy the handler is null and a
		// new loop starts.
		if (mainLoopHandler == null) {
			mainLoopHandler = new Handler(Looper.getMainLooper());
			mainLoopHandler.postDelayed(mainLoopRunnable, MAIN_LOOP_INTERVAL);
		}
		if (getLeaderboardTop != null) {
			getLeaderboardTop.doRequest();
		}
		if (currentActivity != null) {
			currentActivity.readyDoInitViews();
		}
	}

	/** HelpUnit and RankingViewUnit attach files/icon.png to mails; nothing else writes it. */
	@SuppressWarnings("deprecation")
	private void copyIconFile() {
		// Copies only if the file is missing.
		if (getFileStreamPath("icon.png").exists()) return;
		try {
			InputStream inputStream = getAssets().open("png/icon.png");
			FileOutputStream outputStream = openFileOutput("icon.png", Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[4096];
			int length;
			// Copies in 4 KB chunks until read reports the end of the stream.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Stops the loop, releases the effects, BGM and online helpers, then clears initSecondF so
	 * readyDoInitSecond loads everything afresh.
	 */
	public void onDestroy() {
		if (mainLoopHandler != null) {
			mainLoopHandler.removeCallbacks(mainLoopRunnable);
			mainLoopHandler = null;
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		doBGMStop();
		if (uploadScore != null) {
			uploadScore.onDestroy();
			uploadScore = null;
		}
		if (getLeaderboardTop != null) {
			getLeaderboardTop.onDestroy();
			getLeaderboardTop = null;
		}
		initSecondF = false;
	}

	//----------------------------------------------------------------- status
	public short getNowStatus() {
		return nowStatus;
	}

	public void changeNowStatus(short _nowStatus) {
		nowStatus = _nowStatus;
	}

	public void goToMainGame() {
		nowStatus = 1;
	}

	public void backToMainMenu() {
		nowStatus = 0;
	}

	public boolean getOnPauseF() {
		return onPauseF;
	}

	public void changeOnPauseF(boolean _onPauseF) {
		onPauseF = _onPauseF;
		// Pausing only pauses the BGM. Clearing the flag does not resume it; doWillEnterForeground
		// does that.
		if (_onPauseF) {
			doBGMPause();
		}
	}

	/** The BGM resumes unless the game is in its time-out. */
	public void doWillEnterForeground() {
		if (currentActivity != null && currentActivity.getMainGameStatus() == 1) return;
		doBGMContinue();
	}

	//----------------------------------------------------------------- sound
	private static final int[] SE_RESOURCES = {
		R.raw.se000_start, R.raw.se001_yes, R.raw.se002_no, R.raw.se003_jump, R.raw.se004_open,
		R.raw.se005_starbell, R.raw.se006_runaway, R.raw.se007_beat0, R.raw.se008_attack0,
		R.raw.se009_ranktop, R.raw.se010_rankup, R.raw.se011_rankdown, R.raw.se012_unlock,
		R.raw.se013_hakaup, R.raw.se014_stamp, R.raw.se015_error, R.raw.se016_active,
		R.raw.se017_point20, R.raw.se018_pointup
	};

	@SuppressWarnings("deprecation")
	private void loadSounds() {
		// Up to 4 effects play at once on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < SE_RESOURCES.length; i++) {
			// SoundPool loads asynchronously, so an effect played before its load finishes may
			// stay silent.
			soundIds[i] = soundPool.load(this, SE_RESOURCES[i], 1);
		}
	}

	/** Plays only while "sound_switch" is on; the same effect does not restart within 3 ticks. */
	public void doSoundPoolPlay(int _index) {
		if (soundPool == null || _index < 0 || _index >= soundIds.length) return;
		// The false default matters only if onCreate's seeding was skipped.
		if (!defaultSharedPreferences.getBoolean("sound_switch", false)) return;
		// Playing effect 5 sets the window to 3. Asking for 5 again while soundPlayCnt is still 0
		// or more is ignored. A different effect plays and starts a new window.
		if (_index == lastSoundIndex && soundPlayCnt >= 0) return;
		lastSoundIndex = _index;
		soundPlayCnt = 3;
		soundPool.play(soundIds[_index], 1.0f, 1.0f, 1, 0, 1.0f);
	}

	/** 0 is the menu's track and 1 the game's; both loop and play only while "bgm_switch" is on. */
	public void doBGMPlay(int _index) {
		if (!defaultSharedPreferences.getBoolean("bgm_switch", false)) return;
		// A call for the track already playing leaves it running instead of restarting it.
		if (bgmPlayer != null && bgmIndex == _index && bgmPlayer.isPlaying()) return;
		doBGMStop();
		// Any index other than 0 picks the game track. MediaPlayer.create returns null on failure,
		// and the check below then leaves no player.
		bgmPlayer = MediaPlayer.create(this, _index == 0 ? R.raw.bgm000_menu : R.raw.bgm001_game);
		if (bgmPlayer == null) return;
		bgmIndex = _index;
		bgmPlayer.setLooping(true);
		bgmPlayer.start();
	}

	public void doBGMStop() {
		if (bgmPlayer != null) {
			bgmPlayer.stop();
			bgmPlayer.release();
			bgmPlayer = null;
		}
		// Clearing the index makes the next doBGMPlay build a fresh player.
		bgmIndex = -1;
	}

	public void doBGMPause() {
		if (bgmPlayer != null && bgmPlayer.isPlaying()) {
			bgmPlayer.pause();
		}
	}

	public void doBGMContinue() {
		if (bgmPlayer != null && !bgmPlayer.isPlaying()
				&& defaultSharedPreferences.getBoolean("bgm_switch", false)) {
			bgmPlayer.start();
		}
	}

	//----------------------------------------------------------------- images
	/** The power-of-two sample size that keeps the image at least _targetWidth wide. */
	public int getBitmapScale(int _imageWidth, float _targetWidth) {
		int scale = 1;
		if (_imageWidth <= 0) return scale;
		// Doubles while halving still stays at or above the target. For 1000 wide and target 300:
		// 1000 / 2 = 500 keeps 2, and 1000 / 4 = 250 stops, so the result is 2.
		while (_imageWidth / (scale * 2) >= _targetWidth) {
			scale *= 2;
		}
		return scale;
	}

	/**
	 * Returns null when the asset is missing or cannot be decoded.
	 */
	private Drawable loadDrawable(String _path) {
		Drawable drawable = null;
		try {
			InputStream inputStream = getAssets().open(_path);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			if (bitmap != null) drawable = new BitmapDrawable(getResources(), bitmap);
		} catch (IOException e) {
		}
		return drawable;
	}

	/**
	 * Missing frames are dropped rather than kept as nulls, so the list can be shorter than _count
	 * and later frames move down.
	 */
	private ArrayList<Drawable> loadDrawableList(String _prefix, int _count) {
		ArrayList<Drawable> list = new ArrayList<Drawable>();
		for (int i = 0; i < _count; i++) {
			Drawable drawable = loadDrawable(_prefix + i + ".png");
			if (drawable != null) list.add(drawable);
		}
		return list;
	}

	/**
	 * Each field is null when its asset did not load, which is why screens null-check drawables
	 * such as the cross buttons.
	 */
	private void loadImages() {
		alert_back_Drawable = loadDrawable("png/MainMenu/alert_back.png");
		alert_button_0_0_Drawable = loadDrawable("png/Button/alert_button_0_0.png");
		alert_button_0_1_Drawable = loadDrawable("png/Button/alert_button_0_1.png");
		batsu_0_0_Drawable = loadDrawable("png/Button/batsu_0_0.png");
		batsu_0_1_Drawable = loadDrawable("png/Button/batsu_0_1.png");
		button_0_0_Drawable = loadDrawable("png/Button/button_0_0.png");
		button_0_1_Drawable = loadDrawable("png/Button/button_0_1.png");
		facebookButtonDrawable = loadDrawable("png/Share/facebook_icon.png");
		lineButtonDrawable = loadDrawable("png/Share/line_icon.png");
		mailButtonDrawable = loadDrawable("png/Share/mail_icon.png");
		left_0_0_Drawable = loadDrawable("png/Button/left_0_0.png");
		left_0_1_Drawable = loadDrawable("png/Button/left_0_1.png");
		right_0_0_Drawable = loadDrawable("png/Button/right_0_0.png");
		right_0_1_Drawable = loadDrawable("png/Button/right_0_1.png");
		manual_bg_Drawable = loadDrawable("png/Manual/manual_bg.png");
		maru_0_0_Drawable = loadDrawable("png/Button/maru_0_0.png");
		maru_0_1_Drawable = loadDrawable("png/Button/maru_0_1.png");
		maru_1_0_Drawable = loadDrawable("png/Button/maru_1_0.png");
		maru_1_1_Drawable = loadDrawable("png/Button/maru_1_1.png");
		name_button_0_0_Drawable = loadDrawable("png/Button/name_button_0_0.png");
		name_button_0_1_Drawable = loadDrawable("png/Button/name_button_0_1.png");
		optionBackGroundDrawable = loadDrawable("png/Option/option_bg.png");
		ranking_list_back_0_Drawable = loadDrawable("png/MainMenu/ranking_list_back_0.png");
		ranking_list_back_1_Drawable = loadDrawable("png/MainMenu/ranking_list_back_1.png");

		character_0_1_0_effectArrayList = loadDrawableList("png/Character/character_0_1_0_", 1);
		character_0_1_1_effectArrayList = loadDrawableList("png/Character/effect_1_", 2);
		character_0_1_2_effectArrayList = loadDrawableList("png/Character/effect_2_", 2);
		character_0_1_100_effectArrayList = loadDrawableList("png/Character/effect_100_", 3);
		character_0_1_101_effectArrayList = loadDrawableList("png/Character/effect_101_", 3);
		character_0_1_102_effectArrayList = loadDrawableList("png/Character/effect_102_", 3);
		characterImage_0_0_ArrayList = loadDrawableList("png/Character/character_image_0_0_", 3);
		characterImage_0_1_ArrayList = loadDrawableList("png/Character/character_image_0_1_", 3);
		characterImage_1_0_ArrayList = loadDrawableList("png/Character/character_image_1_0_", 1);
		characterImage_1_1_ArrayList = loadDrawableList("png/Character/character_image_1_1_", 1);
		gameTsuboImageArrayList = loadDrawableList("png/MainGame/game_tsubo_", 1);
		medalImageArrayList = loadDrawableList("png/MainGame/medal_", 3);
		tsuboImageArrayList = loadDrawableList("png/MainGame/tsubo_", 4);
		rankingChangeImageArrayList = loadDrawableList("png/MainGame/ranking_change_", 2);
	}

	//----------------------------------------------------------------- records
	private String nowDateString(long _time) {
		// Locale.US keeps the digits ASCII, so the same pattern parses the text back.
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(_time));
	}

	public String getPlayerName() {
		return defaultSharedPreferences.getString("player_name", "");
	}

	/**
	 * synchronized, so two threads cannot each create and store a different id. Once stored, the
	 * id is reused on every later call.
	 */
	public synchronized String getDeviceID() {
		String deviceID = defaultSharedPreferences.getString("device_id", "");
		if (deviceID.length() <= 0) {
			deviceID = UUID.randomUUID().toString();
			defaultSharedPreferences.edit().putString("device_id", deviceID).commit();
		}
		return deviceID;
	}

	public float getStageHighScore(short _stageIndex) {
		return defaultSharedPreferences.getFloat("stage_" + _stageIndex + "_high_score", 0.0f);
	}

	public String getStageHighScoreDate(short _stageIndex) {
		return defaultSharedPreferences.getString("stage_" + _stageIndex + "_high_score_date", "");
	}

	/** Keeps the best score with the date it was made. */
	public void saveStageHighScoreWithScore(float _score, short _stageIndex) {
		// An equal or lower score leaves both the score and its date unchanged; the missing-key
		// default is 0, so the first score above 0 is stored.
		if (_score <= getStageHighScore(_stageIndex)) return;
		defaultSharedPreferences.edit()
			.putFloat("stage_" + _stageIndex + "_high_score", _score)
			.putString("stage_" + _stageIndex + "_high_score_date", nowDateString(System.currentTimeMillis()))
			.commit();
	}

	/**
	 * Puts the score into the local top-10 list, a JSON array best-first of {"s", "da", "r"}, and
	 * returns its 0-based rank, or -1 when it is 0 or less or falls off the list.
	 */
	public short saveStageLeaderboardWithScore(int _score, short _stageIndex) {
		if (_score <= 0) return -1;
		String key = "stage_" + _stageIndex + "_leaderboard";
		JSONArray oldArray;
		try {
			// Stored text that does not parse starts an empty list.
			oldArray = new JSONArray(defaultSharedPreferences.getString(key, "[]"));
		} catch (JSONException e) {
			oldArray = new JSONArray();
		}
		ArrayList<JSONObject> entries = new ArrayList<JSONObject>();
		for (int i = 0; i < oldArray.length(); i++) {
			JSONObject entry = oldArray.optJSONObject(i);
			// Elements that are not objects are dropped.
			if (entry != null) entries.add(entry);
		}
		int rank = 0;
		// A new score goes after any equal scores: with 90, 80, 80, 50 a new 80 takes rank 3.
		while (rank < entries.size() && entries.get(rank).optInt("s", 0) >= _score) {
			rank++;
		}
		// Ten entries all at or above the score give -1, and nothing is written.
		if (rank >= LEADERBOARD_MAX) return -1;

		JSONArray newArray = new JSONArray();
		try {
			JSONObject newEntry = new JSONObject();
			newEntry.put("s", _score);
			newEntry.put("da", nowDateString(System.currentTimeMillis()));
			// After the insert, only the first 10 are kept, so the old tenth entry drops off. Each
			// kept entry's "r" is rewritten to its new index.
			entries.add(rank, newEntry);
			for (int i = 0; i < entries.size() && i < LEADERBOARD_MAX; i++) {
				JSONObject entry = entries.get(i);
				entry.put("r", i);
				newArray.put(entry);
			}
		} catch (JSONException e) {
			return -1;
		}
		// Written only when the score made the list.
		defaultSharedPreferences.edit().putString(key, newArray.toString()).commit();
		return (short) rank;
	}

	private void saveMaxInt(String _key, int _value) {
		// A missing key counts as 0, so values of 0 or less are never stored.
		if (_value > defaultSharedPreferences.getInt(_key, 0)) {
			defaultSharedPreferences.edit().putInt(_key, _value).commit();
		}
	}

	public void saveStageHighComboWithCombo(int _combo, short _stageIndex) {
		saveMaxInt("stage_" + _stageIndex + "_high_combo", _combo);
	}

	public void saveStageHighHitCountWithHitCount(int _hitCount, short _stageIndex) {
		saveMaxInt("stage_" + _stageIndex + "_high_hit_count", _hitCount);
	}

	public void saveStageHakaLevelWithHakaLevel(short _hakaLevel, short _stageIndex) {
		// The short level widens to int and is compared like the other maxima.
		saveMaxInt("stage_" + _stageIndex + "_haka_level", _hakaLevel);
	}

	/**
	 * Counts a play of 100 points or more. On reaching the stage's count (10 for stage 0, else 1)
	 * the tool is unlocked until now plus the stage's hours (2 for stage 0, else 0), the count
	 * starts again and true is returned.
	 */
	public boolean addStagePlayTimesWithStageIndex(short _stageIndex) {
		String key = "stage_" + _stageIndex + "_play_times";
		int playTimes = defaultSharedPreferences.getInt(key, 0) + 1;
		int playTimesLimit = (_stageIndex == 0) ? 10 : 1;
		int unlockHours = (_stageIndex == 0) ? 2 : 0;
		// With 9 plays stored for stage 0, this call reaches 10, so the count resets and the
		// unlock is written.
		if (playTimes < playTimesLimit) {
			defaultSharedPreferences.edit().putInt(key, playTimes).commit();
			return false;
		}
		defaultSharedPreferences.edit()
			.putInt(key, 0)
			.putString("stage_" + _stageIndex + "_tool_0_date",
				nowDateString(System.currentTimeMillis() + unlockHours * 3600000L))
			.commit();
		return true;
	}

	public short getStagePlayTimesWithStageIndex(short _stageIndex) {
		return (short) defaultSharedPreferences.getInt("stage_" + _stageIndex + "_play_times", 0);
	}

	/** The tool's expiry date while it lies ahead, else "". */
	public String getStageToolDateWithStageIndex(short _stageIndex, short _toolIndex) {
		// Only tool 0's key is written in this class, by addStagePlayTimesWithStageIndex.
		String dateString = defaultSharedPreferences.getString("stage_" + _stageIndex + "_tool_" + _toolIndex + "_date", "");
		if (dateString.length() <= 0) return "";
		try {
			Date date = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(dateString);
			// Returns the date only while it is strictly after now; a past or unparsable date
			// gives "".
			if (date != null && date.getTime() > System.currentTimeMillis()) return dateString;
		} catch (ParseException e) {
		}
		return "";
	}

	public String getStageTitleWithStageIndex(short _stageIndex, short _type) {
		// The stage number shown is 1-based, so index 0 gives the Level string followed by " 1".
		return getResources().getString(R.string.Level) + " " + (_stageIndex + 1);
	}

	public void doSaveSavesDictionaryOperation() {
		// Before readyDoInitSecond creates the dictionary, this does nothing.
		if (savesDictionary == null) return;
		// Stored under the key that readyDoInitSecond reads back at the next start.
		defaultSharedPreferences.edit()
			.putString("saves_dictionary", savesDictionary.changeToJSONObject().toString())
			.commit();
	}

	//----------------------------------------------------------------- network and sharing
	@SuppressWarnings("deprecation")
	public boolean checkInterNet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) return false;
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false with no manager, no active network, or a network that is not connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	/** Only a cache-buster in URLs; called from background threads. */
	public String getNowDateString() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
		// value changes every second.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	public String getLocaleLanguage() {
		Locale locale = Locale.getDefault();
		// Gives something like "en-US"; with no country set it ends in a bare "-".
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	public boolean checkPackageInstalled(String _packageName) {
		try {
			getPackageManager().getPackageInfo(_packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void startViewActivity(String _uriString) {
		// Needs the registered object to be an Activity; otherwise nothing starts. Failures to
		// find a handler are swallowed.
		if (!(currentActivity instanceof Activity)) return;
		try {
			((Activity) currentActivity).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_uriString)));
		} catch (Exception e) {
		}
	}

	public void shareToLineWithText(String _text) {
		try {
			startViewActivity("line://msg/text/" + URLEncoder.encode(_text, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
		}
	}

	public void shareToLineWithImage(Uri _uri) {
		// Only the path of the image URI is used; its scheme and authority are dropped.
		startViewActivity("line://msg/image/" + _uri.getPath());
	}

	/** Uploads the high scores, then asks for the world leaderboard. */
	public void doPostScore() {
		// Both steps need the helpers that readyDoInitSecond creates; before that, or after
		// onDestroy, nothing is sent.
		if (uploadScore != null) uploadScore.doUpload();
		if (getLeaderboardTop != null) getLeaderboardTop.doRequest();
	}

	public void set_device_token(String _deviceToken) {
		// A null token is stored as "", which post_device_token treats as no token.
		defaultSharedPreferences.edit().putString("device_token", (_deviceToken == null) ? "" : _deviceToken).commit();
	}

	/** Sends the token with the device id to the game server, as UploadScore does, in the background. */
	public void post_device_token() {
		final String token = defaultSharedPreferences.getString("device_token", "");
		// Nothing is sent without a stored token or an active connection.
		if (token.length() <= 0 || !checkInterNet()) return;
		final String deviceID = getDeviceID();
		// The timestamp in rd makes each request URL different.
		final String urlString = POST_DEVICE_TOKEN_URL + "?rd=" + getNowDateString();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
					conn.setReadTimeout(30000);
					conn.setConnectTimeout(30000);
					conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
					// The device id and token travel as request headers, and the POST body stays
					// empty.
					conn.setRequestProperty("device_id", deviceID);
					conn.setRequestProperty("device_token", token);
					conn.setRequestMethod("POST");
					conn.connect();
					// Reading the response completes the request; any IOException is ignored, and
					// nothing is retried.
					conn.getInputStream().close();
					conn.disconnect();
				} catch (IOException e) {
				}
			}
		});
	}

	//----------------------------------------------------------------- full-screen ads
	/** At 0 or less the full-screen ad is shown and the count starts again from the max. */
	public void changeFullAdViewDisplayCount(short _delta) {
		// With max 5 and a count of 1, a delta of -1 reaches 0, so the count refills to 5 and the
		// ad is shown. Positive deltas only raise the count.
		fullAdViewDisplayCount += _delta;
		if (fullAdViewDisplayCount <= 0) {
			fullAdViewDisplayCount = fullAdViewDisplayCountMax;
			displayFullAdView();
		}
	}

	//----------------------------------------------------------------- forwards to the activity
	public void changefullAdViewDisplayF(boolean _fullAdViewDisplayF) {
		if (currentActivity != null) currentActivity.changefullAdViewDisplayF(_fullAdViewDisplayF);
	}

	public void displayFullAdView() {
		if (currentActivity != null) currentActivity.displayFullAdView();
	}

	public void goToMusicPage() {
		if (currentActivity != null) currentActivity.goToMusicPage();
	}

	public void goToSlosPage() {
		if (currentActivity != null) currentActivity.goToSlosPage();
	}

	public void goToMoreApp() {
		if (currentActivity != null) currentActivity.goToMoreApp();
	}

	public void goToTK() {
		if (currentActivity != null) currentActivity.goToTK();
	}

	public void showNoInternetAlertDialog() {
		if (currentActivity != null) currentActivity.showNoInternetAlertDialog();
	}

	public void showPleaseInputPlayerNameAlertDialog() {
		if (currentActivity != null) currentActivity.showPleaseInputPlayerNameAlertDialog();
	}

	public void emailUs() {
		if (currentActivity != null) currentActivity.emailUs();
	}

	public void shareMail() {
		if (currentActivity != null) currentActivity.shareMail();
	}

	public void shareMailWithUriImage(String _intentTitle, String _subject, String _text, Uri _uriToImage) {
		if (currentActivity != null) currentActivity.shareMailWithUriImage(_intentTitle, _subject, _text, _uriToImage);
	}

	public void readyDoFacebookLogout() {
		if (currentActivity != null) currentActivity.readyDoFacebookLogout();
	}

	public boolean getLogoutF() {
		// With no activity registered, the app reports being logged out.
		if (currentActivity == null) return true;
		return currentActivity.getLogoutF();
	}

	public void readyDoShareImage(short _type, String _text, float _x, float _y, float _width, float _height) {
		if (currentActivity != null) currentActivity.readyDoShareImage(_type, _text, _x, _y, _width, _height);
	}

	public Bitmap takeScreenShot(float _x, float _y, float _width, float _height) {
		// null when no activity is registered.
		if (currentActivity == null) return null;
		return currentActivity.takeScreenShot(_x, _y, _width, _height);
	}

	public boolean savePic(Bitmap _bitmap, String _path, String _fileName) {
		// false when no activity is registered.
		if (currentActivity == null) return false;
		return currentActivity.savePic(_bitmap, _path, _fileName);
	}

	public void callComCalroraCkWithGetStageToolShort(short _code) {
		if (currentActivity != null) currentActivity.callComCalroraCkWithGetStageToolShort(_code);
	}

	public void getLeaderboardTopReceived() {
		if (currentActivity != null) currentActivity.getLeaderboardTopReceived();
	}
}
