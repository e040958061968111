package unnamed;

import java.io.UTFDataFormatException;

/**
 * One top-up operator of the gettopup reply: its name, the phone-number prefixes it serves and
 * the amounts it offers.
 */
public class TopupInfoDto extends SerializableRecord {

    private String prefix;
    private Short[] prefixes;
    private MonetaryAmount[] options;

    public String getPrefix() {
        return prefix;
    }

    public Short[] getPrefixes() {
        return prefixes;
    }

    public MonetaryAmount[] getOptions() {
        return options;
    }

    public void write() {
        // Wire order: prefix, prefixes, options. read() must follow it.
        items.addElement(prefix);
        items.addElement(prefixes);
        items.addElement(options);
    }

    public void read() throws UTFDataFormatException {
        prefix = BitStreamDecoder.readString();
        prefixes = BitStreamDecoder.readShortArray();
        options = BitStreamDecoder.readTupleArray();
    }

    public byte getTypeId() {
        return 69;
    }

    public String toString() {
        return "TopupInfoDto{prefix='" + prefix + '\'' +
                ", prefixes=" + (prefixes == null ? null : MaskUtils.arrayToString(prefixes)) +
                ", options=" + (options == null ? null : MaskUtils.arrayToString(options)) + '}';
    }
}
