/*
 * Wraps a number whose decimal string is 5 to 18 characters long and precomputes its display form.
 * Up to 14 characters are shown as plain digits. Longer numbers are split into four dot-separated
 * groups, with leading zeros stripped inside the last three. Instances come from of, which returns
 * null for a null number, and equality compares kind, formatted text and number.
 */
package unnamed;

public class DepositNumber2 {
    private final byte shortKind = 1;
    private final byte longKind = 2;
    private byte kind = 0;
    private Long number = null;
    private String formatted = null;

    private DepositNumber2(Long number) {
        if (number == null) {
            this.number = null;
            this.formatted = null;
        } else {
            int length = number.toString().length();

            // Length is that of the decimal string, so 1234 and any 19-digit value are rejected
            // with a RuntimeException.
            if (length > 18 || length < 5) {
                throw new RuntimeException("Deposit number not correct.");
            }

            // Given the range check above, this picks the long, grouped form for 15 to 18
            // characters.
            if (number.toString().length() < 19 && number.toString().length() > 14) {
                kind = longKind;
            } else {
                kind = shortKind;
            }

            this.number = number;
            if (kind == shortKind) {
                this.formatted = number.toString();
            } else {
                this.formatted = groupDigits(getNumber());
            }
        }
    }

    private String stripLeadingZeros(String s) {
        String str = s;
        int len = str.length();

        int i = 0;
        // Stops one character short of the end so an all-zero group keeps a single digit: "007"
        // becomes "7" and "000" becomes "0".
        while ((i < len - 1) && (str.charAt(0) == '0')) {
            str = str.substring(1);
            i++;
        }
        return str;
    }

    public static DepositNumber2 of(Long number) {
        return number == null ? null : new DepositNumber2(number);
    }

    private String groupDigits(Long number) {

        String numberStr = number.toString();
        int strLen = numberStr.length();

        String[] groups = new String[4];

        // Groups are cut from the right as 3, 8 and 3 digits, and the 1 to 4 remaining leading
        // digits come first: 123456789012345 gives 1.234.56789012.345, and 100000000000001 gives
        // 1.0.0.1.
        groups[3] = numberStr.substring(strLen - 3, strLen);
        groups[3] = stripLeadingZeros(groups[3]);

        groups[2] = numberStr.substring(strLen - 11, strLen - 3);
        groups[2] = stripLeadingZeros(groups[2]);

        groups[1] = numberStr.substring(strLen - 14, strLen - 11);
        groups[1] = stripLeadingZeros(groups[1]);

        groups[0] = numberStr.substring(0, strLen - 14);

        int groupsLen = groups.length;
        String result = "";
        for (int i = 0; i < groupsLen; i++) {
            result = result.concat(groups[i]);
            if (i + 1 == groupsLen) break;   // do not add . after last digit group
            result = result.concat(".");
        }
        return result;
    }

    public String getFormatted() {
        return (formatted == null) ? null : formatted;
    }

    public String getValue() {
        return getFormatted();
    }

    public Long getNumber() {
        return (number == null) ? null : number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DepositNumber2 that = (DepositNumber2) o;

        if (kind != that.kind) return false;
        if (formatted != null ? !formatted.equals(that.formatted) : that.formatted != null) return false;
        return !(number != null ? !number.equals(that.number) : that.number != null);
    }

    @Override
    public String toString() {
        return getFormatted();
    }
}
