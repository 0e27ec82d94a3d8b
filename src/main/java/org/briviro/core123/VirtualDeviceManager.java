package org.briviro.core123;

import android.content.Context;

import org.briviro.plugin.vd.DefaultVirtualDevice;

/**
 * Holds the virtual device that decides how the canvas is put on the screen.
 */
public class VirtualDeviceManager {
	public static DefaultVirtualDevice virtualDevice;

	/**
	 * Each call replaces any earlier virtual device; the context is not read.
	 */
	public static void loadVirtualDevice(Context context) {
		virtualDevice = new DefaultVirtualDevice();
	}
}
