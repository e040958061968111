/*
 * A process-wide singleton that caches the payment services list kept in a record store.
 * getServices loads the cache lazily from the first stored record and returns its service array,
 * or null when nothing could be loaded. saveServices clears the store, writes a single new record
 * and replaces the cache. Later reads then take the cache without touching the store.
 */
package unnamed;

public class PaymentServiceDao
{

    private static PaymentServiceDao instance = null;
    private PaymentServicesDto cached = null;

    private PaymentServiceDao()
    {
    }

    public static PaymentServiceDao getInstance()
    {
        if( instance == null )
            instance = new PaymentServiceDao();
        return instance;
    }

    /**
     * Returns null when deserialization throws, after logging the failure.
     */
    private PaymentServicesDto deserializeServices( byte[] serialized )
    {
        PaymentServicesDto retDto = null;
        try
        {
            retDto = (PaymentServicesDto)Serializer.deserialize( serialized );

        }
        catch( Exception e )
        {
            System.out.println( "EXCEPTION in getPaymentServicesDto -> e.getMessage = " + e.getMessage() );
            e.printStackTrace();
        }
        return retDto;
    }

    /**
     * Runs only while the cache is empty, and only the first enumerated record is used. If the
     * store is empty or reading fails, the cache stays null and the next call tries again.
     */
    private void loadServices()
    {
        if( cached == null )
        {
            try
            {
                RecordStoreQuery store = RecordStoreUtil.getSmsPaymentServicesDb();

                RecordEnumerator enm = (RecordEnumerator)store.enumerateRecords( null, null, true );
                if( enm.hasNextRecord() )
                {
                    byte[] serialized = store.getRecord( enm.nextRecordId() );
                    cached = deserializeServices( serialized );
                }
            }
            catch( SimpleException e )
            {
                System.out.println( "RecordStoreNotOpenException in PaymentServiceDaoImpl .....!!!!!!!!!!!!!!! " );
                e.printStackTrace();
            }
            catch( ProtocolException e )
            {
                System.out.println( "InvalidRecordIDException in PaymentServiceDaoImpl .....!!!!!!!!!!!!!!! " );
                e.printStackTrace();
            }
            catch( RecordStoreException e )
            {
                System.out.println( "RecordStoreException in PaymentServiceDaoImpl .....!!!!!!!!!!!!!!! " );
                e.printStackTrace();
            }
        }
    }

    private void clearStore()
    {
        try
        {
            RecordEnumerator enm = (RecordEnumerator)RecordStoreUtil.getSmsPaymentServicesDb().
                    enumerateRecords( null, null, true );
            while( enm.hasNextRecord() )
            {
                RecordStoreUtil.deleteRecord( RecordStoreUtil.getSmsPaymentServicesDb(), enm.nextRecordId() );
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the caller's serialized bytes as given and caches the object it passes in. The two
     * are expected to describe the same services, since later reads use the cache.
     */
    public void saveServices( PaymentServicesDto services, byte[] serialized )
    {
        clearStore();
        RecordStoreUtil.addRecord( RecordStoreUtil.getSmsPaymentServicesDb(), serialized );
        cached = services;
    }

    public PaymentServiceDto[] getServices()
    {
        loadServices();
        return cached != null ? cached.getServices() : null;
    }
}
