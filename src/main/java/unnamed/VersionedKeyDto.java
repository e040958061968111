/*
 * Serializable record with type id 110 that pairs an AutoTransferDto key and an
 * AutoTransferDetailsDto channel with a version number. Equality and hashing use only version and
 * key, never channel.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class VersionedKeyDto extends SerializableRecord {

    private AutoTransferDto key;

    private AutoTransferDetailsDto channel;

    private int version;

    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (this == o) {
            result = true;
        }
        else if (!(o instanceof VersionedKeyDto)) {
            result = false;
        }
        else {
            VersionedKeyDto that = (VersionedKeyDto)o;

            if (version != that.version) {
                result = false;
            }
            else if (!((key != null) ? key.equals(that.key) : that.key == null)) {
                result = false;
            }
            else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void write() {
        // Version goes first as a boxed Integer, then key and channel; read decodes them in this
        // order.
        items.addElement(new Integer(version));
        items.addElement(key);
        items.addElement(channel);
    }

    @Override
    public int hashCode() {
        int result = (key != null) ? key.hashCode() : 0;
        // Uses the same fields as equals, so equal records share a hash: a null key with version 3
        // hashes to 3.
        result = (31 * result) + version;

        return result;
    }

    @Override
    public void read() throws UTFDataFormatException {
        this.version = BitStreamDecoder.readInt();
        this.key = (AutoTransferDto)BitStreamDecoder.readObject();
        this.channel = (AutoTransferDetailsDto)BitStreamDecoder.readObject();
    }

    @Override
    public byte getTypeId() {
        return 110;
    }
}
