/*
 * Exception deriving from RecordStoreException, with optional message text.
 */
package unnamed;

public class SimpleException extends RecordStoreException {
    public SimpleException() {
        super();
    }

    public SimpleException(String text) {
        super(text);
    }
}
