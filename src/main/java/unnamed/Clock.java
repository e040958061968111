package unnamed;

import java.util.Date;

public final class Clock {

    private Clock() {}

    public static final long localTimeMillis() {
        // The date field shows this time in the default zone, which applies the zone's offset.
        return System.currentTimeMillis();
    }

    public static final Date localDate() {
        return new Date(localTimeMillis());
    }

}
