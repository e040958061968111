/*
 * Represents a range of CalendarDate values. Each end can be closed, open or null, and a null end
 * leaves that side unbounded. Membership is tested at a given precision. The no-argument contains
 * uses the precision field, which nothing in this class assigns, so it is 0.
 */
package unnamed;

public class Interval {
    public static int CODE_0 = 0;
    public static int CODE_1 = 1;
    public static int CODE_2 = 2;
    public static int CODE_3 = 3;
    public static int CODE_4 = 4;
    public static int CODE_5 = 5;
    public static int CODE_6 = 6;
    private int precision;
    private CalendarDate low;
    private boolean lowInclusive;
    private CalendarDate high;
    private boolean highInclusive;

    public Interval() {
    }

    /**
     * Copies both ends and their flags; precision is not copied and stays 0.
     */
    public Interval(Interval other) {
        this.low = other.low;
        this.lowInclusive = other.lowInclusive;
        this.high = other.high;
        this.highInclusive = other.highInclusive;
    }

    public Interval(CalendarDate low2, boolean lowInclusive2, CalendarDate high2, boolean highInclusive2) {
        this.low = low2;
        this.lowInclusive = lowInclusive2;
        this.high = high2;
        this.highInclusive = highInclusive2;
    }

    public CalendarDate getLow() {
        return this.low;
    }

    public void setLow(CalendarDate lowValue, boolean inclusive) {
        this.low = lowValue;
        this.lowInclusive = inclusive;
    }

    public boolean contains(CalendarDate value) {
        return contains(value, this.precision);
    }

    public boolean contains(CalendarDate value, int maxPrecision) {
        // A value is inside when it is not before low and, for an open low end, not equal to it;
        // the high end is tested the same way. All comparisons use CalendarDate at maxPrecision.
        // Example: for an interval open at high, a value equal to high at that precision fails the
        // test. A null value throws once either end is set.
        return (this.low == null || !value.isBefore(this.low, maxPrecision) && (this.lowInclusive || !this.low.isEqual(value, maxPrecision)))
                && (this.high == null || !value.isAfter(this.high, maxPrecision) && (this.highInclusive || !this.high.isEqual(value, maxPrecision)));
    }

    public CalendarDate getHigh() {
        return this.high;
    }

    public boolean isLowInclusive() {
        return this.lowInclusive;
    }

    public boolean isHighInclusive() {
        return this.highInclusive;
    }

    @Override
    public String toString() {
        // A closed low end prints '[' and an open one prints ']', mirrored at the high end.
        // Object's own toString is then appended, giving for example "[a -> b[" followed by the
        // class name and hash.
        StringBuffer sb = new StringBuffer(200);
        if (this.lowInclusive) {
            sb.append('[');
        } else {
            sb.append(']');
        }
        sb.append(this.low);
        sb.append(" -> ");
        sb.append(this.high);
        if (this.highInclusive) {
            sb.append(']');
        } else {
            sb.append('[');
        }
        return sb.append(super.toString()).toString();
    }
}
