/*
 * Static helpers for showing and entering money. convertDto copies a deposit bill payment into a
 * card bill payment; every format method funnels into formatAmountWithGrouping, which builds the
 * digit string by hand with thousands commas and optional two decimals; normalizeDigits turns
 * Unicode decimal digits into ASCII ones.
 */
package unnamed;

public class CurrencyUtil {

    private static final AppLogger log = AppDebug.fromString("ConvertUtil");

    public static CardBillPaymentDto convertDto(DepositBillPaymentDto dto) {
        CardBillPaymentDto cardBillPaymentDto = new CardBillPaymentDto();
        cardBillPaymentDto.setId(dto.getId());
        cardBillPaymentDto.setPayId(dto.getPayId());
        cardBillPaymentDto.setType(dto.getType());
        cardBillPaymentDto.setReferenceNumber(dto.getReferenceNumber());
        cardBillPaymentDto.setUserId(dto.getUserId());
        cardBillPaymentDto.setRequestId(dto.getRequestId());
        cardBillPaymentDto.setAmount(dto.getAmount());
        cardBillPaymentDto.setCurrency(dto.getCurrency());
        cardBillPaymentDto.setPayTime(dto.getPayTime());
        return cardBillPaymentDto;
    }

    public static String formatAmount(double amount) {
        return formatAmountWithDecimals(amount, false);
    }

    public static String formatAmountWithCurrency(double amount, String currency) {
        // Every currency except "IRR" gets two decimals; 1500 with "IRR" gives "1,500", a space
        // and the localized currency name.
        return formatAmountWithCurrencyLabel(amount, currency, !currency.equals("IRR"));
    }

    public static String formatAmountWithCurrencyLabel(double amount, String currency, boolean showDecimal) {
        String label = Messages.getMessage("currencyType." + currency) + " " + formatAmountWithDecimals(amount, showDecimal);
        // The amount comes first, then the message for "currencyType." plus the code.
        return formatAmountWithDecimals(amount, showDecimal) + " " + Messages.getMessage("currencyType." + currency);
    }

    public static String formatAmountWithDecimals(double amount, boolean showDecimal) {
        return formatAmountWithGrouping(amount, showDecimal, true);
    }

    public static String formatAmountWithGrouping(double amount, boolean showDecimal, boolean showGroup) {
        double dval = amount;
        double drval;
        if (dval < 0) {
            drval = -1 * dval;
        } else {
            drval = dval;
        }
        long lval = (long) drval;
        // Adding 0.005 rounds half up to cents: 1234567.891 gives 89 and so "1,234,567.89", and
        // 2.996 gives 100, which carries into the integer part as "3.00". Without decimals the
        // fraction is just dropped, so 2.996 prints "2".
        int decimalPart = (int) ((drval - lval + 0.005) * 100); // rounds to two decimal places
        if (showDecimal && decimalPart >= 100) {
            lval++;
            decimalPart -= 100;
        }
        StringBuffer buf = new StringBuffer("");
        buf.append(lval);
        if (showGroup) {
            // Commas go in from the right every three digits: "1234567" gets one at index 4, then
            // at index 1, giving "1,234,567"; inserting further left leaves the later positions
            // valid.
            for (int i = buf.length() - 3; i > 0; i -= 3) {
                buf.insert(i, ',');
            }
        }
        if (showDecimal) {
            buf.append('.');
            // Pads single-digit cents, so 5 becomes ".05".
            if (decimalPart < 10) {
                buf.append('0');
            }
            buf.append(decimalPart);
        }
        String result;
        result = buf.toString();
        // The sign is added only now because the digits came from the absolute value; negative
        // results are wrapped in U+200E (left-to-right mark) and U+202C (pop directional
        // formatting).
        if (dval < 0) {
            buf.insert(0, '-');
            result = "\u200E" + buf.toString() + "\u202C";
        }
        return result;
    }

    public static String formatBoxedAmountWithCurrency(Double number, String currency) {
        return formatAmountWithCurrency(number.doubleValue(), currency);
    }

    public static String formatBoxedAmount(Double number, boolean showDecimal) {
        return formatAmountWithDecimals(number.doubleValue(), showDecimal);
    }

    public static String normalizeDigits(String amount) {
        String normalAmount = amount;
        try {
            StringBuffer buf = new StringBuffer(amount);
            for (int i = 0; i < amount.length(); i++) {
                char c = amount.charAt(i);
                // Character.isDigit accepts any Unicode decimal digit and Character.digit gives
                // its value, so Arabic-Indic digits become ASCII; all other characters are copied
                // unchanged.
                if (Character.isDigit(c)) {
                    c = (char) (Character.digit(c, 10) + '0');
                }
                // Arabic
                else if (c >= 1632 && c <= 1641) {
                    c = (char) (c - 1632);
                    c = (char) ('0' + c);
                }
                // Persian
                else if (c >= 1776 && c <= 1785) {
                    c = (char) (c - 1776);
                    c = (char) ('0' + c);
                }
                buf.setCharAt(i, c);
            }
            normalAmount = buf.toString();
        } catch (Exception e) {
            log.debug("Exception: " + e.getMessage() );
        }
        return normalAmount;
    }

}
