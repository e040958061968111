/*
 * Checks the solar-calendar code: DateFormatter's date and time text for an instant in the default
 * time zone and its leap-year test, CalendarDate's day arithmetic, month length, Gregorian
 * conversion and weekday, and the date RecurrenceRule.MONTHLY picks for a DateRule within an
 * Interval.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Dates are solar (Jalali) calendar dates: DateFormatter shows instants in it, and CalendarDate
 * steps through it. Waits on Validator (MainMidlet, MainUIController) and DateRule (Renderer).
 */
public class SolarDateTest {

    @Test
    public void instantShowsAsSolarDateInPhoneTimeZone() {
        TimeZone saved = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is switched to Tehran only inside the try and put
        // back in finally, even when an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        try {
            // 2024-03-19T20:30Z is midnight of Nowruz 1403 in Tehran.
            Date nowruz = new Date(1710880200000L);
            assertEquals("1403/01/01", DateFormatter.formatDate(nowruz));
            assertEquals("00:00:00", DateFormatter.formatTime(nowruz));
            // One second earlier is the previous day, 1402/12/29, so month 12 of 1402 ends at day
            // 29.
            assertEquals("1402/12/29", DateFormatter.formatDate(new Date(1710880200000L - 1000)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void lastMonthHasThirtyDaysOnlyInLeapYears() {
        CalendarDate leap = new CalendarDate(1403, 12, 30);
        // Day 30 of month 12 exists in the leap year 1403; adding one day rolls over both month
        // and year.
        leap.addDays(1);
        assertEquals("1404/01/01", leap.toDateString());
        assertTrue(DateFormatter.isLeapYear(1399));
        assertFalse(DateFormatter.isLeapYear(1404));
        // 1404 is not a leap year, so its month 12 reports 29 as the last day.
        assertEquals(29, new CalendarDate(1404, 12, 1).getMaxDay());
    }

    @Test
    public void weekdayAndGregorianCalendarAgree() {
        CalendarDate date = new CalendarDate(1403, 1, 1);
        Calendar gregorian = date.toCalendar();
        assertEquals(2024, gregorian.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, gregorian.get(Calendar.MONTH));
        assertEquals(20, gregorian.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.WEDNESDAY, date.getWeekday());
    }

    @Test
    public void monthlyRuleClampsToShorterMonthsAndFindsTheDateInTheInterval() {
        DateRule rule = new DateRule();
        // The rule starts on day 31 of month 6; the Interval runs from 1402/08/01 inclusive to
        // 1402/09/01 exclusive, and month 8 has no day 31, so the date found is clamped to the
        // 30th.
        rule.setStartDate(new CalendarDate(1402, 6, 31), 0);
        Interval aban = new Interval(new CalendarDate(1402, 8, 1), true, new CalendarDate(1402, 9, 1), false);
        assertEquals("1402/08/30", RecurrenceRule.MONTHLY.nextDate(rule, aban).toDateString());
    }
}
