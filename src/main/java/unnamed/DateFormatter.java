/*
 * Turns a Date into a CalendarDate and formats it as text. toCalendarDate reads the local day and
 * time, counts whole days from the epoch to that day, and passes that count to CalendarDate
 * through setEpochDay; the other methods all build on it.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shows dates in the solar (Jalali) calendar, in the phone's time zone.
 */
public class DateFormatter {

    /**
     * Solar year y is a leap year, with 30 days in month 12, when (25y + 11) mod 33 < 8.
     */
    public static boolean isLeapYear(int year) {
        // Example: year 1403 gives 35086 mod 33 = 7, which is under 8, so it is a leap year.
        return (25 * year + 11) % 33 < 8;
    }

    public static CalendarDate toCalendarDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The local date is set at UTC midnight after clear drops the current time, so dividing by
        // 86400000 gives a whole day count free of zone offsets.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        CalendarDate solar = new CalendarDate(1, 1, 1, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        solar.setEpochDay((int) (utc.getTimeInMillis() / 86400000L));
        return solar;
    }

    public static CalendarDate getCurrentDate() {
        return toCalendarDate(new Date());
    }

    public static CalendarDate dateAhead(int days) {
        CalendarDate date = getCurrentDate();
        date.addDays(days);
        return date;
    }

    /**
     * Date and time, e.g. "1403/01/05 09:07:30".
     */
    public static String format(Date date) {
        return toCalendarDate(date).toString();
    }

    public static String formatText(Date date) {
        return format(date);
    }

    public static String formatDate(Date date) {
        return toCalendarDate(date).toDateString();
    }

    public static String formatTime(Date date) {
        String text = format(date);
        // Keeps the text after the first space, which is the time part.
        return text.substring(text.indexOf(' ') + 1);
    }
}
