package unnamed;

/**
 * Every payload passes through here as a String; the listener is of type qc.
 */
public interface RequestSender {
    void send(String s);

    void setListener(qc messageListener);

    String getRequest();

    String getResponse();

    boolean isReady();
}
