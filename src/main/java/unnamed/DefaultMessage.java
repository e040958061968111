package unnamed;

/**
 * Adds no state; both constructors pass straight to ApplicationException.
 */
public class DefaultMessage extends ApplicationException {
    
    public DefaultMessage() {
        super();
    }
    
    public DefaultMessage(String msg) {
        super(msg);
    }

}
