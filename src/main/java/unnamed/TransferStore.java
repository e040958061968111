package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * encapsulates an RMS record store
 *
 */
public class TransferStore {

	private static TransferStore instance;
	private static final AppLogger log = AppDebug.fromString("TransferDaoImpl");
	/**
	 * Singleton
	 *
	 */
	private TransferStore() {		
	}

	/**
	 * serializes
	 * @param transfer
	 * @return the serialized bytes, empty if serialization failed
	 */
	private byte[] toBytes(Recipient transfer) {

		log.debug("getBytesTransfer \ntransfer = "+(int) transfer.getType()+transfer.getRefNum());
		// Stays empty when serialization throws, and that empty array is what callers store.
		byte [] bytes = new byte[0];
		try {
			bytes = Serializer.serialize(transfer);

		} catch (IOException e) {
			e.printStackTrace();
		}

		log.debug("bytes.length = "+bytes.length);
		return bytes;
	}

	/**
	 * de-serializes to a recipient
	 * @param bytes
	 * @return the transfer, or null if it could not be read
	 */
	private Recipient parseTransfer(byte[] bytes)
	{
		Recipient transfer = null;
		try 
		{
			transfer = (Recipient) BitStreamDecoder.decodeAs(bytes, SerialRegistry.class);
		}
		catch (Exception e)
		{
			log.error("Exception in read transfer object from bytes");
		}
		log.debug("get transfer = "+transfer);
		return transfer;
	}

	public static TransferStore getInstance()
	{
		if (instance == null) instance = new TransferStore();
		return instance;
	}

	public String saveReceipt(Recipient transfer)
	{
		int recordId = RecordStoreUtil.addRecord(RecordStoreUtil.getTransferDb(), toBytes(transfer));
		// Stores the new record id on the transfer so later updates and deletes target this
		// record.
		transfer.setRecordId(recordId);		
		StringBuffer successMsg = new StringBuffer();		
		successMsg.append(Messages.getMessage("messages.ReceiveTransfer"));
		successMsg.append("\n");
		successMsg.append(Messages.getMessage("labels.RefNum"));
		successMsg.append("\n");
		successMsg.append(transfer.getRefNum());
		return successMsg.toString();
	}

	/**
	 * Gets a list of the transfer objects
	 * @return the transfers, newest record first
	 */
	public Vector loadTransfers()
	{
		log.debug("........ getTransfers from record-store");
		Vector transfers = new Vector();
		try
		{
			RecordStoreQuery transDb = RecordStoreUtil.getTransferDb();
			// Null filter and comparator enumerate every record, in whatever order the enumerator
			// yields.
			RecordEnumerator re = transDb.enumerateRecords(null, null, true);
			int id;
			while (re.hasNextRecord())
			{
				id = re.nextRecordId();
				byte[] bytes = transDb.getRecord(id);
				log.debug("getTransfers........ id: " + id);
				Recipient transfer = this.parseTransfer(bytes);
				if (transfer == null) continue;
				transfer.setRecordId(id);
				// Inserting at index 0 reverses the enumeration order, so the last record
				// enumerated comes first in the result.
				transfers.insertElementAt(transfer, 0);
			}
		}
		catch(Exception e)
		{
			// Any exception ends the scan; transfers read before it are still returned.
			e.printStackTrace();
		}
		return transfers;
	}

	/**
	 * Update transfer objects
	 * @param transfer
	 */
	public void updateTransfer(Recipient transfer)
	{
		// The id returned by the update is written back, so later calls use it.
		transfer.setRecordId(RecordStoreUtil.updateRecord(RecordStoreUtil.getTransferDb(), transfer.getRecordId(), toBytes(transfer)));			
	}

	/**
	 * deletes a transfer
	 * @param transfer
	 */
	public void deleteTransfer(Recipient transfer)
	{
		RecordStoreUtil.deleteRecord(RecordStoreUtil.getTransferDb(), transfer.getRecordId());
	}	
}
