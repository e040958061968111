package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileConnection implements ClosableConnection
{
    String url;
    File file;
    DataInputStream inputStream;
    DataOutputStream outputStream;
    InputStream rawInput;
    OutputStream rawOutput;

    public FileConnection(String url, int mode)
    {
        this.url = url;
        String path = url.substring("file://".length());
        System.out.println("opening file " + path);
        if ("//".equals(path))
        {
            path = "/";
        }
        file = new File(path);
    }

    /**
     * Closes whichever of the streams are open.
     */
    @Override
    public void close() throws IOException
    {
        if (outputStream != null)
        {
            // Each stream is nulled after closing, so a second close skips it.
            outputStream.close();
            outputStream = null;
        }
        if (inputStream != null)
        {
            inputStream.close();
            inputStream = null;
        }
        if (rawOutput != null)
        {
            rawOutput.close();
            rawOutput = null;
        }
        if (rawInput != null)
        {
            rawInput.close();
            rawInput = null;
        }
    }

}
