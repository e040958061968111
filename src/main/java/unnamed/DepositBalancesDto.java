/*
 * Serializable record, type id 18, wrapping an array of DepositBalanceDto. write queues the array
 * as an ItemListHolder on the inherited items list, read fills it back from BitStreamDecoder, and
 * toString masks the entries through MaskUtils.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class DepositBalancesDto extends SerializableRecord {
    private DepositBalanceDto[] depositBalances;

    public DepositBalanceDto[] getDepositBalances() {
        return depositBalances;
    }

    @Override
    public void write() {
        items.addElement(new ItemListHolder(this, depositBalances));
    }

    @Override
    public void read() throws UTFDataFormatException {
        SerializableRecord[] tmp = BitStreamDecoder.readObjectArray();
        // A null array from the decoder leaves depositBalances unchanged; each element is cast, so
        // a record of another type fails here.
        if (tmp != null) {
            depositBalances = new DepositBalanceDto[tmp.length];
            for (int i = 0; i < tmp.length; i++) {
                depositBalances[i] = (DepositBalanceDto) tmp[i];
            }
        }
    }

    @Override
    public byte getTypeId() {
        return 18;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("DepositBalancesDto{depositBalances=").append(depositBalances == null ? null : MaskUtils.arrayToString(depositBalances)).append('}').toString();
    }
}
