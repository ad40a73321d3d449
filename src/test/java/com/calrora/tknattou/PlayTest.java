/*
 * Covers a round from the menu: the rules alert, the countdown, scoring, pause and its choices,
 * the tool unlock, relaunching at the result, and music when the app leaves and returns. Two
 * status codes carry the checks. getNowStatus is 0 on the menu and 1 in a round. getMainGameStatus
 * is -3 in the countdown, 0 in play, 1 when paused and 3 on the result. Timing rests on driver
 * waits, so each wait is sized to outlast the countdown or splash before it.
 */
package com.calrora.tknattou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

import android.content.Intent;

import com.calrora.custom.StageManualAlertLayout;

public class PlayTest extends GameTestBase {

	@Test
	public void rulesAlertTurnsPagesClosesAndStartsTheGame() {
		toMenu();
		driver.tapUnits(160, 274.5);
		driver.waitMs(300);
		assertTrue(shown(StageManualAlertLayout.class));
		// The first page's labels are kept so that turning forward and then back can be checked to
		// give exactly the same text.
		String firstPage = shownText();
		assertTrue(firstPage.contains("Time Limit: 60"));
		driver.tapUnits(291, 390);
		driver.waitMs(200);
		assertNotEquals(firstPage, shownText());
		driver.tapUnits(29, 390);
		driver.waitMs(200);
		assertEquals(firstPage, shownText());
		// The left bottom button closes the alert without starting; the right one at x 230, used
		// next, starts the round.
		driver.tapUnits(90, 451.5);
		driver.waitMs(200);
		assertFalse(shown(StageManualAlertLayout.class));

		driver.tapUnits(160, 274.5);
		driver.waitMs(300);
		driver.tapUnits(230, 451.5);
		driver.waitMs(1000);
		// One second in, the round screen is up (1) with game track 1, but play is still in the
		// countdown (-3); by 4.5 s it is running (0).
		assertEquals(1, driver.appDelegate.getNowStatus());
		assertEquals(-3, driver.activity.getMainGameStatus());
		assertEquals(1, driver.appDelegate.bgmIndex);
		driver.waitMs(3500);
		assertEquals(0, driver.activity.getMainGameStatus());
	}

	@Test
	public void catchesScoreAMissCostsAThousandAndTheRoundIsStored() throws Exception {
		toMenu();
		startRound();
		catchBeansUntil(1);
		assertTrue(gameViewUnit().score > 0);
		// Setting the score directly makes the miss exact: 1500 less a 1000-point miss leaves 500.
		gameViewUnit().score = 1500;
		// This tap near the top centre must leave the score unchanged, while the one at the left
		// edge below costs 1000.
		driver.tapUnits(160, 50);
		assertEquals(1500, gameViewUnit().score, 0.1);
		driver.tapUnits(1, 70);
		assertEquals(500, gameViewUnit().score, 0.1);

		// The clock is not forced here, so waitForResult's up to 150 half-second waits, 75 s in
		// all, must cover the 60-second limit the rules page shows.
		waitForResult();
		int score = (int) driver.appDelegate.getStageHighScore((short) 0);
		assertTrue(score >= 500);
		assertTrue(shownText().contains("Rank 1\n"));
		// Newlines on both sides match the score as a whole label in shownText, not as part of a
		// longer number.
		assertTrue(shownText().contains("\n" + score + "\n"));
		assertTrue(driver.appDelegate.getStageHighScoreDate((short) 0).length() > 0);
		// The local leaderboard is a JSON array in preferences, and entry 0's "s" must equal the
		// stored high score.
		JSONArray leaderboard = new JSONArray(driver.prefs().getString("stage_0_leaderboard", ""));
		assertEquals(score, leaderboard.getJSONObject(0).getInt("s"));
	}

