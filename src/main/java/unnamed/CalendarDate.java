package unnamed;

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
