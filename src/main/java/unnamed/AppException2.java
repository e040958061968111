package unnamed;

/**
 * Adds no state. Only the message constructor passes anything to the superclass.
 */
public class AppException2 extends AppRuntimeException {

    /**
     * Constructs an AppException2.
     */
    public AppException2() {
    }

    /**
     * Constructs an AppException2 with the given message.
     *
     * @param message error message
     */
    public AppException2(String message) {
        super(message);
    }
}
