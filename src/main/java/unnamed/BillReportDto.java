/*
 * Holds one bill record and moves it to and from the serialized form shared by SerializableRecord
 * subclasses. write queues the fields on the inherited items vector in a fixed order, and read
 * takes them back from BitStreamDecoder in that same order, so the two lists must change together.
 * Only getters are offered, and title and subCompanyCode have none, so those two are reached only
 * through read and toString.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class BillReportDto extends SerializableRecord {

	private String title;
	private String subCompanyCode;
	private String referenceNumber;
	private MonetaryAmount amount;
	private String type;
	private Date payDate;
	private Byte currency;
	private Boolean paid;
	
	public BillReportDto(){}
	
	public String getReferenceNumber() {
		return referenceNumber;
	}

	public MonetaryAmount getAmount() {
		return amount;
	}

	public String getType() {
		return type;
	}

	public Date getPayDate() {
		return payDate;
	}

	public Boolean getPaid() {
		return paid;
	}

	public Byte getCurrency() {
		return currency;
	}
	

		public byte getTypeId() {
			// Constant tag this record class gives the serialization layer; IndexedKeyDto returns
			// 109 through the same method.
			return 73;
		}
		
		public void write() {
			items.addElement(paid);
			items.addElement(title);
			items.addElement(subCompanyCode);
			items.addElement(referenceNumber);
			items.addElement(amount);
			items.addElement(type);
			items.addElement(payDate);
			items.addElement(currency);
		}

		public void read() throws UTFDataFormatException {
			
			// The read order mirrors write exactly: paid, then title, subCompanyCode,
			// referenceNumber, amount, type, payDate and currency. Moving one line here without
			// moving its partner in write misreads every field after it.
			paid = BitStreamDecoder.readOptionalBoolean();
			title = BitStreamDecoder.readString();
			subCompanyCode = BitStreamDecoder.readString();
			referenceNumber = BitStreamDecoder.readString();
			amount = BitStreamDecoder.readTuple();
			type = BitStreamDecoder.readString();
			payDate = BitStreamDecoder.readDate();
			currency = BitStreamDecoder.readByte();
		}
		
		public String toString() {
			// Each field goes on its own tab-indented line inside quotes, and a null field prints
			// as null.
			return "\nBillReportDto{\n" +
					"\ttitle='" + title + '\'' +	
					"\n\tsubCompanyCode='" + subCompanyCode + '\'' +
					"\n\treferenceNumber='" + referenceNumber + '\'' +
					"\n\tamount='" + amount + '\'' +
					"\n\ttype='" + type + '\'' +
					"\n\tpayDate='" + payDate + '\'' +
					"\n\tcurrency='" + currency + '\'' +
					"\n\tpaid='" + paid + '\'' ;
		}

}
