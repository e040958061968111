/*
 * Keeps the payment-services history as a single stored record plus a static in-memory copy.
 * getPaymentServices loads the first record in the store into the copy when the copy is empty,
 * then returns its parameter array, or null when nothing is stored or decoding failed. save
 * replaces every stored record with the given bytes and sets the copy to the given object
 * directly.
 */
package unnamed;

public class PaymentServiceHistoryDao {

    private static PaymentServiceHistoryDao instance;
    /**
     * Static, so every instance shares it; it stays null after a failed read, and the next call
     * reads the store again.
     */
    private static PaymentParametersDto2 cachedDto = null;

    private PaymentServiceHistoryDao() {}

    public static PaymentServiceHistoryDao getInstance() {
        if (instance == null) {
            instance = new PaymentServiceHistoryDao();
        }
        return instance;
    }

    private PaymentParametersDto2 deserialize(byte[] bytes) {
        PaymentParametersDto2 dto = null;
        try {
            // Any decoding failure, including a wrong class in the cast, is printed and becomes a
            // null result.
            dto = (PaymentParametersDto2) Serializer.deserialize(bytes);
        } catch (Exception e) {
            System.out.println("EXCEPTION in getPaymentServicesDto -> e.getMessage = " + e.getMessage());
            e.printStackTrace();
        }
        return dto;
    }

    private void loadFromStore() {
        if(cachedDto == null) {
            try {
                RecordStoreQuery storeQuery = RecordStoreUtil.getPaymentServicesHistoryDb();
                RecordEnumerator enumerator = storeQuery.enumerateRecords(null, null, true);
                // Only the first record the enumerator yields is read.
                if(enumerator.hasNextRecord()) {
                    cachedDto = deserialize(storeQuery.getRecord(enumerator.nextRecordId()));
                }
            } catch (SimpleException e) {
                System.out.println("RecordStoreNotOpenException in PaymentServiceHistoryDaoImpl .....!!!!!!!!!!!!!!! ");
                e.printStackTrace();
            } catch (ProtocolException e) {
                System.out.println("InvalidRecordIDException in PaymentServiceHistoryDaoImpl .....!!!!!!!!!!!!!!! ");
                e.printStackTrace();
            } catch (RecordStoreException e) {
                System.out.println("RecordStoreException in PaymentServiceHistoryDaoImpl .....!!!!!!!!!!!!!!! ");
                e.printStackTrace();
            }
        }
    }

    private void clearStore() {
        try {
            RecordEnumerator enumerator = RecordStoreUtil.getPaymentServicesHistoryDb().enumerateRecords(null, null, true);
            while(enumerator.hasNextRecord()) {
                RecordStoreUtil.deleteRecord(RecordStoreUtil.getPaymentServicesHistoryDb(), enumerator.nextRecordId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cache holds dto while the store holds data, and nothing here checks that they match, so
     * data needs to encode dto for reads after a restart to agree.
     */
    public void save(PaymentParametersDto2 dto, byte[] data) {
        clearStore();
        RecordStoreUtil.addRecord(RecordStoreUtil.getPaymentServicesHistoryDb(), data);
        cachedDto = dto;
    }

    public PaymentParametersDto[] getPaymentServices() {
        loadFromStore();
        return cachedDto != null ? cachedDto.getPaymentParameters() : null;
    }
}
