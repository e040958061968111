package unnamed;

/**
 * Every payload passes through here as a String; the listener is of type MessageListener.
 */
public interface RequestSender {
    void setValue(String s);

    void setChangeListener(MessageListener messageListener);

    String getValue();

    String commitValue();

    boolean isValid();
}
