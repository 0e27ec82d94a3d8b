package javax.microedition.lcdui;

import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.midlet.MIDlet;

import org.briviro.core123.JavaApplicationManager;
import org.briviro.util.AndroidActivityProxy;

/**
 * MIDP Display: one per MIDlet. setCurrent puts a canvas's view on the activity's screen; the
 * runtime reports the activity's visibility through notifyVisibility.
 */
public class Display {
	/**
	 * Weak keys, so a MIDlet that is no longer referenced does not keep its Display alive.
	 */
	private static final Map<MIDlet, Display> displays = new WeakHashMap<MIDlet, Display>();

	private Canvas current;

	private Display() {
	}

	public static Display getDisplay(MIDlet midlet) {
		synchronized (displays) {
			Display display = displays.get(midlet);
			if (display == null) {
				display = new Display();
				displays.put(midlet, display);
			}
			return display;
		}
	}

	public Canvas getCurrent() {
		return current;
	}

	/**
	 * Hides the previous canvas, shows the new one's view in the activity (which posts the change
	 * to the UI thread) and calls its showNotify. Setting the current canvas again changes nothing.
	 */
	public void setCurrent(Canvas next) {
		Canvas previous = current;
		// Setting the same canvas again sends no hide and show pair.
		if (next == previous) {
			return;
		}
		current = next;
		if (previous != null) {
			// The old canvas is told it is hidden before the new view goes in.
			previous.notifyShown(false);
		}
		if (next != null) {
			AndroidActivityProxy proxy = JavaApplicationManager.getInstance().getBriviroActivity();
			// The view is built once per canvas and reused whenever that canvas is shown again.
			if (next.view == null) {
				next.view = new CanvasView(proxy.getActivity(), next);
			}
			proxy.changeContentView(next.view);
			next.notifyShown(true);
		}
	}

	/** Runtime hook: calls showNotify (shown) or hideNotify on the current canvas, if any. */
	public void notifyVisibility(boolean shown) {
		Canvas c = current;
		if (c != null) {
			c.notifyShown(shown);
		}
	}
}
