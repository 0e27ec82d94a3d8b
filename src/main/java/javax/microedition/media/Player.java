package javax.microedition.media;

/**
 * MIDP media player: realize and prefetch load the media, start plays it, stop pauses it where it
 * is, close frees it.
 */
public interface Player {
	/** -1 loops forever, 1 plays once; any other count loops too. */
	void setLoopCount(int count);

	void realize() throws MediaException;

	void prefetch() throws MediaException;

	void start() throws MediaException;

	void stop() throws MediaException;

	/**
	 * close may be called more than once. The player cannot be used afterwards.
	 */
	void close();

	/** "VolumeControl" (or its full class name) gives the player's VolumeControl; anything else null. */
	Control getControl(String controlType);
}
