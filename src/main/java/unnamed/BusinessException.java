package unnamed;

/**
 * Checked exception, created with or without a message.
 */
public class BusinessException extends Exception {

    public BusinessException() { }
    public BusinessException(String message)  { super(message); }
}
