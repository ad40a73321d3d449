/*
 * Covers launch and menu-level behaviour end to end. Each test boots through GameTestBase's
 * driver, then drives taps, keys and waits, and reads back the status codes, preferences, open
 * dialogs and game-server state. A dialog is read as one string of title, message and button
 * labels joined by " | ", so tests match on its start. Most tests call toMenu first so the splash
 * and the name prompt are already behind them.
 */
package com.calrora.tknattou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.calrora.ad.AdControlLayout;
import com.calrora.page0.mainmenu.PlayerNameInputViewUnit;
import com.google.android.gcm.GCMRegistrar;

import android.widget.TextView;

public class LaunchTest extends GameTestBase {

	@Test
	public void splashGivesWayToTheMenuWithItsMusicAndBanner() {
		// While the logo splash is up, the now-status is -1; three seconds later it is 0, the menu
		// value that toMenu also asserts.
		assertTrue(shown(LogoImageLayout.class));
		assertEquals(-1, driver.appDelegate.getNowStatus());
		driver.waitMs(3000);
		assertFalse(shown(LogoImageLayout.class));
		assertEquals(0, driver.appDelegate.getNowStatus());
		// Track index 0 is the one the menu plays; PlayTest sees it switch to 1 once a round
		// starts.
		assertEquals(0, driver.appDelegate.bgmIndex);
		assertTrue(driver.appDelegate.bgmPlayer.isPlaying());
		assertTrue(find(AdControlLayout.class).isShown());
		// The banner is found by its text rather than its view type: any shown TextView whose text
		// contains "banner" counts.
		boolean bannerShown = false;
		for (TextView text : findAll(TextView.class)) {
			if (text.isShown() && text.getText().toString().contains("banner")) bannerShown = true;
		}
		assertTrue(bannerShown);
	}

	@Test
	public void firstLaunchAsksForANameAndDoneStoresIt() {
		driver.waitMs(3000);
		assertTrue(shown(PlayerNameInputViewUnit.class));
		// Done with the field still empty brings up the name-required alert and stores nothing;
		// the same tap after typing stores the name.
		driver.tapUnits(160, 282.5);
		driver.waitMs(200);
		assertTrue(driver.dialog().contains("Please enter a player name."));
		// The alert has to be dismissed before the field can be typed into again.
		driver.press("positive");
		driver.type("Alice");
		driver.tapUnits(160, 282.5);
		driver.waitMs(200);
		assertEquals("Alice", driver.prefs().getString("player_name", ""));
		assertFalse(shown(PlayerNameInputViewUnit.class));
	}

	@Test
	public void backKeyAsksAndYesFinishes() {
		toMenu();
		driver.back();
		assertTrue(driver.dialog().startsWith("Quit Game | Do you want to quit the game? | positive=No negative=Yes"));
		// On this dialog "No" is the positive button, so quitting is the negative press.
		driver.press("negative");
		assertTrue(driver.activity.isFinishing());
	}

	@Test
	public void pushShowsItsAlertOnceAndClearsIt() {
		toMenu();
		driver.push("News", "A new stage", "");
		driver.waitMs(100);
		assertTrue(driver.dialog().startsWith("News | A new stage | positive=Yes"));
		// Both push keys are read with a null default, so "" proves they were kept and emptied
		// once the alert showed, not removed.
		assertEquals("", driver.prefs().getString("gcm_alert", null));
		assertEquals("", driver.prefs().getString("gcm_message", null));
		driver.press("positive");
		driver.waitMs(100);
		// The driver reports "none" when no dialog is open, so one press leaves no second copy of
		// the alert.
		assertEquals("none", driver.dialog());
	}

	@Test
	public void relaunchPostsTheRegisteredPushTokenAndKeepsTheName() {
		toMenu();
		String registrationId = GCMRegistrar.getRegistrationId(driver.appDelegate);
		// The requests logged so far are read and dropped, so the check after relaunch concerns
		// the relaunch alone.
		driver.requests();
		driver.relaunch();
		driver.waitMs(3000);
		assertTrue(driver.requests().contains("POST /gameserver/games/tknt/postDeviceToken"));
		// The server keeps the token under the app's device ID, and it must equal the one the
		// registrar holds.
		assertEquals(registrationId, driver.gameServer.getDeviceToken(driver.appDelegate.getDeviceID()));
		assertEquals(0, driver.appDelegate.getNowStatus());
		assertFalse(shown(PlayerNameInputViewUnit.class));
	}

	@Test
	public void closingTheGameJustAfterATapOrAsTheMenuOpensLeavesNoStepBehind() {
		// The first relaunch lands just after the Start tap, and the second lands one second into
		// the next boot, before the splash ends; the final 3.5 s wait must still end on menu
		// status 0.
		toMenu();
		driver.tapUnits(160, 274.5);
		driver.relaunch();
		driver.waitMs(1000);
		driver.relaunch();
		driver.waitMs(3500);
		assertEquals(0, driver.appDelegate.getNowStatus());
	}
}
