/*
 * Checks the menu buttons that leave the app, the more-apps link and the companion-app launch,
 * through the intents they start, both online and offline.
 */
package com.calrora.tknattou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class MenuLinksTest extends GameTestBase {

	@Test
	public void moreAppAndTkStartTheirIntents() {
		toMenu();
		// Recorded intents are read and dropped first, so intents.get(0) is the one this tap
		// started.
		driver.intents();
		driver.tapUnits(160, 367.5);
		driver.waitMs(200);
		List<Intent> intents = driver.intents();
		assertEquals("market://search?q=Example Games Inc.", intents.get(0).getDataString());
		driver.tapUnits(293, 491);
		driver.waitMs(200);
		intents = driver.intents();
		assertEquals("com.calrora.tk.AppMainActivity", intents.get(0).getComponent().getClassName());
		assertTrue(intents.get(0).hasExtra("CallComCalroraTk:CallComCalroraTkNt"));
	}

	@Test
	public void offlineMoreAppShowsTheNoInternetDialog() {
		toMenu();
		ConnectivityManager connectivityManager = (ConnectivityManager) driver.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the more-apps tap must show the alert and start no intent at all.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		driver.intents();
		driver.tapUnits(160, 367.5);
		driver.waitMs(200);
		assertTrue(driver.dialog().contains("Cannot connect to the Internet."));
		assertTrue(driver.intents().isEmpty());
	}
}
