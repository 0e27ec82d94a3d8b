package org.briviro.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

/**
 * What the runtime asks of the hosting activity: its screen, dialogs, exit and system services.
 */
public interface AndroidActivityProxy {
	void initActivity();

	void initJAM();

	void showAbout();

	void showDialog(String title, View view);

	/** Shows view as the activity's content; may be called from any thread. */
	void changeContentView(View view);

	void changeContentView(int id);

	/**
	 * Asks for confirmation first; only the confirming answer leads on to safeExit.
	 */
	void showExit();

	void safeExit();

	Activity getActivity();

	AudioManager getAudioManager();

	TelephonyManager getTelephonyManager();

	NotificationManager getNotificationManager();

	/**
	 * The keyboard of a registered field is hidden when changeContentView(View) is called.
	 */
	void registerEditText(EditText editText);

	ConnectivityManager getConnectivityManager();

	LocationManager getLocationManager();

	/**
	 * Returns null for a key that is not in the application's meta-data.
	 */
	String getManifestMetaValue(String metakey);

	void makeToast(int stringId, int duration);
}
