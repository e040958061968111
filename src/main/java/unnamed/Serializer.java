package unnamed;

import java.io.IOException;
import java.io.UTFDataFormatException;
import java.util.Date;
import java.util.Vector;

/**
 * Writes a record in the bit-stream format that BitStreamDecoder reads (type byte, presence
 * flags, then the present values), and turns bytes and reply text back into records.
 */
public final class Serializer {

    private Serializer() {
    }

    public static byte[] serialize(SerializableRecord record) throws IOException {
        BitBuffer buffer = new BitBuffer();
        Vector values = collect(record);
        buffer.appendByte(record.getTypeId());
        appendFlags(buffer, values);
        appendValues(buffer, values);
        buffer.alignToByte();
        return buffer.toBytes();
    }

    public static SerializableRecord deserialize(byte[] data) throws UTFDataFormatException {
        return BitStreamDecoder.decode(data);
    }

    /**
     * A reply as Parse hands it on: the Base64 text of the record's bytes.
     */
    public static SerializableRecord deserialize(String data) throws UTFDataFormatException {
        return deserialize(EncryptionHelper.decodeBase64(data));
    }

    public static SerializableRecord deserializeText(String data) throws UTFDataFormatException {
        return deserialize(data);
    }

    /**
     * Opens an HTTP reply body. An empty body and the plain "error=" replies are handed on as
     * they are; otherwise the body is decrypted with the session key and handed on as the Base64
     * text of the record's bytes, or as the integrity-error text when it does not decrypt.
     */
    public static String parse(String response) {
        if (response == null || response.length() == 0 || response.startsWith("error=")) {
            return response;
        }
        byte[] plain = EncryptionHelper.getInstance().decrypt(response);
        if (plain == null) {
            return Messages.getMessage("Error.MessageIntegrityProblem");
        }
        return EncryptionHelper.encodeBase64(plain);
    }

    private static Vector collect(SerializableRecord record) {
        // write() appends to the record's own vector, so it is emptied first.
        record.getItems().removeAllElements();
        record.write();
        return record.getItems();
    }

    /**
     * Groups of eight bits: "another group follows", then seven presence flags.
     */
    private static void appendFlags(BitBuffer buffer, Vector values) {
        int groups = Math.max(1, (values.size() + 6) / 7);
        for (int g = 0; g < groups; g++) {
            buffer.appendBit(g < groups - 1);
            for (int i = g * 7; i < g * 7 + 7; i++) {
                buffer.appendBit(i < values.size() && isPresent(values.elementAt(i)));
            }
        }
    }

    private static boolean isPresent(Object value) {
        if (value instanceof ItemListHolder) {
            return ((ItemListHolder) value).getItems() != null;
        }
        return value != null;
    }

