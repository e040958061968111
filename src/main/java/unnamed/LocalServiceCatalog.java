/*
 * Lazily created single instance that caches the payment services list and keeps its serialized
 * bytes in the payment-services record store. getServices fills the cache from the first stored
 * record when it is empty; save clears the stored records, adds the new bytes and sets the cache
 * directly, so the bytes and the object passed to save must describe the same services.
 */
package unnamed;

public class LocalServiceCatalog {

    private LocalServiceCatalog() {
    }
    
    private static LocalServiceCatalog me;
    
    public static LocalServiceCatalog getInstance() {
    	if (me == null) {
    		me = new LocalServiceCatalog();
    	}
    	return me;
    }

    private PaymentServicesDto services = null;

    /**
     * Returns null when deserialization fails; the exception is only printed, not rethrown.
     */
    private PaymentServicesDto parseServices(final byte[] serializedServices) {
        PaymentServicesDto result = null;
        try {
            result = (PaymentServicesDto) Serializer.deserialize(serializedServices);
        } catch (Exception e) {
            System.out.println("EXCEPTION in getPaymentServicesDto -> e.getMessage = "
                    + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
    
    private void loadFromStore() {
    	// Loads only while the cache is empty, so a null result from a missing record or a failed
    	// parse makes the next call read the store again.
    	if (services == null) {
            try {
                final RecordStoreQuery db = RecordStoreUtil.getPaymentServicesDb();
                final RecordEnumerator recordEnum = db.enumerateRecords(null, null, true);
                // Only the first record the enumerator yields is read; save writes a single record
                // after clearing.
                if (recordEnum.hasNextRecord()) {
                    byte[] serializedServices = db.getRecord(recordEnum.nextRecordId());
                    services = parseServices(serializedServices);
                }
            } catch (SimpleException ex) {
                System.out.println("RecordStoreNotOpenException in PaymentServiceDaoImpl .....!!!!!!!!!!!!!!! ");
                ex.printStackTrace();
            } catch (ProtocolException ex) {
                System.out.println("InvalidRecordIDException in PaymentServiceDaoImpl .....!!!!!!!!!!!!!!! ");
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                System.out.println("RecordStoreException in PaymentServiceDaoImpl .....!!!!!!!!!!!!!!! ");
                ex.printStackTrace();
            }
        }
    }
    
    private void clearRecords() {
        try {
            final RecordEnumerator recordEnum = RecordStoreUtil.getPaymentServicesDb().enumerateRecords(null, null, true);
            while (recordEnum.hasNextRecord()) {
                RecordStoreUtil.deleteRecord(RecordStoreUtil
                        .getPaymentServicesDb(), recordEnum.nextRecordId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void save(final PaymentServicesDto paymentServices, final byte[] receivedServices) {
        // Old records are deleted before the new bytes are added, since loadFromStore reads only
        // the first record.
        clearRecords();
        RecordStoreUtil.addRecord(RecordStoreUtil.getPaymentServicesDb(), receivedServices);
        services = paymentServices;
    }
    
    /**
     * Returns null when nothing is cached and nothing could be loaded from the store.
     */
    public PaymentServiceDto[] getServices() {
    	loadFromStore();
    	if(services != null) {
    		return services.getServices();
    	}
    	return null;
    }
}
