package org.briviro.util;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Handles MIDP platform requests (URLs to open or dial) for the runtime.
 */
public interface PlatformRequestListener {
	/**
	 * Throws ConnectionNotFoundException for a URL whose scheme it cannot handle.
	 */
	boolean platformRequest(String URL) throws ConnectionNotFoundException;
}
