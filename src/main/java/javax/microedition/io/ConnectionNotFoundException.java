package javax.microedition.io;

import java.io.IOException;

/**
 * MIDP exception for a connection target that cannot be found or handled.
 */
public class ConnectionNotFoundException extends IOException {
	/**
	 * IOException is Serializable. A fixed id avoids one computed from the class.
	 */
	private static final long serialVersionUID = 1L;

	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
