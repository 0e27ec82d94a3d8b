package javax.microedition.rms;

/**
 * MIDP exception for a record store used after it was closed.
 */
public class RecordStoreNotOpenException extends RecordStoreException {
	private static final long serialVersionUID = 1L;

	/**
	 * Also a RecordStoreException, so handlers of the base type catch it too.
	 */
	public RecordStoreNotOpenException(String message) {
		super(message);
	}
}
