package unnamed;

/**
 * Identifier built as "IR" + first padded to 15 digits + second padded to 9. For example,
 * first=123 and second=45 give "IR000000000000123000000045" (26 characters).
 */
public class CompositeId {

    /**
     * The prefix used before the whole thing.
     */
    public static final String PREFIX = "IR";

    /**
     * Fixed number of digits for the first field.
     */
    public static final int FIRST_FIELD_DIGITS = 15;

    /**
     * Fixed number of digits for the second field.
     */
    public static final int SECOND_FIELD_DIGITS = 9;

    private Long first;
    private Integer second;
    private String compositeValue;

    /**
     * Builds the composite value from the prefix and both fields, each left padded
     * with zeros to its fixed number of digits. If either field is null, all values stay null.
     *
     * @param first  the first element, padded to 15 digits.
     * @param second the second element, padded to 9 digits.
     */
    private CompositeId(final Long first, final Integer second) {
        if (first == null || second == null) {
            this.first = null;
            this.second = null;
            this.compositeValue = null;
        } else {
            this.first = (first);
            this.second = (second);
            String firstField = padLeft(this.first.toString(), FIRST_FIELD_DIGITS);
            String secondField = padLeft(this.second.toString(), SECOND_FIELD_DIGITS);
            this.compositeValue = PREFIX.concat(firstField).concat(secondField);
        }
    }

    /**
     * Returns null only when both values are null. When exactly one is null, the constructor
     * yields an instance whose fields are all null.
     */
    public static CompositeId of(Long first, Integer second) {
        if (first == null && second == null) {
            return null;
        } else {
            return new CompositeId(first, second);
        }
    }

    /**
     * Strings already longer than len are returned unchanged, not cut, so oversized values make
     * the composite value longer than 26 characters.
     */
    private String padLeft(String s, int len) {
        if (s.length() == len) {
            return s;
        }

        final int sLen = s.length();
        for (int i = sLen; i < len; i++) {
            s = "0".concat(s);
        }
        return s;
    }

    public String getCompositeValue() {
        return compositeValue;
    }

    public String getValue() {
        return getCompositeValue();
    }

    public Long getFirst() {
        return first;
    }

    public Integer getSecond() {
        return second;
    }

    // Overrides for whole id.

    @Override
    public boolean equals(final Object object) {
        // Equality depends only on compositeValue, so any two instances built with a null part are
        // equal.
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        CompositeId that = (CompositeId) object;
        return (compositeValue != null ? compositeValue.equals(that.compositeValue) : that.compositeValue == null);
    }

    @Override
    public int hashCode() {
        return compositeValue != null ? compositeValue.hashCode() : 0;
    }



    @Override
    public String toString() {
        return getCompositeValue();
    }
}