    private static void appendValues(BitBuffer buffer, Vector values) throws IOException {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.elementAt(i);
            if (isPresent(value)) {
                appendValue(buffer, value);
            }
        }
    }

    private static void appendValue(BitBuffer buffer, Object value) throws IOException {
        if (value instanceof String) {
            byte[] bytes = encodeString((String) value);
            appendLong(buffer, bytes.length, 2);
            buffer.appendBytes(bytes);
        } else if (value instanceof Byte) {
            buffer.appendByte(((Byte) value).byteValue());
        } else if (value instanceof Short) {
            appendLong(buffer, ((Short) value).shortValue(), 2);
        } else if (value instanceof Integer) {
            appendLong(buffer, ((Integer) value).intValue(), 4);
        } else if (value instanceof Long) {
            appendLong(buffer, ((Long) value).longValue(), 8);
        } else if (value instanceof Double) {
            appendLong(buffer, Double.doubleToLongBits(((Double) value).doubleValue()), 8);
        } else if (value instanceof Date) {
            appendLong(buffer, ((Date) value).getTime(), 8);
        } else if (value instanceof Boolean) {
            buffer.appendBit(((Boolean) value).booleanValue());
        } else if (value instanceof MonetaryAmount) {
            appendAmount(buffer, (MonetaryAmount) value);
        } else if (value instanceof PanNumber) {
            appendLong(buffer, ((PanNumber) value).getPanLong().longValue(), 8);
        } else if (value instanceof DepositNumber) {
            appendLong(buffer, ((DepositNumber) value).getNumber().longValue(), 8);
        } else if (value instanceof DepositNumber2) {
            appendLong(buffer, ((DepositNumber2) value).getNumber().longValue(), 8);
        } else if (value instanceof CompositeId) {
            appendLong(buffer, ((CompositeId) value).getFirst().longValue(), 8);
            appendLong(buffer, ((CompositeId) value).getSecond().intValue(), 4);
        } else if (value instanceof SerializableRecord) {
            BitBuffer child = new BitBuffer();
            SerializableRecord record = (SerializableRecord) value;
            Vector childValues = collect(record);
            child.appendByte(record.getTypeId());
            appendFlags(child, childValues);
            appendValues(child, childValues);
            child.alignToByte();
            appendLong(buffer, child.byteLength(), 2);
            buffer.append(child);
        } else if (value instanceof ItemListHolder) {
            appendArray(buffer, ((ItemListHolder) value).getItems());
        } else if (value instanceof Short[]) {
            Short[] shorts = (Short[]) value;
            appendLong(buffer, shorts.length, 2);
            for (int i = 0; i < shorts.length; i++) {
                appendLong(buffer, shorts[i].shortValue(), 2);
            }
        } else if (value instanceof MonetaryAmount[]) {
            MonetaryAmount[] amounts = (MonetaryAmount[]) value;
            appendLong(buffer, amounts.length, 2);
            for (int i = 0; i < amounts.length; i++) {
                appendAmount(buffer, amounts[i]);
            }
        } else {
            throw new IOException("Can not serialize " + value.getClass().getName());
        }
    }

    /**
     * Length (type byte, flag bytes and data bytes), count, the elements' type, one flag block
     * for all elements (taken from the first), then each element's values padded to a byte.
     */
    private static void appendArray(BitBuffer buffer, SerializableRecord[] records) throws IOException {
        BitBuffer head = new BitBuffer();
        BitBuffer data = new BitBuffer();
        Vector first = records.length > 0 ? collect(records[0]) : new Vector();
        head.appendByte(records.length > 0 ? records[0].getTypeId() : 0);
        appendFlags(head, first);
        for (int i = 0; i < records.length; i++) {
            appendValues(data, i == 0 ? first : collect(records[i]));
            data.alignToByte();
        }
        appendLong(buffer, head.byteLength() + data.byteLength(), 2);
        buffer.appendByte((byte) records.length);
        buffer.append(head);
        buffer.append(data);
    }

    private static void appendAmount(BitBuffer buffer, MonetaryAmount amount) {
        appendLong(buffer, amount.getAmount().longValue(), 8);
        buffer.appendByte(amount.getScale().byteValue());
        buffer.appendByte(amount.getCurrency().getValue().byteValue());
    }

    /**
     * The low bytes of value, most significant first.
     */
    private static void appendLong(BitBuffer buffer, long value, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            buffer.appendByte((byte) (value >> (i * 8)));
        }
    }

    /**
     * ASCII as one byte, every other character in the three-byte form the decoder reads.
     */
    private static byte[] encodeString(String value) {
        byte[] out = new byte[value.length() * 3];
        int n = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x80) {
                out[n++] = (byte) c;
            } else {
                out[n++] = (byte) (0xE0 | (c >> 12));
                out[n++] = (byte) (0x80 | ((c >> 6) & 0x3F));
                out[n++] = (byte) (0x80 | (c & 0x3F));
            }
        }
        byte[] bytes = new byte[n];
        System.arraycopy(out, 0, bytes, 0, n);
        return bytes;
    }
}
