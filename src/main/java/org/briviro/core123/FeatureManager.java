package org.briviro.core123;

import android.content.Context;

/**
 * Lifecycle points for optional runtime features. This app uses none, so it only keeps the
 * activity and the last setup event (0: device loaded, 1: virtual device loaded) until destroyed.
 */
public class FeatureManager {
	private static Context context;
	private static int lastEvent = -1;

	public static void initFeatures(Context activity) {
		context = activity;
	}

	public static void onEvent(int event) {
		lastEvent = event;
	}

	public static void destoryFeatures() {
		context = null;
		lastEvent = -1;
	}
}
