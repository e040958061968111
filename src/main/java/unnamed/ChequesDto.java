/*
 * Wraps an array of cheques for the record stream. write queues it as a list holder, read rebuilds
 * it by casting each decoded record, and getTypeId tags it as type 55.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class ChequesDto extends SerializableRecord {
    private ChequeDto[] cheques;


    public  ChequeDto[] getCheques() {
        return cheques;
    }


    @Override
    public void write() {
        items.addElement(new ItemListHolder(this, cheques));
    }

    @Override
    public void read() throws UTFDataFormatException {

        final SerializableRecord[] serializableRecords = BitStreamDecoder.readObjectArray();
        if (null != serializableRecords) {
            cheques = new ChequeDto[serializableRecords.length];
            for (int i1 = 0; i1 < serializableRecords.length; i1++) {
                // Each decoded element must be a ChequeDto, or the cast throws ClassCastException.
                cheques[i1] = (ChequeDto)serializableRecords[i1];
            }
        }
    }

    @Override
    public byte getTypeId() {
        return 55;
    }

    @Override
    public String toString() {
        return "ChequesDto{" +
                "cheques=" + (cheques == null ? null : MaskUtils.arrayToString(cheques)) +
                '}';
    }
}
