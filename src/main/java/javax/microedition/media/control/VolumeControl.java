package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * MIDP volume of one Player, from 0 (silent) to 100.
 */
public interface VolumeControl extends Control {
	/** Sets the level, clamped to 0..100, and returns the level set. */
	int setLevel(int level);
}
