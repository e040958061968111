/*
 * An IOException subtype with an optional message and no fields of its own.
 */
package unnamed;

import java.io.IOException;

public class DataIoException
extends IOException
{
    public DataIoException()
    {
    }

    public DataIoException(String message)
    {
        super(message);
    }
}
