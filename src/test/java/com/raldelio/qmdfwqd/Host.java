package com.raldelio.qmdfwqd;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part: builds BriviroActivity through its real lifecycle under Robolectric and gives it
 * a user's input (touches in canvas pixels, keys, dialog buttons), idling the main looper while the
 * game thread runs. Shared by Play and the tests.
 */
public class Host {
	public final ActivityController<BriviroActivity> controller;
	public final BriviroActivity activity;

	public Host() {
		// The host's media player plays any data source, so the game's music runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(BriviroActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/**
	 * Ends the MIDlet as the runtime does when it is destroyed and waits for the game thread to
	 * stop, so that the next Host starts a new one.
	 */
	public void close() throws InterruptedException {
		Thread game = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals(NVCanvas480.class.getName()) && e.getMethodName().equals("run")) {
					game = t;
				}
			}
		}
		nv m = nv.instance;
		m.destroyApp(true);
		m.notifyDestroyed();
		if (game != null) {
			game.join(5000);
		}
		idle();
	}

	/** The view that shows the current canvas. */
	public View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		idle();
	}

	/** Waits until the condition holds; false when it still does not after timeoutMs. */
	public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			waitMs(20);
		}
		return true;
	}

	/** A touch held about 120 ms at canvas pixel x,y. */
	public void tap(int x, int y) {
		View v = view();
		float vx = x * v.getWidth() / 320f, vy = y * v.getHeight() / 480f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		waitMs(120);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, vx, vy, 0));
		idle();
	}

	/** An Android key held about 120 ms. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitMs(120);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	/** The dialog on screen, or null. */
	public AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Clicks the positive (true) or negative (false) button of the dialog on screen. */
	public void answer(boolean positive) {
		dialog().getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
				.performClick();
		idle();
	}

	/** Saves what the screen shows as a PNG. */
	public void shot(File file) throws IOException {
		View v = view();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
