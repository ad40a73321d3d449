/*
 * Tests the record rules in AppDelegate's default shared preferences by calling them directly,
 * without the UI. They cover the top-ten local leaderboard and the index each save lands at, the
 * stage high score and its timestamp, and the play counter that unlocks a tool with a two-hour
 * expiry. Each test gets the fresh application Robolectric gives, so stored values start empty.
 */
package com.calrora.tknattou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the player's records rest on, straight on the Application the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	private final AppDelegate appDelegate = (AppDelegate) RuntimeEnvironment.getApplication();

	private String leaderboardScores() throws Exception {
		// With no board stored yet, the default "[]" reads as an empty list.
		JSONArray leaderboard = new JSONArray(appDelegate.defaultSharedPreferences.getString("stage_0_leaderboard", "[]"));
		StringBuilder scores = new StringBuilder();
		for (int i = 0; i < leaderboard.length(); i++) {
			// Each entry's "r" must equal its position, so a save that shifts entries has to
			// renumber all of them.
			assertEquals(i, leaderboard.getJSONObject(i).getInt("r"));
			scores.append(leaderboard.getJSONObject(i).getInt("s")).append(' ');
		}
		return scores.toString().trim();
	}

	@Test
	public void localLeaderboardKeepsTheBestTenInOrder() throws Exception {
		// Traced: 300 goes to 0, 500 goes above it at 0, and 400 lands between them at 1. A second
		// 400 lands at 2, below the equal one already there. A score of 0 is not stored and
		// returns -1.
		assertEquals(0, appDelegate.saveStageLeaderboardWithScore(300, (short) 0));
		assertEquals(0, appDelegate.saveStageLeaderboardWithScore(500, (short) 0));
		assertEquals(1, appDelegate.saveStageLeaderboardWithScore(400, (short) 0));
		assertEquals(2, appDelegate.saveStageLeaderboardWithScore(400, (short) 0));
		assertEquals(-1, appDelegate.saveStageLeaderboardWithScore(0, (short) 0));
		assertEquals("500 400 400 300", leaderboardScores());

		// Six saves of 200 fill the board to ten. Then 100 is below all ten and returns -1, while
		// 250 enters at 4 and pushes one 200 off, so five 200s remain.
		for (int i = 0; i < 6; i++) appDelegate.saveStageLeaderboardWithScore(200, (short) 0);
		assertEquals(-1, appDelegate.saveStageLeaderboardWithScore(100, (short) 0));
		assertEquals(4, appDelegate.saveStageLeaderboardWithScore(250, (short) 0));
		assertEquals("500 400 400 300 250 200 200 200 200 200", leaderboardScores());
	}

	@Test
	public void highScoreKeepsTheBestWithItsDate() throws Exception {
		// Before any score is saved, the date reads as empty.
		assertEquals("", appDelegate.getStageHighScoreDate((short) 0));
		appDelegate.saveStageHighScoreWithScore(120.5f, (short) 0);
		String date = appDelegate.getStageHighScoreDate((short) 0);
		// The date has to fit this pattern, since parse throws and fails the test otherwise.
		new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).parse(date);
		// An old date is planted so the next saves show whether the date gets rewritten.
		appDelegate.defaultSharedPreferences.edit().putString("stage_0_high_score_date", "2020/01/01 00:00:00").commit();
		// A lower score keeps both the best score and its date untouched.
		appDelegate.saveStageHighScoreWithScore(80, (short) 0);
		assertEquals(120.5f, appDelegate.getStageHighScore((short) 0), 0.01);
		assertEquals("2020/01/01 00:00:00", appDelegate.getStageHighScoreDate((short) 0));
		// A higher score replaces the best and stamps a new date, so the planted one is gone.
		appDelegate.saveStageHighScoreWithScore(130, (short) 0);
		assertEquals(130, appDelegate.getStageHighScore((short) 0), 0.01);
		assertFalse(appDelegate.getStageHighScoreDate((short) 0).startsWith("2020"));
	}

	@Test
	public void toolUnlocksOnTheTenthPlayForTwoHours() throws Exception {
		// Plays 1 to 9 return false and raise the counter by one each.
		for (int i = 1; i <= 9; i++) {
			assertFalse(appDelegate.addStagePlayTimesWithStageIndex((short) 0));
			assertEquals(i, appDelegate.getStagePlayTimesWithStageIndex((short) 0));
		}
		assertEquals("", appDelegate.getStageToolDateWithStageIndex((short) 0, (short) 0));
		long before = System.currentTimeMillis();
		// The tenth play returns true, resets the counter to 0 and stores an expiry two hours
		// (7,200,000 ms) ahead, within 2 s of the clock read just before.
		assertTrue(appDelegate.addStagePlayTimesWithStageIndex((short) 0));
		assertEquals(0, appDelegate.getStagePlayTimesWithStageIndex((short) 0));
		String expiry = appDelegate.getStageToolDateWithStageIndex((short) 0, (short) 0);
		long expiryMillis = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).parse(expiry).getTime();
		assertEquals(before + 2 * 3600000L, expiryMillis, 2000);

		// An expiry in the past reads back as empty, so a lapsed tool counts as none.
		appDelegate.defaultSharedPreferences.edit().putString("stage_0_tool_0_date", "2020/01/01 00:00:00").commit();
		assertEquals("", appDelegate.getStageToolDateWithStageIndex((short) 0, (short) 0));
	}
}
