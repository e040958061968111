package unnamed;

/**
 * Because this extends RecordStoreException, handlers for that type also catch it.
 */
public class ProtocolException extends RecordStoreException {
   
    /**
     * Constructs protocol exception object with no
     * detail message definied.
     */
    public ProtocolException() {
        super();
    }
    
    /**
     * Constructs protocol exception object with specific message.
     *
     * @param msg the message text
     */
    public ProtocolException(String msg) {
        super(msg);
    }
}
