/*
 * Keeps periodic service requests as serialized records in the periodic record store. saveServices
 * replaces the whole store with a supplied list, createService builds and appends one request from
 * user choices, and deleteService finds a record by request id and removes it. Each read decodes
 * the records afresh, so nothing is cached between calls.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class PeriodicServicesDao {
    private static PeriodicServicesDao instance;
    private static final AppLogger log = AppDebug.fromString("PeriodicServicesDaoImpl");


    private PeriodicServicesDao() {

    }


    /**
     * Appends a record and returns the same request; the new record id is only logged, not kept.
     */
    private PeriodicRequestDto addService(PeriodicRequestDto serviceDto) {
        int i = RecordStoreUtil.addRecord(RecordStoreUtil.getPeriodicDb(), serializeService(serviceDto));
        log.debug("add(serviceDto) ....  rs id: " + i);
        return serviceDto;
     }

    public static PeriodicServicesDao getInstance() {
        if (instance == null) {
            instance = new PeriodicServicesDao();
        }
        return instance;
    }

    /**
     * Deletes records one by one; a failure stops the loop and leaves the remaining records in
     * place.
     */
    private void clearServices() {
        try {
            RecordStoreQuery rs = RecordStoreUtil.getPeriodicDb();
            RecordEnumerator r2 = rs.enumerateRecords(null, null, true);
            int id;

            while (r2.hasNextRecord()) {
                id = r2.nextRecordId();
                RecordStoreUtil.deleteRecord(RecordStoreUtil.getPeriodicDb(), id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] serializeService(PeriodicRequestDto periodicRequestObj) {
        byte[] byteService = new byte[0];
        try {
            byteService = Serializer.serialize(periodicRequestObj);
            log.debug("getBytesService.length = " + byteService.length);
        } catch (IOException e) {
            log.warn("exception happened in serialize PeriodicRequestDto");
        }
        return byteService;
    }

    /**
     * Returns requests in enumeration order. A record that fails to decode is added as null, and a
     * store error returns the requests read so far.
     */
    public Vector getServices() {
        log.debug("........ getServices from record-store");
        Vector services = new Vector();
        try {
            RecordStoreQuery rs = RecordStoreUtil.getPeriodicDb();
            RecordEnumerator r2 = rs.enumerateRecords(null, null, true);
            int id;
            byte[] f2;
            PeriodicRequestDto serviceObject;
            while (r2.hasNextRecord()) {
                id = r2.nextRecordId();

                f2 = rs.getRecord(id);
                log.debug("getService........ id: " + id);
                serviceObject = deserializeService(f2);
                services.addElement(serviceObject);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return services;
    }

    /**
     * Returns null if decoding fails; the error is logged without its stack trace.
     */
    public PeriodicRequestDto deserializeService(byte[] source) {
        PeriodicRequestDto serviceObject = null;
        try {
            new DataInputStream(new ByteArrayInputStream(source));
            serviceObject = (PeriodicRequestDto)BitStreamDecoder.decodeAs(source,SerialRegistry.class);
        } catch (Exception e) {
            log.error("Exception in read serviceDto object from bytes");
        }
        return serviceObject;
    }

    /**
     * Clears the store first, then writes the list last element first. The request array must not
     * be null.
     */
    public void saveServices(PeriodicRequestsDto serviceInfo) {
        clearServices();
            PeriodicRequestDto[] serviceDots = serviceInfo.getPeriodicRequests();
            log.debug("serviceDots.length = " + serviceDots.length);
            for (int i = serviceDots.length - 1; i >= 0; i--) {
                addService(serviceDots[i]);
            }
        }

    /**
     * requestId must parse as a long or NumberFormatException propagates, and durationType must
     * not be null. Type 0 maps to BALANCE_SERVICE and any other byte to BILL_SERVICE; durationType
     * '1' gives DAILY, '7' gives WEEKLY and any other value, such as '30', gives MONTHLY.
     */
    public void createService(String requestDeposit, String durationType, byte requestType, String requestId) {
        PeriodicRequestDto singlePeriodicRequest = new PeriodicRequestDto();

        singlePeriodicRequest.setDepositNumber(DepositNumber.of(requestDeposit));
        singlePeriodicRequest.setId(new Long(Long.parseLong(requestId)));
        if (requestType == 0) {
            singlePeriodicRequest.setRequestType("BALANCE_SERVICE");
        } else {
            singlePeriodicRequest.setRequestType("BILL_SERVICE");
        }
        // set duration type
        if (durationType.equals("1")) {
            singlePeriodicRequest.setDurationType("DAILY");
        } else if (durationType.equals("7")) {
            singlePeriodicRequest.setDurationType("WEEKLY");
        } else {
            singlePeriodicRequest.setDurationType("MONTHLY");
        }
        addService(singlePeriodicRequest);
    }


    /**
     * Removes only the first record whose request id equals the given one, comparing ids as long
     * values; errors are printed and swallowed.
     */
    public void deleteService(PeriodicRequestDto serviceDto) {
        try {
            RecordStoreQuery rs = RecordStoreUtil.getPeriodicDb();
            RecordEnumerator r = rs.enumerateRecords(null, null, true);
            int id;
            byte[] f;
            PeriodicRequestDto service;
            while (r.hasNextRecord()) {
                id = r.nextRecordId();
                f = rs.getRecord(id);

                service = deserializeService(f);
                if (service.getId().longValue() == serviceDto.getId().longValue()) {
                    RecordStoreUtil.deleteRecord(RecordStoreUtil.getPeriodicDb(), id);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
