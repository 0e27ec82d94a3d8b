package org.briviro.plugin.vd;

/**
 * The virtual device: how the canvas image is scaled onto the Android screen.
 */
public class DefaultVirtualDevice {
	/** Whether the canvas image is scaled with filtering (smooth) rather than nearest-pixel. */
	public static boolean smoothScale;

	/** Holds no resources, so there is nothing to release. */
	public void onDestroy() {
	}
}
