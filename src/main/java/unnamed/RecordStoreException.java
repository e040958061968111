package unnamed;

/**
 * Base of the record store failures: SimpleException (store not open), ProtocolException (no such
 * record id) and AppException (no such store).
 */
public class RecordStoreException extends Exception {

    public RecordStoreException() {
        super();
    }

    public RecordStoreException(String message) {
        super(message);
    }
}
