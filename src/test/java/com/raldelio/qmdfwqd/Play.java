package com.raldelio.qmdfwqd;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.MidpTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/**
 * The start: runs the app in its host (Robolectric, native graphics, a 320x480 screen) and replays
 * the script given in the system property "play", steps separated by ';'. Not a test: the test
 * command leaves it out, and README says how to run it.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class Play {
	private Host host;
	private Menu menu;

	@Test
	public void play() throws Exception {
		host = new Host();
		String script = System.getProperty("play", "").trim();
		if (script.isEmpty()) {
			host.waitFor(() -> NVCanvas480.gameState == 1 && nv.nvc480.GameSubState == 0, 20000);
			host.waitMs(500);
			script = "shot title";
		}
		for (String step : script.split(";")) {
			step = step.trim();
			if (!step.isEmpty()) {
				run(step.split("\\s+"));
				report(step);
			}
		}
	}

	private void run(String[] s) throws Exception {
		switch (s[0]) {
		case "tap":
			host.tap(Integer.parseInt(s[1]), Integer.parseInt(s[2]));
			break;
		case "key":
			host.key(keyCode(s[1]));
			break;
		case "back":
			host.key(KeyEvent.KEYCODE_BACK);
			break;
		case "menu":
			menu = new RoboMenu(host.activity);
			host.activity.onCreateOptionsMenu(menu);
			host.activity.onPrepareOptionsMenu(menu);
			break;
		case "item":
			host.activity.onOptionsItemSelected(menu.getItem(Integer.parseInt(s[1]) - 1));
			host.idle();
			break;
		case "ok":
		case "cancel":
			host.answer(s[0].equals("ok"));
			break;
		case "wait":
			host.waitMs(Long.parseLong(s[1]));
			break;
		case "shot":
			host.shot(new File("target/play/" + s[1] + ".png"));
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + s[0]);
		}
	}

	private static int keyCode(String name) {
		switch (name) {
		case "up": return KeyEvent.KEYCODE_DPAD_UP;
		case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
		case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
		case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "fire": return KeyEvent.KEYCODE_DPAD_CENTER;
		case "soft1": return KeyEvent.KEYCODE_SOFT_LEFT;
		case "soft2": return KeyEvent.KEYCODE_SOFT_RIGHT;
		case "star": return KeyEvent.KEYCODE_STAR;
		case "pound": return KeyEvent.KEYCODE_POUND;
		default: return KeyEvent.KEYCODE_0 + Integer.parseInt(name);
		}
	}

	private void report(String step) {
		StringBuilder line = new StringBuilder(step).append(" | gameState ")
				.append(NVCanvas480.gameState).append(" GameSubState ").append(nv.nvc480 == null ? "-" : String.valueOf(nv.nvc480.GameSubState));
		AlertDialog d = host.dialog();
		if (d != null) {
			line.append(" | dialog: ").append(shadowOf(d).getTitle()).append(" / ")
					.append(shadowOf(d).getMessage());
		}
		if (menu != null && step.equals("menu")) {
			for (int i = 0; i < menu.size(); i++) {
				line.append(" | item ").append(i + 1).append(' ').append(menu.getItem(i).getTitle());
			}
		}
		System.out.println(line);
	}
}
