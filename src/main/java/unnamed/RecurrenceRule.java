/*
 * Finds the first date of a recurring pattern inside an interval: from the pattern's start date it
 * adds step until the date enters the interval or passes its end, then optionally moves to the
 * n-th given weekday, and finally rejects results past limit or outside the interval. YEARLY and
 * MONTHLY are shared instances with yearly and monthly steps.
 */
package unnamed;

public class RecurrenceRule {
    public static final CalendarDate YEAR_STEP = new CalendarDate(1, 0, 0);
    public static final CalendarDate MONTH_STEP = new CalendarDate(0, 1, 0);
    public static final CalendarDate WEEK_STEP = new CalendarDate(0, 0, 7);
    public static final RecurrenceRule YEARLY = new RecurrenceRule(YEAR_STEP);
    public static final RecurrenceRule MONTHLY = new RecurrenceRule(MONTH_STEP);
    /**
     * Zero, like weekday -1, disables the weekday adjustment; a positive value uses the forward
     * branch, a negative one the other branch.
     */
    private int weekOccurrence;
    private CalendarDate limit;
    private CalendarDate step = YEAR_STEP;
    private int weekday = -1;

    public RecurrenceRule() {
    }

    public RecurrenceRule(CalendarDate steps) {
        step = steps;
    }

    public CalendarDate nextDate(DateRule pattern, Interval interval) {
        CalendarDate nextDate = null;
        CalendarDate start = interval.getLow();
        // A limit before the interval start means no occurrence, so null is returned at once.
        if (limit == null || !limit.isBefore(start)) {
            CalendarDate currentDate = new CalendarDate(pattern.getStartDate());
            CalendarDate end = interval.getHigh();
            // step forward until the date falls inside the interval or passes its end
            while (!interval.contains(currentDate) && !currentDate.isAfter(end)) {
                currentDate.addStep(step);
            }
            if (weekday != -1 && weekOccurrence != 0) {
                boolean logCond = false;
                if (weekOccurrence > 0) {
                    while (true) {
                        if (logCond) {
                            currentDate.addStep(step);
                        }
                        currentDate.addDays(1);
                        int currentDay = currentDate.getWeekday();
                        int target = weekday;
                        // Example: after the added day, date weekday 2, target 5 and occurrence 2
                        // add 3 + 7 + 1 = 11 days; each later pass first adds one more step.
                        currentDate.addDays((currentDay <= target ? target - currentDay : (target + 7) - currentDay) + ((weekOccurrence - 1) * 7) + 1);
                        if (interval.contains(currentDate) || currentDate.isAfter(end)) {
                            break;
                        }
                        logCond = true;
                    }
                } else {
                    int dayOfMonth = currentDate.getDay();
                    while (true) {
                        if (logCond) {
                            currentDate.addStep(step);
                        }
                        currentDate.addDays(dayOfMonth);
                        int currentDay2 = currentDate.getWeekday();
                        // Example: after the earlier addDays(dayOfMonth), dayOfMonth 10, date
                        // weekday 3, target 1 and occurrence -1 give a back distance of 2 and add
                        // 10 - (2 - 0) = 8 days.
                        currentDate.addDays(dayOfMonth - (((currentDay2 >= weekday ? currentDay2 - weekday : currentDay2 + (7 - weekday)) - ((weekOccurrence + 1) * 7))));
                        if (interval.contains(currentDate) || currentDate.isAfter(end)) {
                            break;
                        }
                        logCond = true;
                    }
                }
            }
            // Null when past limit or when the loops ended beyond the interval.
            nextDate = limit != null && currentDate.isAfter(limit) ? null : !interval.contains(currentDate) ? null : currentDate;
        }
        return nextDate;
    }
}
