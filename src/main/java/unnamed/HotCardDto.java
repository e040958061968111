/*
 * Serialises a card number with its request and user ids, and read uses the same order as write.
 * Type id 24 marks this record, and toString masks the card number.
 */
package unnamed;

public class HotCardDto extends SerializableRecord {
  private PanNumber cardNumber;
  private Long requestId;
  private Long userId;

	@Override
	public void write() {
		items.addElement(cardNumber);
		items.addElement(requestId);
		items.addElement(userId);
	}

	@Override
	public void read() {
		cardNumber = BitStreamDecoder.readMoney();
		requestId = BitStreamDecoder.readLong();
		userId = BitStreamDecoder.readLong();
	}

	@Override
	public byte getTypeId() {
		return 24;
	}

	@Override
	public String toString() {
		return "HotCardDto{\n" +
				", cardNumber=" + MaskUtils.maskCardNumber(cardNumber) + '\n' +
				", requestId=" + requestId + '\n' +
				", userId=" + userId +
				'}';
	}
}
