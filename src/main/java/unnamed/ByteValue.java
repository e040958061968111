/*
 * Wraps one byte with the alphabetic currency code that CurrencyCodes gives for it. toString shows
 * the code, while equals and hashCode use only the byte, so two instances with the same byte are
 * equal and hash alike whatever their text.
 */
package unnamed;

public class ByteValue {
	private String text;

	private Byte value;

	public ByteValue(byte b) {
		this.text = CurrencyCodes.getAlphaCode(b);
		this.value = new Byte(b);
	}

	public Byte getValue() {
		return this.value;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this != o) {
			if (o != null && this.getClass() == o.getClass()) {
				ByteValue other = (ByteValue) o;
				if (this.value != null) {
					result = this.value.equals(other.value);
				} else {
					result = other.value == null;
				}
			} else {
				result = false;
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		return this.value != null ? this.value.hashCode() : 0;
	}

	@Override
	public String toString() {
		return this.text;
	}
}
