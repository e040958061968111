package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Models a calendar date with methods for management of it.
 */
public class CalendarDate {

    private int year, month, day;
    private TimeOfDay time;

    /**
     * Defaults to year 1, January 1, at 00:00:00.
     */
    public CalendarDate() {
        year = 1;
        month = 1;
        day = 1;
        time = new TimeOfDay(0, 0, 0);
    }

    public CalendarDate(int year, int month, int day, int hour, int minute, int second) {
        time = new TimeOfDay(hour, minute, second);
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * A date at 00:00:00. RecurrenceRule and DateRule also use it as a step of years, months and days.
     */
    public CalendarDate(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    public CalendarDate(CalendarDate other) {
        this();
        copyFrom(other);
    }

    public static CalendarDate now() {
        return DateFormatter.getCurrentDate();
    }

    public void copyFrom(CalendarDate other) {
        year = other.year;
        month = other.month;
        day = other.day;
        time = new TimeOfDay(other.getHour(), other.getMinute(), other.time.getSecond());
    }

    /**
     * Days of solar year y before 1 Farvardin, counted from 1 Farvardin of year 1. Year y is a leap
     * year when (25y + 11) mod 33 < 8, so (8y + 21) / 33 leap years come before it.
     */
    private static int daysBeforeYear(int y) {
        return 365 * (y - 1) + (8 * y + 21) / 33;
    }

    // 1 January 1970 is 11 Dey 1348.
    private static final int EPOCH_DAY_OFFSET = 492269;

    /**
     * Days from 1 January 1970 to this date.
     */
    private int toEpochDay() {
        int dayOfYear = month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30;
        return daysBeforeYear(year) + dayOfYear + day - EPOCH_DAY_OFFSET;
    }

    /**
     * Sets year, month and day to the date epochDay days after 1 January 1970; the time stays.
     */
    public void setEpochDay(int epochDay) {
        int n = epochDay + EPOCH_DAY_OFFSET - 1;
        int y = (int) (33L * n / 12053) + 1;
        while (daysBeforeYear(y) > n)
            y--;
        while (daysBeforeYear(y + 1) <= n)
            y++;
        int dayOfYear = n - daysBeforeYear(y);
        year = y;
        if (dayOfYear < 186) {
            month = dayOfYear / 31 + 1;
            day = dayOfYear % 31 + 1;
        } else {
            month = (dayOfYear - 186) / 30 + 7;
            day = (dayOfYear - 186) % 30 + 1;
        }
    }

    public void addDays(int days) {
        setEpochDay(toEpochDay() + days);
    }

    /**
     * A day past the end of the new month becomes its last day.
     */
    public void addMonths(int months) {
        int monthIndex = year * 12 + month - 1 + months;
        year = Math.floorDiv(monthIndex, 12);
        month = Math.floorMod(monthIndex, 12) + 1;
        if (day > getMaxDay())
            day = getMaxDay();
    }

    public void addStep(CalendarDate step) {
        year += step.year;
        addMonths(step.month);
        addDays(step.day);
    }

    /**
     * The weekday in java.util.Calendar's numbering, 1 for Sunday to 7 for Saturday.
     */
    public int getWeekday() {
        // 1 January 1970 was a Thursday (5).
        return Math.floorMod(toEpochDay() + 4, 7) + 1;
    }

    /**
     * Months 1 to 6 have 31 days, 7 to 11 have 30, and 12 has 30 in a leap year, else 29.
     */
    public int getMaxDay() {
        return month <= 6 ? 31 : month < 12 ? 30 : DateFormatter.isLeapYear(year) ? 30 : 29;
    }

    public boolean sameDay(CalendarDate other) {
        return sameMonth(other) && day == other.day;
    }

    public boolean sameMonth(CalendarDate other) {
        return year == other.year && month == other.month;
    }

    /**
     * Interval's codes give the precision, from 0 (down to the second) to 6 (the year only); 4
     * compares down to the day.
     */
    private long key(int precision) {
        long key = year;
        key = key * 100 + (precision < 6 ? month : 0);
        key = key * 100 + (precision < 5 ? day : 0);
        key = key * 100 + (precision < 4 ? time.getHour() : 0);
        key = key * 100 + (precision < 3 ? time.getMinute() : 0);
        return key * 100 + (precision < 2 ? time.getSecond() : 0);
    }

    public int compareTo(CalendarDate other) {
        return Long.compare(key(0), other.key(0));
    }

    public boolean isBefore(CalendarDate other, int precision) {
        return key(precision) < other.key(precision);
    }

    public boolean isAfter(CalendarDate other, int precision) {
        return key(precision) > other.key(precision);
    }

    public boolean isEqual(CalendarDate other, int precision) {
        return key(precision) == other.key(precision);
    }

    public boolean isBefore(CalendarDate other) {
        return isBefore(other, 0);
    }

    public boolean isAfter(CalendarDate other) {
        return isAfter(other, 0);
    }

    /**
     * A date rule starting on this date covers every moment of the same day.
     */
    public boolean covers(CalendarDate date) {
        return sameDay(date);
    }

    /**
     * The same moment in the phone's time zone, as a Gregorian java.util.Calendar.
     */
    public Calendar toCalendar() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(toEpochDay() * 86400000L);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH),
                getHour(), getMinute(), time.getSecond());
        return calendar;
    }

    /**
     * Returns year of calendar.
     *
     * @return the year
     */
    public int getYear() {
        return year;
    }

    /**
     * Returns a String representation of the <code>CalendarDate</code> object in specified format,
     * in year, month, day order with two-digit month and day.
     *
     * @param elementSeparator   the string specifies the separator between year, month and day.
     * @return a string representation of this date
     */
    public String format(String elementSeparator) {
        // Month and day are padded to two digits, so 3 becomes "03" and 12 stays "12". The year is
        // not padded.
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append(year);
        stringBuffer.append(elementSeparator);
        if (month < 10)
            stringBuffer.append ("0").append(month);
        else stringBuffer.append(month);
        stringBuffer.append(elementSeparator);
        if (day < 10)
            stringBuffer.append ("0").append (day);
        else stringBuffer.append(day);
        return stringBuffer.toString();
    }

    /**
     * Appends the time in two-digit hour, minute and second fields after format's date. toString
     * uses it to give "y/MM/dd HH:mm:ss".
     */
    public String formatDateTime(String dateSeparator, String timeSeparator, String dateTimeSeparator) {
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append(format (dateSeparator)).append(dateTimeSeparator);
        if (time.getHour() < 10)
            stringBuffer.append ("0").append (time.getHour());
        else stringBuffer.append(time.getHour());
        stringBuffer.append(timeSeparator);
        if (time.getMinute() < 10)
            stringBuffer.append ("0").append (time.getMinute());
        else stringBuffer.append(time.getMinute());
        stringBuffer.append(timeSeparator);
        if (time.getSecond() < 10)
            stringBuffer.append ("0").append (time.getSecond());
        else stringBuffer.append(time.getSecond());

        return stringBuffer.toString();
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Each field is checked in its decimal string form. The checks stop at the first failure. With
     * checkExpireDate, the date must also pass checkNotBeforeDate.
     */
    public boolean validate(boolean checkExpireDate) {
        return (Validator.checkYear(Integer.toString(year)))
                && (Validator.checkMonth(Integer.toString(month)))
                && (Validator.checkDayOfMonth(Integer.toString(year), Integer.toString(month), Integer.toString(day)))
                && (Validator.checkHour(Integer.toString(time.getHour())))
                && (Validator.checkMinute(Integer.toString(time.getMinute())))
                && (Validator.checkSecond(Integer.toString(time.getSecond())))
                && (!checkExpireDate || Validator.checkNotBeforeDate(year, month, day));
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The setters do not validate. Call isValid after changing fields.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public TimeOfDay getTime() {
        return time;
    }

    /**
     * The time setters change the shared TimeOfDay object, which getTime also returns.
     */
    public void setHour(int hour) {
        getTime().setHour(hour);
    }

    public int getHour() {
        return time.getHour();
    }

    public void setMinute(int minute) {
        getTime().setMinute(minute);
    }

    public int getMinute() {
        return time.getMinute();
    }

    public void setSecond(int second) {
        getTime().setSecond(second);
    }

    public String toDateString() {
        return format("/");
    }

    public boolean isValid() {
        return validate(false);
    }

    @Override
    public String toString() {
        return formatDateTime("/", ":", " ");
    }
}
