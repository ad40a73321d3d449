/*
 * Each test plays one scored round to the result, closes the ad and clears the recorded intents,
 * then taps one share button and checks the intent or Facebook alerts it produces.
 */
package com.calrora.tknattou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import android.content.Intent;
import android.net.Uri;

import com.facebook.Session;

public class ShareTest extends GameTestBase {

	private void toResult() {
		toMenu();
		startRound();
		catchBeansUntil(1);
		runOutTheClock();
		closeFullAd();
		// Clearing here makes get(0) the intent the share tap started.
		driver.intents();
	}

	@Test
	public void mailAttachesAPictureOfTheResult() {
		toResult();
		driver.tapUnits(265, 465);
		driver.waitMs(200);
		// The result picture is written to the files directory, and the mail's stream points at
		// that same file.
		assertTrue(new File(driver.activity.getFilesDir(), "character_pic.png").length() > 0);
		Intent chooser = driver.intents().get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", mail.getType());
		assertTrue(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/files/character_pic.png"));
	}

	@Test
	public void lineOpensWithTheScoreText() {
		toResult();
		driver.tapUnits(160, 465);
		driver.waitMs(200);
		Intent line = driver.intents().get(0);
		assertEquals(Intent.ACTION_VIEW, line.getAction());
		assertTrue(line.getDataString().startsWith("line://msg/text/"));
		// The text is percent-encoded in the URI, so it is decoded before looking for the player's
		// name.
		assertTrue(Uri.decode(line.getDataString()).contains("Alice"));
	}

	@Test
	public void facebookSignsInAsksAndUploads() {
		toResult();
		driver.tapUnits(55, 465);
		driver.waitMs(200);
		assertTrue(driver.dialog().startsWith("Facebook | Post this image to Facebook? | positive=No negative=Yes"));
		// Yes is the negative button: it signs in with publish permission, and the upload's reply
		// shows as a second alert.
		driver.press("negative");
		driver.waitMs(100);
		assertTrue(driver.dialog().startsWith("Facebook | Upload succeeded."));
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
	}
}
