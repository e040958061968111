/*
 * Maps string keys to string values in two parallel fixed-size arrays but keeps only each key's
 * hashCode, so a lookup matches any key with the same hash and the keys themselves cannot be
 * listed. put appends a new slot at lastIndex + 1 or replaces the value in a matching slot, while
 * get and containsKey share the same linear findIndex scan. load parses a properties-style stream
 * line by line into put calls, and the file constructor opens a named asset and loads it. The
 * capacity given to the constructor bounds the number of distinct keys.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Key/value table that stores the hash codes of its keys, loadable from a
 * properties-style stream.
 *
 */
public class PropertyTable {
    private char separator = '=';
    private char commentChar = '#';

    private int size = 0;
    /**
     * Index of the last filled slot; -1 while the table is empty.
     */
    private int lastIndex = -1;

    private int[] keyHashes; // keys
    private char[][] valueChars; // values

    /**
     * maxLength is the fixed capacity; a put of one more new key than this overruns the arrays.
     */
    public PropertyTable(int maxLength) {
        size = maxLength;
        keyHashes = new int[maxLength];
        valueChars = new char[maxLength][];
    }

    public PropertyTable(String fileName, String encoding, int propertyCount) throws IOException {
        this(propertyCount);
        // The stream is closed in the finally block even when load throws.
        InputStream inputStream = AssetLoader.openAssetStream(this.getClass(), fileName);
        try {
            load(inputStream, encoding);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Returns index of key in table, or -1 if not found.
     */
    private int findIndex(String key) {
        // Only hashes are compared, so the first slot whose key has the same hashCode is returned.
        int keyHash = key.hashCode();

        int index = -1;
        for (int i = 0; i <= lastIndex; i++)
            if (keyHashes[i] == keyHash) {
                index = i;
                break;
            }

        return index;
    }

    public Object put(String key, String value) {
        Object old;

        // An empty value is stored as is. A value starting with '^' names another key, whose current
        // value is copied now. That key must already be present.
        if (value.length() > 0 && value.charAt(0) == '^') {
            // value is a key of another property
            String anotherPropertyValue = get(value.substring(1));
            // The referenced value is copied now, so later changes to that key do not reach this
            // one.
            old = put(key, anotherPropertyValue);
        } else {

            int keyHash = key.hashCode();
            int index = findIndex(key);
            if (index < 0) {
                lastIndex++;
                // New keys take the next free slot in insertion order.
                keyHashes[lastIndex] = keyHash;
                valueChars[lastIndex] = value.toCharArray();
                old = null;
            } else {
                // The previous value is returned as a new String; null means the key was new.
                old = new String(valueChars[index]);
                valueChars[index] = value.toCharArray();
            }
        }

        return old;

    }

    public String get(String key) {
        String result;
        int index = findIndex(key);
        if (index < 0) {
            // A missing key is reported on standard output and yields null.
            System.out.println("........... TTTTTTTTTTTTTTTTTTTTTTTTTTTT .... Cannot find key ................. " + key);
            result = null;
        } else {
            result = new String(valueChars[index]);
        }

        return result;
    }

    public void load(InputStream inputStream, String encoding) throws IOException {
        final int buffSize =  2048;
        byte[] data = new byte[buffSize];

        int read = 0;
        int lastOff = 0;
        while (true) {
            // Reads into the space after the bytes carried over from the last chunk, so a line
            // split between reads is joined.
            int numRead = inputStream.read(data, read, buffSize - read);
            if (numRead == -1) {
                return;
            }
            int available = numRead + read;

            // a short read is taken as the end of the data: terminate its last line
            if (buffSize - read != numRead && data[available - 1] != 10 && data[available - 1] != 13) {
                data[available] = 13;
                available++;
            }

            int numBytes = 0;
            boolean hasNewLine = true;
            while (hasNewLine) {
                hasNewLine = false;
                byte b = 10;

                int off = numBytes;
                while (true) {
                    if (off >= available) {
                        off = lastOff;
                        break;
                    }
                    b = data[off];

                    if ((b == 13) || (b == 10)) {
                        hasNewLine = true;
                        break;
                    }
                    ++off;
                }

                if (hasNewLine) {
                    String str;
                    if (encoding != null) {
                        // The text runs from the line start through the newline byte inclusive,
                        // and trim removes that byte and surrounding blanks.
                        str = new String(data, numBytes, off - numBytes + 1, encoding).trim();
                    } else {
                        str = new String(data, numBytes, off - numBytes + 1).trim();
                    }

                    // Lines starting with '#' and lines of at most one character are skipped.
                    if ((str.indexOf(commentChar, 0) != 0) && (str.length() > 1)) {
                        int i = str.indexOf(separator, 0);
                        if (i == -1) {
                            // A non-empty, non-comment line without '=' aborts the whole load.
                            throw new IOException("no " + separator + " separator: " + str);
                        }

                        // Split at the first '=', so "a = b=c" gives key "a" and value "b=c".
                        String key = str.substring(0, i).trim();
                        String value = str.substring(i + 1, str.length()).trim();

                        put(key, value);
                    }

                    // After a CR the next byte is taken as the LF of a CR LF pair, so two bytes
                    // are skipped.
                    if (b == 13) {
                        numBytes = off + 2;
                    } else {
                        numBytes = off + 1;
                    }

                    // The skip can pass the end of the data, so numBytes is clamped to available.
                    if (numBytes > available) {
                        numBytes = available;
                    }
                }
                lastOff = off;
            }

            // The unconsumed tail moves to the front of the buffer, and read records its length
            // for the next fill.
            System.arraycopy(data, numBytes, data, 0, available - numBytes);
            read = available - numBytes;
        }
    }

    /**
     * Package-private; true when some stored key has the same hashCode.
     */
    boolean containsKey(String key) {
        return findIndex(key) >= 0;
    }

}
