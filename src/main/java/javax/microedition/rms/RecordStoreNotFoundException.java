package javax.microedition.rms;

/**
 * MIDP exception for a store that does not exist.
 */
public class RecordStoreNotFoundException extends RecordStoreException {
	private static final long serialVersionUID = 1L;

	/**
	 * A subclass of RecordStoreException, so a handler for the base type also catches this.
	 */
	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
