/*
 * Plays real rounds, opens the ranking screen and compares the rows read from the shown cells with
 * the game server's view. A second phone's score is put in by posting to the same server directly.
 * World rank results are read back from preferences, where the top rank is zero-based, so 0 is
 * first place. shownRows flattens the visible cells into rank|name|score strings so a whole list
 * can be compared as one string.
 */
package com.calrora.tknattou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.calrora.mainranking.LeaderboardScrollViewUnit;
import com.calrora.mainranking.LeadreboardCell;
import com.calrora.page0.mainmenu.PlayerNameInputViewUnit;
import com.calrora.page0.mainmenu.RankingChangeViewUnit;

public class RankingTest extends GameTestBase {

	/** The rows of the shown list: "rank|name|score" (the local list has the date in the name slot). */
	private List<String> shownRows() {
		List<String> rows = new ArrayList<String>();
		for (LeaderboardScrollViewUnit list : findAll(LeaderboardScrollViewUnit.class)) {
			// Lists that are hidden or not yet filled with cells are skipped.
			if (!list.isShown() || list.leadreboardCellArrayList == null) continue;
			for (LeadreboardCell cell : list.leadreboardCellArrayList) {
				// Cells flagged hidden are left out, so only the rows a player sees are counted.
				if (!cell.hidden) rows.add(cell.rankLabelString + "|" + cell.nameLabelString + "|" + cell.scoreLabelString);
			}
		}
		return rows;
	}

	private void openRanking() {
		driver.tapUnits(160, 321.5);
		driver.waitMs(700);
		// Opening the ranking brings up the full-screen ad, which has to be closed before the list
		// can be read.
		closeFullAd();
	}

	/** Another phone's upload, straight to the game server. */
	private void uploadFromAnotherDevice(String _deviceID, String _name, int _score) throws Exception {
		URL url = new URL("http://127.0.0.1:" + driver.gameServer.getPort() + "/gameserver/games/tknt/uploadScore");
		// Proxy.NO_PROXY sends the request straight to the loopback server, whatever proxy the
		// system has set.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		conn.setRequestMethod("POST");
		// The upload fields travel as request headers, not as a body.
		conn.setRequestProperty("device_id", _deviceID);
		conn.setRequestProperty("name", _name);
		conn.setRequestProperty("stage_0_high_score", "" + _score);
		conn.setRequestProperty("stage_0_high_score_date", "2026/01/01 00:00:00");
		assertEquals(200, conn.getResponseCode());
		conn.disconnect();
	}

	@Test
	public void rankingListsRecordsUploadsAndShowsTheWorldRank() {
		toMenu();
		playARound();
		int score = (int) driver.appDelegate.getStageHighScore((short) 0);
		openRanking();
		List<String> localRows = shownRows();
		assertEquals(1, localRows.size());
		assertTrue(localRows.get(0).startsWith("1|") && localRows.get(0).endsWith("|" + score));
		assertTrue(driver.gameServer.getRequestLog().contains("POST /gameserver/games/tknt/uploadScore"));
		// A top rank of 0 means first place while the player is the only one on the server.
		assertEquals(0, driver.prefs().getInt("stage_0_top_rank", -1));

		// This button switches to the world list, whose rows carry an empty rank field.
		driver.tapUnits(237, 426);
		driver.waitMs(200);
		assertEquals("[|Alice|" + score + "]", shownRows().toString());

		// Tapping the name at the top reopens the name input.
		driver.tapUnits(160, 28.5);
		driver.waitMs(300);
		assertTrue(shown(PlayerNameInputViewUnit.class));
	}

	@Test
	public void aBetterScoreFromAnotherPhonePutsThePlayerSecond() throws Exception {
		toMenu();
		playARound();
		int score = (int) driver.appDelegate.getStageHighScore((short) 0);
		// The name is sent with a plus, and the world list below shows it with a space in its
		// place.
		uploadFromAnotherDevice("other-phone", "Bob+B", score + 100);
		openRanking();
		assertEquals(1, driver.prefs().getInt("stage_0_top_rank", -1));
		// The stored rank of 1 is second place, and top_rank_high_score keeps the player's own
		// score that the rank belongs to.
		assertEquals(score, driver.prefs().getInt("stage_0_top_rank_high_score", 0));
		driver.tapUnits(237, 426);
		driver.waitMs(200);
		assertEquals("[|Bob B|" + (score + 100) + ", |Alice|" + score + "]", shownRows().toString());
	}

	@Test
	public void rankChangePopupShowsAtTheNextMenu() {
		toMenu();
		playARound();
		openRanking();
		// This closes the ranking and returns to the menu, so the next round starts from there.
		driver.tapUnits(160, 486.5);
		driver.waitMs(200);
		// After the second round the menu shows the rank-change popup, and stage_0_top_rank_pre
		// holds the earlier rank 0.
		playARound();
		assertTrue(shown(RankingChangeViewUnit.class));
		assertTrue(shownText().contains("World Rank Up!"));
		assertEquals(0, driver.prefs().getInt("stage_0_top_rank_pre", -1));
		// The popup's button closes it.
		driver.tapUnits(160, 368);
		driver.waitMs(200);
		assertTrue(!shown(RankingChangeViewUnit.class));
	}
}
