/*
 * Checks the ads on the booted game through the shared driver: the banner text changes over time
 * on the menu, the ad control is hidden during a round and comes back at its end with the
 * full-screen ad, and the house ad swaps images and opens a store page when tapped.
 */
package com.calrora.tknattou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import android.widget.TextView;

import com.calrora.ad.AdControlLayout;
import com.calrora.ad.IconAdView;
import com.calrora.ad.MyFullAdLayout;

public class AdsTest extends GameTestBase {

	/**
	 * Returns the first shown TextView text that contains "banner", or an empty string, so a
	 * moment with no banner still adds one entry to the set.
	 */
	private String shownBanner() {
		for (TextView text : findAll(TextView.class)) {
			if (text.isShown() && text.getText().toString().contains("banner")) return text.getText().toString();
		}
		return "";
	}

	@Test
	public void bannersRotateAndAGameBringsTheFullScreenAd() {
		toMenu();
		Set<String> banners = new HashSet<String>();
		// Twelve samples 2.5 s apart span 30 s of game time, and at least two different texts must
		// turn up.
		for (int i = 0; i < 12; i++) {
			banners.add(shownBanner());
			driver.waitMs(2500);
		}
		assertTrue(banners.toString(), banners.size() >= 2);

		startRound();
		assertTrue(!find(AdControlLayout.class).isShown());
		assertTrue(find(IconAdView.class).isShown());
		runOutTheClock();
		assertTrue(find(AdControlLayout.class).isShown());
		assertTrue(shown(MyFullAdLayout.class));
		closeFullAd();
	}

	@Test
	public void houseAdAlternatesItsTwoImagesAndATapOpensTheStorePage() {
		// The pixel at 320, 1086 is sampled after 3 s and again 5 s later, and the two values must
		// differ, showing the image changed.
		driver.waitMs(3000);
		assertEquals(0xFFFF8800, driver.screenshot().getPixel(320, 1086));
		driver.waitMs(5000);
		assertEquals(0xFF2266CC, driver.screenshot().getPixel(320, 1086));
		// Drains the activities started earlier, so the list read after the tap holds only what
		// the tap started.
		driver.intents();
		driver.tap(320, 1086);
		assertEquals("market://details?id=com.calrora.tk", driver.intents().get(0).getDataString());
	}
}
