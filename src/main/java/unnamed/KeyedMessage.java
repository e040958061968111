/*
 * Adds a SignedPayload key to the boolean flag kept by BooleanHolder.
 */
package unnamed;

public class KeyedMessage extends BooleanHolder
{
    SignedPayload key;

    protected KeyedMessage(boolean notRegistered, SignedPayload key)
    {
        super(notRegistered);
        this.key = key;
    }
}
