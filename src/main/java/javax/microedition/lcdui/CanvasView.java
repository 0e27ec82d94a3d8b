package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.briviro.plugin.vd.DefaultVirtualDevice;

/**
 * The Android view that shows a Canvas scaled to the view's size and passes touches (in canvas
 * pixels) and keys (as MIDP key codes) to it.
 */
final class CanvasView extends View {
	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Rect bounds = new Rect();

	CanvasView(Context context, Canvas canvas) {
		super(context);
		this.canvas = canvas;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onDraw(android.graphics.Canvas c) {
		// Read on every draw, so a change of the setting shows on the next frame.
		paint.setFilterBitmap(DefaultVirtualDevice.smoothScale);
		bounds.set(0, 0, getWidth(), getHeight());
		canvas.drawFront(c, bounds, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// View pixels to canvas pixels. On a 640-wide view, x 300 becomes 300 * 320 / 640 = 150.
		int x = (int) (event.getX() * Canvas.WIDTH / getWidth());
		int y = (int) (event.getY() * Canvas.HEIGHT / getHeight());
		// Under eventLock, so a pointer callback never runs during paint or a key callback.
		synchronized (canvas.eventLock) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				canvas.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				canvas.pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
			// A cancelled gesture ends the press as well.
			case MotionEvent.ACTION_CANCEL:
				canvas.pointerReleased(x, y);
				break;
			default:
				break;
			}
		}
		// Every touch is consumed, so the view keeps getting the move and up events of its
		// gesture.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int code = midpKeyCode(keyCode);
		if (code == 0) {
			// Keys without a MIDP code go to the default handling, so BACK and MENU still reach
			// the activity.
			return super.onKeyDown(keyCode, event);
		}
		// MIDP reports a held key once; auto-repeat is swallowed.
		if (event.getRepeatCount() == 0) {
			synchronized (canvas.eventLock) {
				canvas.keyPressed(code);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int code = midpKeyCode(keyCode);
		if (code == 0) {
			return super.onKeyUp(keyCode, event);
		}
		synchronized (canvas.eventLock) {
			canvas.keyReleased(code);
		}
		return true;
	}

	/** The MIDP key code of an Android key, or 0 for keys left to the activity (BACK, MENU, ...). */
	static int midpKeyCode(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
			return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return -7;
		case KeyEvent.KEYCODE_STAR:
			return '*';
		case KeyEvent.KEYCODE_POUND:
			return '#';
		default:
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				// Digits become their characters, as MIDP key codes: KEYCODE_5 gives '5' (53).
				return '0' + keyCode - KeyEvent.KEYCODE_0;
			}
			return 0;
		}
	}
}
