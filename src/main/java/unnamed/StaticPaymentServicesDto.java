/*
 * Record of enabled-payment values and payment ids, tagged with type id 75. The short array is
 * queued as is, while the id array is flattened into one string with each id followed by '#', and
 * read splits that string back into an array.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class StaticPaymentServicesDto extends SerializableRecord {

    private Short[] enablePayments;
    private String[] paymentsId;

    public Short[] getEnablePayments() {
        return enablePayments;
    }

    public String[] getPaymentsId() {
        return paymentsId;
    }

    public void write() {

        items.addElement(enablePayments);

        // Example: ids "A" and "B" become "A#B#"; a null or empty array becomes "".
        String paymentId = "";
        if(paymentsId != null && paymentsId.length > 0) {
            for( int i = 0; i < paymentsId.length; i++ )
                paymentId = paymentId + paymentsId[i] + "#";
        }
        items.addElement(paymentId);
    }

    public void read() throws UTFDataFormatException {

        enablePayments = BitStreamDecoder.readShortArray();
        String paymentId = BitStreamDecoder.readString();
        // A null or empty string leaves paymentsId as it was.
        if(paymentId != null && paymentId.length() > 0) {
            char[] paymentId1 = paymentId.toCharArray();
            // The number of '#' marks sizes the array, so "A#B#" gives two ids; characters after
            // the last '#' are not stored, and an id containing '#' comes back as two.
            int count = 0;
            for( int i = 0; i < paymentId1.length; i++ ) {
                if( paymentId1[i] == '#' )
                    count++;
            }
            paymentsId = new String[count];
            String temp = "";
            int counter = 0;
            for( int i = 0; i < paymentId1.length; i++ ) {
                if( paymentId1[i] != '#' )
                    temp = temp + paymentId1[i];
                else {
                    paymentsId[counter++] = temp;
                    temp = "";
                }
            }
        }

    }

    public byte getTypeId() {
        return (byte) 75;
    }

    @Override
    public String toString() {
        return "StaticPaymentServicesDto{" +
                "enablePayments=" + (enablePayments==null ? null : MaskUtils.arrayToString(enablePayments)) +
                ", paymentsId=" + (paymentsId==null ? null : MaskUtils.arrayToString(paymentsId)) +
                '}';
    }
}
