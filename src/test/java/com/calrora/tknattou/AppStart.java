/*
 * Runs the game from the command line: main hands the qualifiers to the nested test through a
 * system property, then runs that test with JUnitCore so Robolectric's runner supplies the phone.
 * The test sets the screen, boots a GameDriver and reads standard input line by line. Each line's
 * first word picks a driver call, and one answer is printed per command. The loop ends on "quit"
 * or at the end of input, and either way the driver is shut down.
 */
package com.calrora.tknattou;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game on Robolectric's phone and reads commands from standard input, one a
 * line (see the README). The first argument gives the screen qualifiers.
 */
public class AppStart {
	/** The game runs in Robolectric's own class loader, so the qualifiers reach it as a property. */
	static final String QUALIFIERS_PROPERTY = "appstart.qualifiers";

	/**
	 * The exit status is 0 only if the test passed; otherwise each failure's trace is printed
	 * first.
	 */
	public static void main(String[] args) {
		if (args.length > 0) System.setProperty(QUALIFIERS_PROPERTY, args[0]);
		Result result = new JUnitCore().run(Run.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println("failed: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void run() throws Exception {
			// This must come before the GameDriver, whose constructor builds the activity. With
			// the default, 320 × 568 dp at xhdpi (2×), the window is 640 × 1136 px.
			RuntimeEnvironment.setQualifiers(System.getProperty(QUALIFIERS_PROPERTY, "w320dp-h568dp-xhdpi"));
			GameDriver driver = new GameDriver();
			System.out.println("game server stand-in at http://127.0.0.1:" + driver.gameServer.getPort() + "/");
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = reader.readLine()) != null) {
				// Only the first space splits the line, so "type hello world" types "hello world"
				// as given. A blank line trims to "", which is skipped without printing an answer.
				String[] words = line.trim().split(" ", 2);
				String rest = words.length > 1 ? words[1] : "";
				String answer;
				switch (words[0]) {
				case "":
					continue;
				case "wait":
					driver.waitMs(Long.parseLong(rest.trim()));
					answer = "status " + driver.appDelegate.getNowStatus() + ", game " + driver.activity.getMainGameStatus();
					break;
				case "tap":
					// "tap 320 1086" taps at window pixels. A missing number throws, which fails
					// the test and makes main exit with 1.
					String[] xy = rest.trim().split("\\s+");
					driver.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					answer = "tapped " + xy[0] + " " + xy[1];
					break;
				case "drag":
					String[] points = rest.trim().split("\\s+");
					driver.drag(Float.parseFloat(points[0]), Float.parseFloat(points[1]), Float.parseFloat(points[2]), Float.parseFloat(points[3]));
					answer = "dragged " + rest.trim();
					break;
				case "type":
					answer = driver.type(rest) ? "typed" : "no text field";
					break;
				case "back":
					driver.back();
					answer = "back";
					break;
				case "home":
					driver.home();
					answer = "home: the game is stopped";
					break;
				case "front":
					driver.front();
					answer = "front: the game is resumed";
					break;
				case "relaunch":
					driver.relaunch();
					answer = "relaunched";
					break;
				case "requests":
					List<String> requests = driver.requests();
					// The request lines are joined with newlines, so this answer can span several
					// output lines.
					answer = requests.isEmpty() ? "none" : String.join("\n", requests);
					break;
				case "dialog":
					answer = driver.dialog();
					break;
				case "press":
					answer = driver.press(rest.trim()) ? "pressed " + rest.trim() : "no dialog";
					break;
				case "intents":
					StringBuilder intents = new StringBuilder();
					for (Intent intent : driver.intents()) intents.append("[").append(GameDriver.describe(intent)).append("] ");
					answer = intents.length() > 0 ? intents.toString().trim() : "none";
					break;
				case "prefs":
					// Copying into a TreeMap sorts the keys, so the same prefs always print in the
					// same order.
					answer = new TreeMap<String, Object>((Map<String, Object>) driver.prefs().getAll()).toString();
					break;
				case "push":
					// "push title|message|url". The appended "||" and the limit of -1 keep at
					// least three parts: "Hi" gives "Hi", "", "". Any parts after the third are
					// dropped.
					String[] parts = (rest + "||").split("\\|", -1);
					driver.push(parts[0], parts[1], parts[2]);
					answer = "pushed";
					break;
				case "shot":
					driver.shot(rest.trim());
					answer = "wrote " + rest.trim();
					break;
				// Returns at once, so any input after "quit" is never read.
				case "quit":
					driver.quit();
					System.out.println("quit");
					return;
				default:
					answer = "unknown command: " + words[0];
				}
				System.out.println(answer);
			}
			driver.quit();
			System.out.println("quit");
		}
	}
}
