package javax.microedition.media;

/**
 * MIDP marker for the controls a Player hands out through getControl.
 */
public interface Control {
}
