package unnamed;

/**
 * A message received on a ResultProvider connection.
 */
public interface Response {
}
