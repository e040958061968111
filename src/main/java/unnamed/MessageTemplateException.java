/*
 * Application exception with an optional message and no state of its own.
 */
package unnamed;

public class MessageTemplateException extends ApplicationException {
    
    public MessageTemplateException() {
        super();
    }
    
    public MessageTemplateException(String msg) {
        super(msg);
    }

}
