/*
 * Holds a deposit number as both text and a Long, and converts between them in two schemes. Plain
 * digit strings become a negative Long that carries a leading-zero count, and four-part
 * dash-separated strings become a positive Long with parts padded to fixed widths. When decoding,
 * the sign of the Long picks the scheme. The factory methods return null for null input, and
 * equals compares text, number and scheme together.
 */
package unnamed;

public class DepositNumber {
    private final byte typeOne = 1;
    private final byte typeTwo = 2;

    private byte numberType = 0; // 1 for plain digits, 2 for dash-separated
    private Long numeric;
    private String text;

    private DepositNumber(Long deposit) {

        if (null == deposit) {
            numeric = null;
            text = null;
        } else {
            // Positive values decode as the dash-separated form; zero and negative values decode
            // as plain digits.
            if (deposit > 0) {
                numberType = typeTwo;
            } else {
                numberType = typeOne;
            }
            numeric = deposit;
            if (numberType == typeOne) {
                text = decodeToText(getNumber());
            } else {
                text = decodeFormatted(getNumber());
            }
        }
    }

    private DepositNumber(String deposit) {
        if (null == deposit) {
            numeric = null;
            text = null;
        } else {
            // Only 5 to 22 characters are accepted, dashes included; anything outside that range
            // throws before the characters are checked.
            if (deposit.length() > 22 || deposit.length() < 5) {
                throw new RuntimeException("Deposit number not correct.");
            }

            // check input text characters
            numberType = typeOne;
            // A single dash switches the scheme to the dash-separated form, but the loop still
            // checks every character for validity.
            for (int i1 = 0; i1 < deposit.length(); i1++) {
                final char aChar = deposit.charAt(i1);
                if (!isValidChar(aChar)) {
                    throw new NumberFormatException("Input Deposit number contain unacceptable character.");
                }
                if (aChar == '-') {
                    numberType = typeTwo;
                }
            }

            if (numberType == typeOne) {
                numeric = encodeToLong(deposit);
            } else {
                numeric = encodeFormatted(deposit);
            }

            // The input is kept exactly as given, so getText returns it unchanged rather than a
            // re-decoded form.
            text = deposit;
        }
    }

    public static DepositNumber of(Long deposit) {
        return (deposit == null) ? null : new DepositNumber(deposit);
    }

    public static DepositNumber of(String deposit) {
        return (deposit == null) ? null : new DepositNumber(deposit);
    }

    /**
     * Prepends zeros until txt reaches len and returns a longer string untouched; "7" with len 3
     * gives "007".
     */
    private String padLeft(String txt, int len) {
        if (txt.length() != len) {
            for (int i = txt.length(); i < len; i++) {
                txt = "0" + txt;

            }
        }
        return txt;
    }

    private boolean isValidChar(final char aChar) {
        return aChar == '0' || aChar == '1' || aChar == '2' || aChar == '3' || aChar == '4'
                || aChar == '5' || aChar == '6' || aChar == '7' || aChar == '8' || aChar == '9' || aChar == '-';
    }

    // negative value made of the digits followed by a two-digit count of leading zeros
    private Long encodeToLong(String deposit) {

        // encode deposit number
        int counter = 0;
        for (int i1 = 0; i1 < deposit.length(); i1++) {
            final char aChar = deposit.charAt(i1);
            if (aChar != '0') {
                break;
            }
            counter++;
        }
        // A count below 10 is padded to two digits. For "0012345" the count is 2, giving
        // "-001234502", which parses to -1234502 because parseLong drops the leading zeros; the
        // suffix lets them be restored.
        String depositNumber = counter > 0 ? counter < 10 ? "0" + counter : String.valueOf(counter) : "00";
        depositNumber = "-" + deposit + depositNumber;
        return new Long(Long.parseLong(depositNumber));
    }

