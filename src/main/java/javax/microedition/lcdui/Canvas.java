package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

/**
 * MIDP full-screen Canvas. serviceRepaints runs paint on the calling thread into an offscreen
 * image of the canvas size, then copies the finished frame, under a lock, into the front image
 * that the Android view (CanvasView, made by Display) shows. Key, pointer, show and hide
 * callbacks are serialized with paint, as MIDP does.
 */
public abstract class Canvas {
	public static final int UP = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int DOWN = 6;

	/** The canvas size in pixels: this game's full 320x480 screen. */
	static final int WIDTH = 320, HEIGHT = 480;

	/** Held while paint or any event callback runs, so they never overlap. */
	final Object eventLock = new Object();
	/** Held while the front image is written or drawn. */
	private final Object frontLock = new Object();

	/**
	 * paint draws only here, never into front, so the view never shows a half-drawn frame.
	 */
	private final Bitmap offscreen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final Bitmap front = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final android.graphics.Canvas frontCanvas = new android.graphics.Canvas(front);
	private final Paint copyPaint = new Paint();
	private final Rect frontBounds = new Rect(0, 0, WIDTH, HEIGHT);
	/**
	 * volatile because repaint may run on any thread without a lock. serviceRepaints reads it
	 * under eventLock.
	 */
	private volatile boolean repaintPending;

	/** The view showing this canvas; Display creates it on first setCurrent. */
	CanvasView view;

	protected Canvas() {
		// New bitmaps are transparent. The view shows black until the first frame is copied in.
		front.eraseColor(Color.BLACK);
		// SRC replaces front's pixels with offscreen's, alpha included, instead of blending the
		// new frame over the old one.
		copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	protected abstract void paint(Graphics g);

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	/** Requests a repaint; the next serviceRepaints draws it. */
	public void repaint() {
		repaintPending = true;
	}

	/**
	 * Paints a pending repaint now, on the calling thread, and returns once the frame is in the
	 * shown image. As in MIDP, an exception thrown by paint does not reach the caller.
	 */
	public void serviceRepaints() {
		synchronized (eventLock) {
			// Without a repaint since the last call, nothing is drawn and the shown frame stays.
			if (!repaintPending) {
				return;
			}
			repaintPending = false;
			try {
				// A new Graphics per frame resets clip, color and font. offscreen keeps the last
				// frame's pixels, so paint only needs to cover what changes.
				paint(new Graphics(new android.graphics.Canvas(offscreen)));
			} catch (RuntimeException e) {
				Log.w("Canvas", "paint failed", e);
			}
			// Lock order is eventLock, then frontLock. drawFront takes only frontLock, so the UI
			// thread never waits for a whole paint.
			synchronized (frontLock) {
				frontCanvas.drawBitmap(offscreen, 0, 0, copyPaint);
			}
		}
		// Invalidated outside the locks. onDraw runs later on the UI thread and needs only
		// frontLock.
		CanvasView v = view;
		if (v != null) {
			v.postInvalidate();
		}
	}

	/** The canvas always fills the whole screen, so both modes are the same. */
	public void setFullScreenMode(boolean mode) {
	}

	/** Maps the D-pad codes -1..-4 (see CanvasView) to UP, DOWN, LEFT, RIGHT; anything else to 0. */
	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case -1:
			return UP;
		case -2:
			return DOWN;
		case -3:
			return LEFT;
		case -4:
			return RIGHT;
		default:
			return 0;
		}
	}

	/** Calls showNotify or hideNotify, serialized with paint. */
	void notifyShown(boolean shown) {
		synchronized (eventLock) {
			if (shown) {
				showNotify();
			} else {
				hideNotify();
			}
		}
	}

	/** Draws the last finished frame scaled into dst of an Android canvas. */
	void drawFront(android.graphics.Canvas target, Rect dst, Paint paint) {
		synchronized (frontLock) {
			target.drawBitmap(front, frontBounds, dst, paint);
		}
	}
}
