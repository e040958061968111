/*
 * Mutable holder of hour, minute and second. The constructor sets all three, and each has its own
 * getter and setter. None of them checks ranges, so any int is kept as given.
 */
package unnamed;

/**
 * The time part of a CalendarDate: hour, minute and second.
 */
public class TimeOfDay {

    private int hour, minute, second;

    public TimeOfDay(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
