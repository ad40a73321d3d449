package com.calrora.tknattou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.calrora.ad.MyFullAdLayout;
import com.calrora.custom.CustomStrokeLabel;
import com.calrora.page3.maingame.GameCharacterUnit;
import com.calrora.page3.maingame.GameViewUnit;

/** Boots the game as the start does, on the tall phone screen (zoom 2), and plays it by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public abstract class GameTestBase {
	/**
	 * Each test gets a fresh driver, so every test starts from a newly booted game.
	 */
	protected GameDriver driver;

	@Before
	public void boot() throws Exception {
		driver = new GameDriver();
	}

	@After
	public void quit() {
		driver.quit();
	}

	/** Every view of the class in the window, in drawing order. */
	protected <T extends View> List<T> findAll(Class<T> _class) {
		List<T> found = new ArrayList<T>();
		// Only the activity's own window is searched, so a dialog in its own window is never found
		// here.
		collect(driver.activity.getWindow().getDecorView(), _class, found);
		return found;
	}

	private static <T extends View> void collect(View _view, Class<T> _class, List<T> _found) {
		// A parent is added before its children, and children go in index order.
		if (_class.isInstance(_view)) _found.add(_class.cast(_view));
		if (_view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) _view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), _class, _found);
		}
	}

	protected <T extends View> T find(Class<T> _class) {
		List<T> found = findAll(_class);
		// fail throws, so get(0) is only reached when something was found.
		if (found.isEmpty()) fail("no " + _class.getSimpleName() + " in the window");
		return found.get(0);
	}

	/** The text of every shown label, one a line. */
	protected String shownText() {
		StringBuilder text = new StringBuilder();
		for (CustomStrokeLabel label : findAll(CustomStrokeLabel.class)) {
			// isShown also needs every ancestor to be visible. Empty labels are left out, so blank
			// slots add no lines.
			if (label.isShown() && label.labelString.length() > 0) text.append(label.labelString).append('\n');
		}
		return text.toString();
	}

	protected boolean shown(Class<? extends View> _class) {
		for (View view : findAll(_class)) {
			if (view.isShown()) return true;
		}
		return false;
	}

	/** Past the splash and the first-launch name input, to the idle menu. */
	protected void toMenu() {
		driver.waitMs(3000);
		driver.type("Alice");
		driver.tapUnits(160, 282.5);
		driver.waitMs(1000);
		// A status of 0 means the menu is up. During the splash it is -1.
		assertEquals(0, driver.appDelegate.getNowStatus());
	}

	/** Start, then the rules alert's start button, through the countdown into play. */
	protected void startRound() {
		driver.tapUnits(160, 274.5);
		driver.waitMs(300);
		driver.tapUnits(230, 451.5);
		// The countdown shows status -3, and 4500 ms covers it until play (0) begins.
		driver.waitMs(4500);
		assertEquals(0, driver.activity.getMainGameStatus());
	}

	protected GameViewUnit gameViewUnit() {
		return find(GameViewUnit.class);
	}

	/** Taps the first bean of the given kind that is on the field; false when there is none. */
	protected boolean tapCharacter(int _characterID) {
		GameViewUnit gameViewUnit = gameViewUnit();
		int[] location = new int[2];
		gameViewUnit.getLocationInWindow(location);
		// The list is copied because a tap can change the live list while the loop walks it.
		for (GameCharacterUnit unit : new ArrayList<GameCharacterUnit>(gameViewUnit.gameCharacterUnitsArrayList)) {
			float centerY = (unit.image0ViewDrawOffsetY + unit.image0ViewDrawHeight) / 2;
			// A bean counts only once it is more than 10 below CHARACTERS_VIEW_OFFSET_Y.
			if (unit.characterID == _characterID && centerY > gameViewUnit.CHARACTERS_VIEW_OFFSET_Y + 10) {
				driver.tap(location[0] + (unit.image0ViewDrawOffsetX + unit.image0ViewDrawWidth) / 2, location[1] + centerY);
				return true;
			}
		}
		return false;
	}

	/** Catches beans as they come until the score reaches the given value or the round ends. */
	protected void catchBeansUntil(float _score) {
		// There are at most 600 tries 50 ms apart, about 30 s. The loop stops early on the score,
		// or once the status leaves 0.
		for (int i = 0; i < 600 && gameViewUnit().score < _score && driver.activity.getMainGameStatus() == 0; i++) {
			tapCharacter(0);
			driver.waitMs(50);
		}
	}

	/**
	 * Runs the round's clock out and waits for the result screen. The round's clock follows the
	 * wall clock, which a test does not wait for.
	 */
	protected void runOutTheClock() {
		gameViewUnit().usedTime = 0;
		waitForResult();
	}

	/** Closes the full-screen ad that games bring up, with its ×. */
	protected void closeFullAd() {
		assertTrue(shown(MyFullAdLayout.class));
		driver.tapUnits(290, 139);
		driver.waitMs(200);
		assertFalse(shown(MyFullAdLayout.class));
	}

	/** A round with a score, its result and ad closed, and Back to the menu. */
	protected void playARound() {
		startRound();
		catchBeansUntil(1);
		runOutTheClock();
		closeFullAd();
		driver.tapUnits(78, 399);
		driver.waitMs(2500);
	}

	/** Waits for the result screen. */
	protected void waitForResult() {
		// This waits up to 150 × 500 ms = 75 s for status 3, the result screen. That covers a
		// round left to run out its 60 s.
		for (int i = 0; i < 150 && driver.activity.getMainGameStatus() != 3; i++) {
			driver.waitMs(500);
		}
		assertEquals(3, driver.activity.getMainGameStatus());
	}
}
