package javax.microedition.rms;

/**
 * MIDP exception for a record id that the store does not hold.
 */
public class InvalidRecordIDException extends RecordStoreException {
	/**
	 * Exception is Serializable. A fixed id avoids one computed from the class.
	 */
	private static final long serialVersionUID = 1L;

	public InvalidRecordIDException(String message) {
		super(message);
	}
}
