package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * Singleton that saves, reads and removes currency rate records in the currency record store
 * (RecordStoreUtil.getCurrencyDb()).
 * Each CurrencyRateRecord keeps its record store id as index, which is used to remove it.
 */
public class CurrencyRateStore  {

	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static CurrencyRateStore instance;
	private final static AppLogger log = AppDebug.fromString("CurrencyRateDaoImpl");
	
	private CurrencyRateStore() {
		
	}

	/**
	 * Returns an empty array when serialization fails, and addRate then stores that empty record.
	 */
	private byte[] serialize(CurrencyRateRecord rate) {

		byte[] bytes = new byte[0];
		try {
			bytes = Serializer.serialize(rate);
			log.debug("getBytesCurrencyRate.length = " + bytes.length);
		} catch (IOException e) {
			log.warn("exception happened in serialize deposit");
		}
		return bytes;
	}

	public static CurrencyRateStore getInstance() {

		if (instance == null)
			instance = new CurrencyRateStore();
		return instance;
	}
	
	/**
	 * Each record's store id is set as its index so that remove can delete it later. Any exception
	 * stops the scan and returns the records read so far.
	 */
	public Vector getCurrencies() {
		log.debug("........ getCurrencies from record-store");

		Vector retval = new Vector ();
		CurrencyRateRecord rate ;
		RecordEnumerator myRecordEnumerator = null;
		RecordStoreQuery rs;

		try {
			rs = RecordStoreUtil.getCurrencyDb();

			myRecordEnumerator = rs.enumerateRecords(null,null, true);

			while (myRecordEnumerator.hasNextRecord()) {

				int id = myRecordEnumerator.nextRecordId();
				byte[] b = rs.getRecord(id);
				log.debug("getCurrencies........ id: "+id );
				rate = deserialize (b);
				rate.setIndex(id);
				retval.addElement (rate);
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return retval;
	}
	
	/**
	 * Every rate is stored with the same date. Returns the last saved record, or null when the
	 * array is empty.
	 */
	public CurrencyRateRecord saveAll( CurrencyRatesDto ratesDto){
		
		CurrencyRateRecord transferRecord = null;
		CurrencyRateDto currencies[] = ratesDto.getCurrencyRates();
		log.debug("currencies.length = "+currencies.length);
		for (int i=0;i<currencies.length;i++){
			transferRecord = addRate (currencies[i], ratesDto.getDate());
		}
		return transferRecord;
	}
	
	/**
	 * Reads the whole store on every call and returns the first match found scanning from the end.
	 */
	public CurrencyRateRecord findByCode (String code){
		Vector allTransfers = getCurrencies();
		CurrencyRateRecord transfer = null;
		for (int i=allTransfers.size()-1;i>=0;--i){
			transfer = (CurrencyRateRecord)allTransfers.elementAt(i);
			if (CurrencyCodes.getAlphaCode(transfer.getRateDto().getCurrencyCode()).equals(code)){
				return (CurrencyRateRecord)allTransfers.elementAt(i);
			}
		}
		return null;
	}
		
	/**
	 * Saves a new currency rate into the record store, replacing a stored rate of the same currency.
	 * 
	 * @param dto the currency rate to store
	 * @param date the date of the last rate refresh
	 */
	public CurrencyRateRecord addRate (CurrencyRateDto dto, Date date) {
		// A stored rate with the same alphabetic code is removed first, so this path keeps at most
		// one record per currency.
		CurrencyRateRecord previous = 
			findByCode(CurrencyCodes.getAlphaCode(dto.getCurrencyCode().byteValue()));

		if (previous != null){
			remove(previous);
		}
		
		CurrencyRateRecord newRate = new CurrencyRateRecord();
		newRate.setRateDto(dto);
		newRate.setRateDate(date);
		// The new store id becomes the index that remove uses later.
		int id = RecordStoreUtil.addRecord(RecordStoreUtil.getCurrencyDb(), serialize(newRate));
		newRate.setIndex(id);
		log.debug("add ....  rs id: "+id );

		return newRate;
	}

	/**
	 * Returns null when decoding fails.
	 */
	public CurrencyRateRecord deserialize(byte[] bytesDeposit) {
        CurrencyRateRecord deposit;
		try{
			deposit = (CurrencyRateRecord) BitStreamDecoder.decodeAs(bytesDeposit, SerialRegistry.class);
		} catch (Exception e) {
			log.error("Exception in read currencyRate object from bytes");
            deposit = null;
		}
        return deposit;
	}
	
	/**
	 * Removes a currency rate from the record store.
	 * 
	 * @param rate the record whose index is removed from the record store
	 */
	public void remove(CurrencyRateRecord rate) {
		RecordStoreUtil.deleteRecord(RecordStoreUtil.getCurrencyDb(), rate.getIndex());
	}
	
	/**
	 * Deletes all currency rate records from the record store.
	 */
	public void deleteAll() {
		// Stops at the first RecordStoreException and logs it. Records deleted before the error
		// stay deleted.
		try{
			RecordStoreQuery rs = RecordStoreUtil.getCurrencyDb();
			RecordEnumerator myRecordEnumerator  = rs.enumerateRecords(null, null, true);
			while (myRecordEnumerator.hasNextRecord()) {
				int id = myRecordEnumerator.nextRecordId();
				RecordStoreUtil.deleteRecord(rs, id);
			}
			
		} catch(RecordStoreException e) {
			log.error("Can not delete all currencies from recordStore. "+e.getClass().getName()+".message = '"+e.getMessage()+"'");
		}
	}
}
