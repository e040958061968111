/*
 * Unchecked exception that carries an optional message and nothing more.
 */
package unnamed;

public class AppRuntimeException extends RuntimeException {

    public AppRuntimeException() {
    }

    public AppRuntimeException(String s) {
        super(s);
    }
}
