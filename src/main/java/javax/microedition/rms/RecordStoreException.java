package javax.microedition.rms;

/**
 * MIDP base exception of record store failures.
 */
public class RecordStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message; the other record store exceptions in this package extend this type.
	 */
	public RecordStoreException(String message) {
		super(message);
	}
}
