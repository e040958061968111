/*
 * Builds an Item from a date range, a selected date, date rules and a calendar view.
 */
package unnamed;

public interface FormFactory {

    public Item create(CalendarDate startDate, CalendarDate endDate, CalendarDate selectedDate, DateRule[] rules, CalendarView pickerFactory);
}
