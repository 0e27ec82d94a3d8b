package org.briviro.plugin.device;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The MIDP device: serves the MIDlet's resources ("/name") from the app's packaged assets.
 */
public class MIDPDevice {
	/** Flag the activity clears when its exit dialog closes. */
	public static boolean is_pb;

	private AssetManager assets;

	public MIDPDevice(Context context) {
		assets = context.getAssets();
	}

	/** Opens the asset "name" for "/name"; throws IOException when it is missing. */
	public InputStream getResourceAsStream(String name) throws IOException {
		// Copied to a local so that an onDestroy in between cannot null it after the check.
		AssetManager a = assets;
		if (a == null) {
			throw new IOException("device destroyed: " + name);
		}
		// One leading slash is dropped, so "/img/a.png" opens the asset "img/a.png"; a name
		// without a slash is used as it is.
		return a.open(name.startsWith("/") ? name.substring(1) : name);
	}

	/** Releases the assets; later resource requests fail. */
	public void onDestroy() {
		assets = null;
	}
}