	@Test
	public void pauseContinuesRestartsAndGoesBackToTheMenu() {
		toMenu();
		startRound();
		driver.tapUnits(18, 18);
		driver.waitMs(200);
		assertEquals(1, driver.activity.getMainGameStatus());
		assertFalse(driver.appDelegate.bgmPlayer.isPlaying());
		// In the pause menu x 242 continues, 160 restarts into a new countdown and 78 goes back to
		// the menu, as the three parts of this test show.
		driver.tapUnits(242, 399);
		driver.waitMs(200);
		assertEquals(0, driver.activity.getMainGameStatus());
		assertTrue(driver.appDelegate.bgmPlayer.isPlaying());

		driver.tapUnits(18, 18);
		driver.waitMs(200);
		driver.tapUnits(160, 399);
		driver.waitMs(200);
		assertEquals(-3, driver.activity.getMainGameStatus());
		driver.waitMs(4500);
		assertEquals(0, driver.activity.getMainGameStatus());

		driver.tapUnits(18, 18);
		driver.waitMs(200);
		driver.tapUnits(78, 399);
		driver.waitMs(1000);
		assertEquals(0, driver.appDelegate.getNowStatus());
		assertEquals(0, driver.appDelegate.bgmIndex);
	}

	@Test
	public void stageToolUnlocksAfterTenGoodRoundsAndTransfers() {
		toMenu();
		// The top-right button opens the tool dialog, which first shows the goal and a count of 0.
		driver.tapUnits(300, 20);
		driver.waitMs(200);
		assertTrue(shownText().contains("Achieve 100 points 10 times."));
		assertTrue(shownText().contains("0"));
		driver.tapUnits(160, 376.5);
		driver.waitMs(200);

		// Nine rounds of 100 points or more are behind the player; this is the tenth.
		driver.prefs().edit().putInt("stage_0_play_times", 9).commit();
		startRound();
		// 100 points is the goal the tool text names, so this round is the tenth qualifying one.
		catchBeansUntil(100);
		runOutTheClock();
		closeFullAd();
		driver.waitMs(1000);
		assertTrue(shownText().contains("is unlocked."));
		// The play counter goes back to 0 when the tool unlocks.
		assertEquals(0, driver.appDelegate.getStagePlayTimesWithStageIndex((short) 0));
		driver.tapUnits(160, 361.5);
		driver.waitMs(200);
		driver.tapUnits(78, 399);
		driver.waitMs(2000);

		// Recorded intents are cleared so the count of exactly one belongs to the transfer tap.
		driver.intents();
		driver.tapUnits(300, 20);
		driver.waitMs(200);
		assertTrue(shownText().contains("transfer"));
		// Once the tool is unlocked, the same dialog offers a transfer, whose right button starts
		// one intent to the companion package with the tool given as a string extra.
		driver.tapUnits(230, 361.5);
		driver.waitMs(200);
		List<Intent> intents = driver.intents();
		assertEquals(1, intents.size());
		assertEquals("com.calrora.tk", intents.get(0).getComponent().getPackageName());
		assertEquals("34", intents.get(0).getStringExtra("CallComCalroraTk:CallComCalroraTkNt_Tool_"));
	}

	@Test
	public void closingTheGameRightAfterARecordAndAnUnlockLeavesNoStepBehind() {
		toMenu();
		driver.prefs().edit().putInt("stage_0_play_times", 9).commit();
		startRound();
		catchBeansUntil(100);
		runOutTheClock();
		// Relaunching while the result holds a new record and an unlock must still boot cleanly to
		// the menu.
		driver.relaunch();
		driver.waitMs(3500);
		assertEquals(0, driver.appDelegate.getNowStatus());
	}

	@Test
	public void leavingPausesTheMusicAndComingBackResumesItUnlessTheRoundIsPaused() {
		toMenu();
		// Home pauses the menu music, and front resumes it.
		driver.home();
		assertFalse(driver.appDelegate.bgmPlayer.isPlaying());
		driver.front();
		assertTrue(driver.appDelegate.bgmPlayer.isPlaying());

		startRound();
		driver.tapUnits(18, 18);
		driver.waitMs(200);
		// When a paused round comes back to the front it stays paused with the music stopped; only
		// continue resumes it.
		driver.home();
		driver.front();
		assertEquals(1, driver.activity.getMainGameStatus());
		assertFalse(driver.appDelegate.bgmPlayer.isPlaying());
		driver.tapUnits(242, 399);
		driver.waitMs(200);
		assertEquals(0, driver.activity.getMainGameStatus());
	}
}
