/*
 * Wraps a TopupInfoDto as a serializable record with type id 124. write queues only the payload,
 * and read restores only the payload through BitStreamDecoder, so version is neither written nor
 * read.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class PayloadDto extends SerializableRecord {
	private int version;
	private TopupInfoDto payload;

	public PayloadDto() {
		super();
	}

	public PayloadDto(TopupInfoDto payload) {
		super();
		this.payload = payload;
	}

	/**
	 * @return the payload
	 */
	public TopupInfoDto getPayload() {
		return this.payload;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(getClass() == obj.getClass())) {
			return false;
		}

		PayloadDto other = (PayloadDto) obj;
		// equals compares version and payload, while hashCode uses only the payload, so equal
		// objects still share a hash.
		if (version != other.version) {
			return false;
		}

		return payload != null ? payload.equals(other.getPayload()) : other.payload == null;
	}

	public void write() {
		items.addElement(payload);
	}

	public int hashCode() {
		return payload!=null ? payload.hashCode() : 0;
	}

	public void read() throws UTFDataFormatException {
		payload = (TopupInfoDto)BitStreamDecoder.readObject();
	}

	public byte getTypeId() {
		return 124;
	}
}
