/*
 * Lazily creates one shared instance wrapping PartAssembler's connector with a timeout, then turns
 * each query string into a ParsedInput for that converter.
 */
package unnamed;

public class TimedConnector {
    private static TimedConnector instance;
    private static String sessionKey = "";

    private Converter connector;
    private TimedConnector() {
    }

    public static TimedConnector get() {
        // The default timeout is 5 × 60 × 1000 = 300000 ms, which is five minutes.
        return get(5 * 60 * 1000);
    }

    /**
     * The timeout is applied only when the instance is first created; later calls return the
     * existing connector unchanged.
     */
    private synchronized static TimedConnector get(long timeout) {
        if (instance == null) {
            instance = new TimedConnector();
            instance.connector = PartAssembler.getInstance();
            PartAssembler connection = (PartAssembler) instance.connector;
            connection.setTimeout(timeout);
        }
        return instance;
    }

    /**
     * Passes the given query to the connector and returns its result.
     * @param req query string
     * @return AssemblyResult
     */
    public AssemblyResult query(String req) {
        ParsedInput parsedInput = new ParsedInput(req);
        return connector.convert(parsedInput);
    }
}
