/*
 * Wraps a card number held as a Long of 16 to 19 digits. The of factories return null for null
 * input and otherwise build the value, throwing a RuntimeException when the length is out of
 * range. getPan and getValue return the number as a string, getPanLong returns it as a Long, and
 * equality compares the stored numbers.
 */
package unnamed;

public class PanNumber {

    private Long pan; //16 to 19 digits

    //for case when we create from string
    private PanNumber(String panNumber) {
        if (panNumber == null) {
            this.pan = null;
        } else {
            // Length is checked on the raw string before parsing. Non-digit text then fails in
            // parseLong with a NumberFormatException, and leading zeros count toward the length
            // but are not kept in the Long.
            if (panNumber.length() > 19 || panNumber.length() < 16) {
                throw new RuntimeException("PAN length can not be less than 16 or bigger 19.");
            }
            this.pan = new Long(Long.parseLong(panNumber));
        }
    }

    //for case when we create from long
    private PanNumber(Long panNumber) {
        if (panNumber == null) {
            this.pan = null;
        } else {
            if (panNumber.toString().length() > 19 || panNumber.toString().length() < 16) {
                throw new RuntimeException("PAN length can not be less than 16 or bigger 19.");
            }
            this.pan = panNumber;
        }
    }
    /**
     * Null input gives a null result rather than an exception, so callers must check for null.
     */
    public static PanNumber of(Long panNumber) {
        return (panNumber == null) ? null : new PanNumber(panNumber);
    }

    public static PanNumber of(String panNumber) {
        return (panNumber == null) ? null : new PanNumber(panNumber);
    }

    public String getPan() {
        return (this.pan == null) ? null : pan.toString();
    }

    public String getValue() {
        return getPan();
    }

    public Long getPanLong() {
        return (this.pan == null) ? null : pan;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PanNumber panNumber = (PanNumber) o;

        // True when both numbers are null or when both hold equal values.
        return !(pan != null ? !pan.equals(panNumber.pan) : panNumber.pan != null);

    }

    @Override
    public String toString() {
        return getPan();
    }
}
