package javax.microedition.media;

/**
 * MIDP exception for a Player or Manager that cannot do what was asked.
 */
public class MediaException extends Exception {
	/**
	 * Exception is Serializable. A fixed id avoids one computed from the class.
	 */
	private static final long serialVersionUID = 1L;

	public MediaException(String message) {
		super(message);
	}
}
