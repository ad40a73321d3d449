package com.calrora.tknattou;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.calrora.page3.maingame.MainGameSurfaceView;

import gameserver.GameServer;

/**
 * Boots AppMainActivity on Robolectric's phone as the start does and drives it as a player
 * would: the start and the tests share it. It must run inside a Robolectric test.
 */
public class GameDriver {
	public final GameServer gameServer;
	public ActivityController<AppMainActivity> controller;
	public AppMainActivity activity;
	public final AppDelegate appDelegate;
	private int requestsSeen = 0;

	/** The requests' AsyncTasks run to their end on the calling thread, so a wait sees their result. */
	private static final Executor RUN_AT_ONCE = new Executor() {
		@Override
		public void execute(Runnable runnable) {
			runnable.run();
		}
	};

	public GameDriver() throws IOException {
		// Port 0 takes any free port. The proxy properties send the app's http URL requests to
		// that server.
		gameServer = GameServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(gameServer.getPort()));
		// This must be set before setup() below, so tasks started during boot already run at once.
		ShadowPausedAsyncTask.overrideExecutor(RUN_AT_ONCE);
		// An hour-long track: a looping track that reaches its end keeps the shadow player busy.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// The package manager now reports this package as installed, so the app's checks for it
		// find it.
		PackageInfo linePackage = new PackageInfo();
		linePackage.packageName = "jp.naver.line.android";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(linePackage);
		controller = Robolectric.buildActivity(AppMainActivity.class).setup();
		activity = controller.get();
		// The application context is the AppDelegate. It stays the same across relaunch().
		appDelegate = (AppDelegate) activity.getApplicationContext();
	}

	/**
	 * Advances the main looper's clock in 10 ms steps, so the main loop ticks. After each step the
	 * work handed to AsyncTask's thread pool (the house ad's images, the token post) ends first.
	 */
	public void waitMs(long _ms) {
		// The time is rounded up to whole 10 ms steps: 25 ms runs three steps, 30 ms in all. The
		// last idle runs whatever is due now.
		for (long t = 0; t < _ms; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			awaitBackgroundWork();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void awaitBackgroundWork() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits at most 30 s of real time. An interrupt ends the wait at once.
		long end = System.currentTimeMillis() + 30000;
		while (pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** A finger down and up at window pixel x, y. */
	public void tap(float _x, float _y) {
		long now = SystemClock.uptimeMillis();
		// Both events share the same down time, with the up 50 ms later. Idling between them lets
		// handlers see the down before the up.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, _x, _y, 0);
		activity.dispatchTouchEvent(down);
		down.recycle();
		shadowOf(Looper.getMainLooper()).idle();
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, _x, _y, 0);
		activity.dispatchTouchEvent(up);
		up.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down at x1, y1, a few moves, and up at x2, y2. */
	public void drag(float _x1, float _y1, float _x2, float _y2) {
		long now = SystemClock.uptimeMillis();
		int moves = 8;
		// Step 0 is the down at the start, steps 1 to 8 are moves ending on the end point, and
		// step 9 is the up there. That makes ten events, 20 ms apart.
		for (int i = 0; i <= moves + 1; i++) {
			int action = (i == 0) ? MotionEvent.ACTION_DOWN : (i > moves) ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float part = Math.min(i, moves) / (float) moves;
			MotionEvent event = MotionEvent.obtain(now, now + i * 20, action, _x1 + (_x2 - _x1) * part, _y1 + (_y2 - _y1) * part, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A tap at design units x, y of the play area. */
	public void tapUnits(double _x, double _y) {
		// For example, at zoomRate 2 and screenOffsetY 0, unit 160, 284 is pixel 320, 568.
		tap((float)(_x * appDelegate.zoomRate), (float)(_y * appDelegate.zoomRate + appDelegate.screenOffsetY));
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts the text into the focused EditText, or the visible one. */
	public boolean type(String _text) {
		View focus = activity.getCurrentFocus();
		// The focused EditText is used first. Otherwise the first shown one in depth-first order
		// is used.
		EditText editText = (focus instanceof EditText) ? (EditText) focus : findVisibleEditText(activity.getWindow().getDecorView());
		if (editText == null) return false;
		editText.setText(_text);
		return true;
	}

	private static EditText findVisibleEditText(View _view) {
		// A hidden view hides its whole subtree, so the search skips it.
		if (!_view.isShown()) return null;
		if (_view instanceof EditText) return (EditText) _view;
		if (_view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) _view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText found = findVisibleEditText(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The shown AlertDialog, or null. */
	public AlertDialog shownDialog() {
		// Only the latest dialog is looked at. An older one still showing behind it is not found.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return (dialog != null && dialog.isShowing()) ? dialog : null;
	}

	/** "title | message | buttons" of the shown AlertDialog, or "none". */
	public String dialog() {
		AlertDialog dialog = shownDialog();
		if (dialog == null) return "none";
		StringBuilder text = new StringBuilder();
		text.append(shadowOf(dialog).getTitle()).append(" | ").append(shadowOf(dialog).getMessage()).append(" |");
		String[] names = {"positive", "negative", "neutral"};
		int[] which = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
		for (int i = 0; i < 3; i++) {
			Button button = dialog.getButton(which[i]);
			// Hidden or absent buttons are left out, as in "Title | Message | positive=OK".
			if (button != null && button.getVisibility() == View.VISIBLE) text.append(' ').append(names[i]).append('=').append(button.getText());
		}
		return text.toString();
	}

	public boolean press(String _which) {
		AlertDialog dialog = shownDialog();
		if (dialog == null) return false;
		// Any word other than negative or neutral presses the positive button.
		int which = _which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE
				: _which.equals("neutral") ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_POSITIVE;
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** The activities started since the last call. */
	public List<Intent> intents() {
		List<Intent> intents = new ArrayList<Intent>();
		Intent intent;
		// Each call drains the list, so a later call returns only activities started after it.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			intents.add(intent);
		}
		return intents;
	}

	public static String describe(Intent _intent) {
		StringBuilder text = new StringBuilder("action=" + _intent.getAction() + " data=" + _intent.getData()
				+ " type=" + _intent.getType() + " component=" + _intent.getComponent());
		Bundle extras = _intent.getExtras();
		if (extras != null) {
			// Keys are sorted so the output is stable. Nested intents appear in braces, and String
			// arrays are listed element by element.
			for (String key : new TreeSet<String>(extras.keySet())) {
				Object value = extras.get(key);
				text.append(' ').append(key).append('=').append(value instanceof Intent ? "{" + describe((Intent) value) + "}"
						: value instanceof String[] ? Arrays.toString((String[]) value) : value);
			}
		}
		return text.toString();
	}

	public SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE. The app and its receiver use this "default" file.
		return appDelegate.getSharedPreferences("default", 0);
	}

	/** Stands in for the push service: stores the alert as its receiver would and hands the activity a new intent. */
	public void push(String _title, String _message, String _url) {
		// commit writes synchronously, so the alert is stored before the activity gets the new
		// intent.
		prefs().edit().putString("gcm_alert", _title).putString("gcm_message", _message).putString("gcm_url", _url).commit();
		controller.newIntent(new Intent());
	}

	/** The window as a picture, the game surface drawn at its place. */
	public Bitmap screenshot() {
		View decorView = activity.getWindow().getDecorView();
		// Drawing the decor view leaves the SurfaceView's own surface out, so its picture is drawn
		// on top at its window location.
		Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decorView.draw(canvas);
		MainGameSurfaceView surfaceView = findSurface(decorView);
		// An unshown or unlaid surface is left out.
		if (surfaceView != null && surfaceView.isShown() && surfaceView.getWidth() > 0) {
			int[] location = new int[2];
			surfaceView.getLocationInWindow(location);
			canvas.drawBitmap(surfaceView.getScreenshot(), location[0], location[1], null);
		}
		return bitmap;
	}

	private static MainGameSurfaceView findSurface(View _view) {
		if (_view instanceof MainGameSurfaceView) return (MainGameSurfaceView) _view;
		if (_view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) _view;
			for (int i = 0; i < group.getChildCount(); i++) {
				MainGameSurfaceView found = findSurface(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	public void shot(String _fileName) throws IOException {
		FileOutputStream outputStream = new FileOutputStream(_fileName);
		screenshot().compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		outputStream.close();
	}

	/** The Home key: the activity is paused and stopped. */
	public void home() {
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back to the game: the activity is restarted, started and resumed. */
	public void front() {
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game closed and opened again: a new activity in the same app, prefs and files kept. */
	public void relaunch() {
		// Only the activity is replaced. The same AppDelegate, prefs, files and server stay.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(AppMainActivity.class).setup();
		activity = controller.get();
	}

	/** The game server stand-in's "METHOD path" lines since the last call. */
	public List<String> requests() {
		List<String> log = gameServer.getRequestLog();
		// Lines before requestsSeen were already returned by an earlier call.
		List<String> requests = new ArrayList<String>(log.subList(requestsSeen, log.size()));
		requestsSeen = log.size();
		return requests;
	}

	/** Finishes the activity through onDestroy and stops the server. */
	public void quit() {
		// The activity's onDestroy runs before the server stops.
		controller.pause().stop().destroy();
		gameServer.stop();
	}
}
