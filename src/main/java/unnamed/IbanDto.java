/*
 * Wraps a single IBAN value as a record with type id 35. write adds that one field, and read takes
 * it back through readCompositeKey.
 */
package unnamed;

public class IbanDto extends SerializableRecord {
    private CompositeId iban;

    public CompositeId getIban() {
        return iban;
    }

    @Override
    public void write() {
        items.addElement(iban);
    }

    @Override
    public void read() {
        iban = BitStreamDecoder.readCompositeKey();
    }

    @Override
    public byte getTypeId() {
        return 35;
    }

    @Override
    public String toString() {
        return "IbanDto{" + "ibanNumber='" + iban + '\'' + '}';
    }
}
