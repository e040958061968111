package unnamed;

/**
 * The formatted text is the amount, a dot and the scale digits. Equality uses only the formatted
 * text and the currency.
 */
public class MonetaryAmount {
    private Long amount;
    private Byte scale;
    private String formatted;
    private ByteValue currency;

    /**
     * Builds the formatted value as amount, a dot and the first two digits of the scale;
     * a scale of -1 leaves the amount without a fraction.
     *
     * @throws NumberFormatException if the amount has more than 19 characters
     */
    private MonetaryAmount(Long amount, Byte scale, Byte currencyCode) {
        this.amount = amount;
        this.scale = scale;

        // amount and scale must both be non-null here, since of() passes partial nulls through.
        String amountStr = amount.toString();
        String scaleStr = scale.toString();

        // A long prints as at most 20 characters, so only negative values with 19 digits are
        // rejected, for example -1000000000000000000.
        if (amountStr.length() > 19) {
            throw new NumberFormatException("Amount is to large.");
        }

        // Scale text is cut to two characters, so scale 125 gives "12". Amount 1500 with scale 5
        // formats as "1500.5".
        if (scaleStr.length() > 2) {
            scaleStr = scaleStr.substring(0, 2);
        }

        // Scale -1 gives the amount alone, for example "1500".
        if (scale == (byte) -1) {
            this.formatted = amountStr;
        } else {
            this.formatted = amountStr.concat(".").concat(scaleStr);
        }

        this.currency = new ByteValue(currencyCode);
    }

    /**
     * Returns null when amount, scale and currencyCode are all null, otherwise a new instance.
     */
    public static MonetaryAmount of(Long amount, Byte scale, Byte currencyCode) {
        if (amount == null && scale == null && currencyCode == null) {
            return null;
        } else {
            return new MonetaryAmount(amount, scale, currencyCode);
        }
    }

    public Long getAmount() {
        return amount;
    }

    public Byte getScale() {
        return scale;
    }

    public String getFormatted() {
        return formatted;
    }

    /**
     * The formatted text under the name most callers read it by.
     */
    public String getValue() {
        return formatted;
    }

    public ByteValue getCurrency() {
        return currency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MonetaryAmount that = (MonetaryAmount) o;

        return !(formatted != null ? !formatted.equals(that.formatted) : that.formatted != null)
                && !(currency != null ? !currency.equals(that.currency) : that.currency != null);

    }

    @Override
    public int hashCode() {
        int result = formatted != null ? formatted.hashCode() : 0;
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // formatted is masked by MaskUtils, then a space and the currency are appended.
        return MaskUtils.maskAllButLastTwo(formatted).concat(" ").concat(currency.toString());
    }
}
