package unnamed;

/**
 * A received message that carries text.
 */
public interface TextMessage extends Response {
    String getText();
}
