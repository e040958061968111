/*
 * Renders a Calendar's year, month, day, hour and minute through a small pattern language: yyyy,
 * MM or MMMMM, dd, HH and mm, with all other characters copied as they stand. format sizes a
 * buffer and calls formatTo, which reads the Calendar fields and hands them to formatPattern.
 * getDefaultPattern builds yyyy/MM/dd on first use and caches it.
 */
package unnamed;

import java.util.Calendar;

public final class DateFormatUtil {
    public static final String patternA = null;
    public static final String patternB = null;
    public static final String patternC = null;
    public static final String patternD = null;

    private static String[] monthNames;
    private static String cachedPattern;

    public static String getDefaultPattern() {
        if (cachedPattern == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("yyyy")
                    .append("/")
                    .append("MM")
                    .append("/")
                    .append("dd");
            cachedPattern = buffer.toString();
        }
        return cachedPattern;
    }

    public static String format(Calendar calendar, String pattern) {
        StringBuffer output = new StringBuffer(pattern.length());
        formatTo(calendar, output, pattern);
        return output.toString();
    }

    /**
     * Scans the pattern left to right; on a match it emits the field and skips the rest of its
     * token. The long and short month flags are decided once for the whole pattern, so a single
     * MMMMM anywhere makes every M a long month.
     */
    private static void formatPattern(int year, int monthOfYear, int dayOfMonth,
                                      int hourOfDay, int minute, String pattern,
                                      StringBuffer buffer) {
        int length = pattern.length();
        boolean useLongMonth = pattern.indexOf("MMMMM") != -1;
        boolean useShortMonth = !useLongMonth && pattern.indexOf("MM") != -1;
        for (int i = 0; i < length - 1; i++) {
            char c1 = pattern.charAt(i);
            char c2 = pattern.charAt(i + 1);
            // yyyy needs four characters left in the pattern. The year is zero-padded to four
            // digits, so 7 becomes 0007 and 987 becomes 0987. A single or double y is copied
            // literally.
            if ((c1 == 'y') && (i < length - 3) &&
                    (c2 == 'y') && (pattern.charAt(i + 2) == 'y') &&
                    (pattern.charAt(i + 3) == 'y')) {
                if (year < 10) {
                    buffer.append("000");
                } else if (year < 100) {
                    buffer.append("00");
                } else if (year < 1000) {
                    buffer.append("0");
                }
                buffer.append(year);
                // With continue, the for loop's i++ supplies the fourth step.
                i += 3;
                continue;
            }
            if (c1 == 'M') {
                if (useLongMonth) {
                    if (monthNames != null) {
                        // monthNames is indexed from zero, so month 1 reads entry 0. Without
                        // names, the month is printed as two digits.
                        buffer.append(monthNames[monthOfYear - 1]);
                    } else {
                        if (monthOfYear < 10) {
                            buffer.append('0');
                        }
                        buffer.append(monthOfYear);
                    }
                    // Skips the rest of the five-character token.
                    i = i + "MMMMM".length() - 1;
                } else if (useShortMonth) {
                    if (monthOfYear < 10) {
                        buffer.append('0');
                    }
                    buffer.append(monthOfYear);
                    i++;
                } else {
                    buffer.append(monthOfYear);
                }
            } else if ((c1 == 'd') && (c2 == 'd')) {
                if (dayOfMonth < 10) {
                    buffer.append('0');
                }
                buffer.append(dayOfMonth);
                i++;
            } else if ((c1 == 'H') && (c2 == 'H')) {
                // Hours are not padded (9 prints as 9), while minutes are (9 prints as 09).
                buffer.append(hourOfDay);
                i++;
            } else if ((c1 == 'm') && (c2 == 'm')) {
                if (minute < 10) {
                    buffer.append('0');
                }
                buffer.append(minute);
                i++;
            } else { // this is just a normal character
                buffer.append(c1);
            }
        }
    }

    public static void formatTo(Calendar calendar, StringBuffer output,
                                String pattern) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 range that formatPattern
        // expects.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        formatPattern(year, month, day, hour, minute, pattern, output);
    }
}
