/*
 * Serializable record carrying a user id and an array of loan records under type id 27. write
 * queues the id and a holder for the array on items, and read must consume them in that same
 * order.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class LoansDto extends SerializableRecord {

    private Long userId;

    private LoanDto2[] loans;

    public LoanDto2[] getLoans() {
        return loans;
    }

    @Override
    public void write() {
        items.addElement(userId);
        items.addElement(new ItemListHolder(this, loans));
    }

    @Override
    public void read() throws UTFDataFormatException {
        userId = BitStreamDecoder.readLong();

        SerializableRecord[] objects = BitStreamDecoder.readObjectArray();

        // A null array from the stream leaves loans as it was; otherwise each element is cast to
        // LoanDto2.
        if (objects != null) {
            this.loans = new LoanDto2[objects.length];

            for (int i = 0; i < objects.length; i++) {
                this.loans[i] = (LoanDto2)objects[i];
            }
        }
    }

    @Override
    public byte getTypeId() {
        return 27;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("LoansDto{");
        buffer.append("loans=");
        buffer.append((loans == null) ? null : MaskUtils.arrayToString(loans));
        buffer.append(", userId=").append(userId);
        buffer.append('}');

        return buffer.toString();
    }
}
