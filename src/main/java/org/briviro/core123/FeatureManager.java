package org.briviro.core123;

import android.content.Context;

/**
 * Lifecycle points for optional runtime features: set-up, the set-up events (0: device loaded,
 * 1: virtual device loaded) and tear-down. This app uses no feature, so there is nothing to do at
 * any of them.
 */
public class FeatureManager {
	public static void initFeatures(Context activity) {
	}

	/**
	 * Every event number, including 0 and 1, is ignored, as no feature reacts.
	 */
	public static void onEvent(int event) {
	}

	public static void destoryFeatures() {
	}
}
