package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

/**
 * Dto that holds Deposit Interest.
 * Reader and writer of GroupDeposit information and its date.
 */
public class DepositWithGroupInterestDto extends SerializableRecord {
	protected GroupDepositDto interestGroup;
	/*record store id of this dto*/
	private int id;

	// date of the interest data
	private Date date = null;

	/**
	 * Record-store id; write() does not serialize it, so it is set after loading or saving.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * This method set GroupDeposit object
	 * @param group is a groupDeposit object
	 *  in detail is code and Description 
	 */
	public void setInterestGroup(GroupDepositDto group) {
		this.interestGroup = group;
	}
	/**
	 * @param date date of the interest data
	 **/
	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}
	/**
	 * @return GroupDeposit that include code description and group
	 * of a Deposit
 	 */
	
	public GroupDepositDto getInterestGroup() {
		return interestGroup;
	}

	/**
	 * Equality uses only the group's code and description; id and date are ignored, and two
	 * entries without a group are equal. DepositInterestStore relies on this to replace rather
	 * than duplicate entries.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean res = true;
		DepositWithGroupInterestDto ob;

		if (this == obj) {
			res = true; 
		}else if (obj instanceof DepositWithGroupInterestDto) {
			ob = (DepositWithGroupInterestDto) obj;
			if (interestGroup != null) {
				if (ob.getInterestGroup() != null) {
					if (!(interestGroup.getLabel() != null ?
							interestGroup.getLabel().equals(ob.getInterestGroup().getLabel()) :
							ob.getInterestGroup().getLabel() == null)||
							!(interestGroup.getDescription() != null ?
								interestGroup.getDescription().equals(ob.getInterestGroup().getDescription()) :
								ob.getInterestGroup().getDescription() == null)) {
						res = false;
					}
				} else {
					res = false;
				}
			} else if (ob.getInterestGroup() != null) {
				res = false;
			}
		}else {
			res = false;
		}
		return res;
	}

	@Override
	public void write() {
		try {
			// A null group is written as absent, so read finds the date in its own place.
			items.addElement(interestGroup);
			// A null date is written as the current time, so an entry read back always has a date.
			items.addElement(date != null ? date : new Date());
		} catch (Exception ex) {
			System.out.println("exception in DepositWithGroupInterestDto.write");
			ex.printStackTrace();
		}
	}

	@Override
	public int hashCode() {
		return interestGroup != null ? interestGroup.hashCode() : 0;
	}

	@Override
	public void read() throws UTFDataFormatException {
		interestGroup = new GroupDepositDto();
		interestGroup = (GroupDepositDto) BitStreamDecoder.readObject();
		date = BitStreamDecoder.readDate();
	}

	@Override
	public byte getTypeId() {
		return 119;
	}
}
