package unnamed;

/**
 * Handler for results it accepts.
 *
 */
public interface ResultListener {

    // determine whether result is valid for this implementation
    boolean matches(Object result);

    // do necessary work required for different result
    void onResult(Object result, IdentityObjectList childList);
}
