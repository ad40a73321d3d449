/*
 * Covers the options panel reached from the menu. Its music and sound switches write to
 * preferences at once, a link and a mail button sit inside a scrolling help view, and a Facebook
 * sign-in and sign-out run through alerts. openOptions is the shared entry step and checks that
 * the panel is shown.
 */
package com.calrora.tknattou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;

import android.content.Intent;

import com.calrora.page0.mainmenu.HelpScrollViewUnit;
import com.calrora.page0.mainmenu.HelpUnit;
import com.facebook.Session;

public class OptionTest extends GameTestBase {

	private void openOptions() {
		driver.tapUnits(28, 492);
		driver.waitMs(500);
		assertTrue(shown(HelpUnit.class));
	}

	@Test
	public void switchesPersistAndGateTheSounds() {
		toMenu();
		openOptions();
		// Turning music off stores false and also drops the player, so bgmPlayer is null rather
		// than merely paused.
		driver.tapUnits(215, 162);
		assertFalse(driver.prefs().getBoolean("bgm_switch", true));
		assertNull(driver.appDelegate.bgmPlayer);

		driver.tapUnits(215, 207);
		assertFalse(driver.prefs().getBoolean("sound_switch", true));
		// The played-sound history is cleared so the next check sees only the link tap: with sound
		// off the yes sound must not play, yet the link still opens.
		shadowOf(driver.appDelegate.soundPool).clearPlayed();
		driver.intents();
		driver.tapUnits(187, 240);
		driver.waitMs(200);
		assertFalse(shadowOf(driver.appDelegate.soundPool).wasResourcePlayed(R.raw.se001_yes));
		List<Intent> intents = driver.intents();
		assertEquals("http://otowabi.com/", intents.get(0).getDataString());

		// Switching sound back on makes the switch tap itself play the yes sound.
		driver.tapUnits(215, 207);
		assertTrue(driver.prefs().getBoolean("sound_switch", false));
		assertTrue(shadowOf(driver.appDelegate.soundPool).wasResourcePlayed(R.raw.se001_yes));
		driver.tapUnits(215, 162);
		assertTrue(driver.prefs().getBoolean("bgm_switch", false));
		// With music back on, the menu track 0 is selected again.
		assertEquals(0, driver.appDelegate.bgmIndex);
	}

	@Test
	public void emailUsStartsAMailToSupport() {
		toMenu();
		openOptions();
		// The button lies below the scroll view's window: a finger drags the list up to its end.
		driver.drag(320, 900, 320, 200);
		driver.waitMs(300);
		HelpScrollViewUnit scrollView = find(HelpScrollViewUnit.class);
		driver.intents();
		// scrollY is in pixels and tapUnits takes units, so it is divided by zoomRate: a scrollY
		// of 600 at zoom 2 moves the tap from 586 up to 286 units.
		driver.tapUnits(160, 76 + 510 - scrollView.getScrollY() / driver.appDelegate.zoomRate);
		driver.waitMs(200);
		Intent chooser = driver.intents().get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent is the one wrapped inside the chooser.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void facebookSignsInThroughTheShareButtonAndLogsOut() {
		toMenu();
		openOptions();
		// The share button signs in first: accepting its question leaves an open Facebook session.
		driver.tapUnits(85, 331);
		driver.waitMs(200);
		assertTrue(driver.dialog().startsWith("Facebook | Share this app on Facebook?"));
		driver.press("positive");
		assertTrue(Session.getActiveSession().isOpened());

		driver.tapUnits(212.5, 458);
		driver.waitMs(200);
		assertTrue(driver.dialog().startsWith("Facebook | Log out of Facebook?"));
		// Log out is the negative button; a second alert confirms it, and the session ends closed.
		driver.press("negative");
		assertTrue(driver.dialog().startsWith("Facebook | Logged out."));
		assertTrue(Session.getActiveSession().isClosed());
	}
}