    private String decodeToText(Long deposit) {
        String depositNumber = String.valueOf(deposit.longValue());
        // The last two characters hold the zero count. Tracing -1234502: the count is "02", the
        // sign and suffix are cut to leave "12345", and two zeros are added back to give
        // "0012345".
        String numberOfZeros = depositNumber.substring(depositNumber.length() - 2, depositNumber.length());
        depositNumber = depositNumber.substring(1, depositNumber.length());
        depositNumber = depositNumber.substring(0, depositNumber.length() - 2);
        for (int i1 = 0; i1 < Integer.parseInt(numberOfZeros); i1++) {
            depositNumber = "0" + depositNumber;
        }
        return depositNumber;
    }


    // joins the four dash-separated parts, padding the last three to 3, 8 and 3 digits
    private Long encodeFormatted(String deposit) {
        String[] hierarchicalDeposit = new String[4];

        String temp = "";
        int tempArrayCounter = 0;
        // Splits on dashes, storing the current part at each dash and at the last character; a
        // fifth part throws.
        for (int i1 = 0; i1 < deposit.length(); i1++) {
            final char aChar = deposit.charAt(i1);
            if (aChar != '-') {
                temp = temp.concat(String.valueOf(aChar));
            }
            if (aChar == '-' || i1 == deposit.length() - 1) {
                if (tempArrayCounter == hierarchicalDeposit.length) {
                    throw new NumberFormatException("Deposit number not correct.");
                }
                hierarchicalDeposit[tempArrayCounter++] = temp;
                temp = "";
            }
        }
        // Fewer than four parts also throws, so exactly four parts are required.
        if (tempArrayCounter != hierarchicalDeposit.length) {
            throw new NumberFormatException("Deposit number not correct.");
        }
        // The first part keeps its own width, so "1-2-3-4" joins "1", "002", "00000003" and "004"
        // into 100200000003004.
        deposit = "".concat(hierarchicalDeposit[0]).concat(padLeft(hierarchicalDeposit[1], 3)).
                concat(padLeft(hierarchicalDeposit[2], 8)).concat(padLeft(hierarchicalDeposit[3], 3));
        return new Long(Long.parseLong(deposit));
    }

    private String decodeFormatted(Long deposit) {
        String number = deposit.toString();
        int size = number.length();
        String[] temp = new String[4];
        // Reverses encodeFormatted by slicing fixed widths from the right (3, then 8, then 3
        // digits), with whatever remains as the first part; 100200000003004 yields 1, 2, 3 and 4.
        temp[3] = number.substring(size - 3, size);
        temp[3] = stripLeadingZeros(temp[3]);

        temp[2] = number.substring(size - 11, size - 3);
        temp[2] = stripLeadingZeros(temp[2]);

        temp[1] = number.substring(size - 14, size - 11);
        temp[1] = stripLeadingZeros(temp[1]);

        temp[0] = number.substring(0, size - 14);

        String result = "";
        for (int i1 = 0; i1 < temp.length; i1++) {
            result = result.concat(temp[i1]);
            if (i1 + 1 == temp.length) {
                break;
            }
            result = result.concat("-");
        }
        return result;

    }

    private String stripLeadingZeros(final String textF) {
        String result = textF;
        final int length = textF.length();
        // The loop bound stops before charAt can run on an empty string, so an all-zero part such
        // as "000" becomes empty.
        for (int i1 = 0; i1 < length && result.charAt(0) == '0'; i1++) {
            result = result.substring(1);
        }
        return result;
    }

    public String getText() {
        return text == null ? null : text;
    }

    public String getValue() {
        return getText();
    }

    public Long getNumber() {
        return numeric == null ? null : numeric;
    }


    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when scheme, text and number all match, and null text or
        // numbers match only null.
        boolean result = true;
        if (this != o) {
            if (null == o || getClass() != o.getClass()) {
                result = false;
            } else {
                final DepositNumber depositNumber = (DepositNumber) o;
                if (numberType != depositNumber.numberType ||
                        (null !=text ? !text.equals(depositNumber.text) : null != depositNumber.text) ||
                        (null != numeric ? !numeric.equals(depositNumber.numeric) : null != depositNumber.numeric)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return getText();
    }
}
