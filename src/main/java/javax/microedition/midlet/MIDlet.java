package javax.microedition.midlet;

import org.briviro.core123.JavaApplicationManager;

/**
 * MIDP application. The runtime (JavaApplicationManager) creates it, calls startApp and pauseApp
 * as the activity is shown and hidden; notifyDestroyed tells the runtime the MIDlet has ended.
 */
public abstract class MIDlet {
	protected MIDlet() {
	}

	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	/** The runtime forgets this MIDlet and finishes the activity; destroyApp is not called. */
	public final void notifyDestroyed() {
		// Any cleanup must happen before this call, because destroyApp will not follow.
		JavaApplicationManager.getInstance().notifyDestroyed(this);
	}
}
