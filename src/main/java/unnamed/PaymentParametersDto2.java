/*
 * Serializable wrapper around an array of payment parameter records, written as one nested item
 * list with type id 59 and read back by casting each decoded record.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class PaymentParametersDto2 extends SerializableRecord {

    private PaymentParametersDto[] paymentParameters;

    public PaymentParametersDto[] getPaymentParameters() {
        return paymentParameters;
    }

    public void write() {
        items.addElement(new ItemListHolder(this, paymentParameters));
    }

    public void read() throws UTFDataFormatException {
        SerializableRecord[] all=BitStreamDecoder.readObjectArray();
        // A null or empty decoded array leaves paymentParameters unchanged, so it is never set to
        // a zero-length array.
        if (all != null && all.length > 0) {
          paymentParameters = new PaymentParametersDto[all.length];
          for (int i = 0; i < all.length; i++) {
            paymentParameters[i] = (PaymentParametersDto) (all[i]);
          }
        }

    }
     public byte getTypeId() {
        return 59;
    }

    public String toString() {
        return "PaymentsParametersDto{" +
                "PaymentParametersDto=" + (paymentParameters == null ? null : MaskUtils.arrayToString(paymentParameters)) +
                '}';
    }
}
