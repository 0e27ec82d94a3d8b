package org.briviro.core123;

import android.content.Context;

import org.briviro.plugin.device.MIDPDevice;

/**
 * Holds the MIDP device that serves the MIDlet's resources.
 */
public class DeviceManager {
	public static MIDPDevice device;

	/**
	 * Replaces any earlier device; device stays null until this has been called.
	 */
	public static void loadDevice(Context context) {
		device = new MIDPDevice(context);
	}
}
