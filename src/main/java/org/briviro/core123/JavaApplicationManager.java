package org.briviro.core123;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.briviro.test.R;
import org.briviro.util.AndroidActivityProxy;
import org.briviro.util.PlatformRequestListener;

/**
 * Runs the app's one MIDlet: creates it from the class named by the string resource g_class_name,
 * and drives startApp/pauseApp and the current canvas's showNotify/hideNotify as the activity
 * comes and goes.
 */
public class JavaApplicationManager {
	private static final JavaApplicationManager instance = new JavaApplicationManager();

	private AndroidActivityProxy activity;
	private PlatformRequestListener platformRequestListener;
	/**
	 * Volatile so that a MIDlet cleared by notifyDestroyed on one thread reads as null in the
	 * lifecycle calls on another.
	 */
	private volatile MIDlet midlet;
	private boolean paused;

	private JavaApplicationManager() {
	}

	public static JavaApplicationManager getInstance() {
		return instance;
	}

	public void setBriviroActivity(AndroidActivityProxy activity) {
		this.activity = activity;
	}

	public AndroidActivityProxy getBriviroActivity() {
		return activity;
	}

	public void setPlatformRequestListener(PlatformRequestListener listener) {
		platformRequestListener = listener;
	}

	/** Keeps record stores in the app's private storage. */
	public void initRMS(Context context) {
		File dir = new File(context.getFilesDir(), "rms");
		// The result is not checked: mkdirs also returns false when the directory already exists,
		// which is the usual case after the first run.
		dir.mkdirs();
		RecordStore.setStorageDirectory(dir);
	}

	/**
	 * Creates the MIDlet named by g_class_name and starts it, on the calling thread. Does nothing
	 * while a MIDlet is current.
	 */
	public void requestMIDletLauncher() {
		// A second launch while a MIDlet is current would create a second instance, so the call is
		// ignored.
		if (midlet != null) {
			return;
		}
		// setBriviroActivity must come first, because the class name is read through the activity.
		String name = activity.getActivity().getString(R.string.g_class_name);
		MIDlet created;
		try {
			// The MIDlet class needs a no-argument constructor; any reflective failure comes out
			// wrapped in IllegalStateException.
			created = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create MIDlet " + name, e);
		}
		// Set before startApp so that a notifyDestroyed made from inside startApp finds this
		// MIDlet and clears it.
		midlet = created;
		paused = false;
		created.startApp();
	}

	public MIDlet getCurrentMIDlet() {
		return midlet;
	}

	/** Starts the MIDlet again if it was paused, then shows the current canvas. */
	public void notifyResumed() {
		// Read once into a local, because the field can become null between the checks.
		MIDlet m = midlet;
		if (m == null) {
			return;
		}
		// The flag makes sure a resume without an earlier pause does not call startApp a second
		// time.
		if (paused) {
			paused = false;
			m.startApp();
		}
		Display.getDisplay(m).notifyVisibility(true);
	}

	/** Hides the current canvas and pauses the MIDlet if it is running. */
	public void notifyPaused() {
		MIDlet m = midlet;
		if (m == null) {
			return;
		}
		// The canvas is hidden before pauseApp, the reverse of the order used on resume.
		Display.getDisplay(m).notifyVisibility(false);
		if (!paused) {
			paused = true;
			m.pauseApp();
		}
	}

	/** Hook of MIDlet.notifyDestroyed: forgets the MIDlet and finishes the activity. */
	public void notifyDestroyed(MIDlet destroyed) {
		// A MIDlet that is no longer current cannot clear the field or finish the activity.
		if (midlet != destroyed) {
			return;
		}
		midlet = null;
		if (activity != null) {
			final Activity a = activity.getActivity();
			// finish has to run on the UI thread, and this hook can be called from another thread.
			a.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					a.finish();
				}
			});
		}
	}
}
