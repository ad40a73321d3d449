/*
 * Checks the sizes AppDelegate works out for three screen shapes, then checks that the
 * "sound_switch" and "bgm_switch" prefs gate sound effects and music, including pausing and
 * resuming. A test without a Config annotation runs on the default tall screen.
 */
package com.calrora.tknattou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Screen sizing on both layouts, and the sound and BGM switches, on the booted game. */
public class DeviceRulesTest extends GameTestBase {

	@Test
	public void tallScreenGetsTheTallLayout() {
		// 640 × 1136 px is taller than 2:3, so it gets the tall layout. zoomRate 2 makes the 640
		// px width 320 units. notRetina4Height is 480 units × 2 = 960, and offset44 is 44 × 2 =
		// 88.
		assertTrue(driver.appDelegate.isRetina4);
		assertEquals(640, driver.appDelegate.finalWidth, 0.01);
		assertEquals(1136, driver.appDelegate.finalHeight, 0.01);
		assertEquals(2, driver.appDelegate.zoomRate, 0.001);
		assertEquals(960, driver.appDelegate.notRetina4Height, 0.01);
		assertEquals(88, driver.appDelegate.offset44, 0.01);
		assertEquals(0, driver.appDelegate.screenOffsetY, 0.01);
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-xhdpi")
	public void shortScreenGetsTheTwoByThreeLayout() {
		assertFalse(driver.appDelegate.isRetina4);
		assertEquals(640, driver.appDelegate.finalWidth, 0.01);
		assertEquals(960, driver.appDelegate.finalHeight, 0.01);
		driver.waitMs(3000);
		assertEquals(0, driver.appDelegate.getNowStatus());
	}

	@Test
	@Config(qualifiers = "w400dp-h480dp-xhdpi")
	public void wideScreenKeepsTheHeightAndNarrowsTheArea() {
		assertFalse(driver.appDelegate.isRetina4);
		assertEquals(960, driver.appDelegate.finalHeight, 0.01);
		assertEquals(640, driver.appDelegate.finalWidth, 0.01);
		assertEquals(2, driver.appDelegate.zoomRate, 0.001);
	}

	@Test
	public void switchesGateSoundsAndMusic() {
		driver.waitMs(3000);
		// Clearing the log means only the plays made in this test are counted.
		shadowOf(driver.appDelegate.soundPool).clearPlayed();
		driver.prefs().edit().putBoolean("sound_switch", false).commit();
		driver.appDelegate.doSoundPoolPlay(7);
		assertFalse(shadowOf(driver.appDelegate.soundPool).wasResourcePlayed(R.raw.se007_beat0));
		driver.prefs().edit().putBoolean("sound_switch", true).commit();
		// Two calls in a row must record only one playback of sound 7.
		driver.appDelegate.doSoundPoolPlay(7);
		driver.appDelegate.doSoundPoolPlay(7);
		assertEquals(1, shadowOf(driver.appDelegate.soundPool).getResourcePlaybacks(R.raw.se007_beat0).size());

		// Stops the music first, so no player left from earlier play remains when the next check
		// expects none.
		driver.appDelegate.doBGMStop();
		driver.prefs().edit().putBoolean("bgm_switch", false).commit();
		driver.appDelegate.doBGMPlay(1);
		assertNull(driver.appDelegate.bgmPlayer);
		driver.prefs().edit().putBoolean("bgm_switch", true).commit();
		driver.appDelegate.doBGMPlay(1);
		assertTrue(driver.appDelegate.bgmPlayer.isPlaying());
		// Pausing must pause the track, and entering the foreground must start it again.
		driver.appDelegate.changeOnPauseF(true);
		assertFalse(driver.appDelegate.bgmPlayer.isPlaying());
		driver.appDelegate.doWillEnterForeground();
		assertTrue(driver.appDelegate.bgmPlayer.isPlaying());
	}
}
