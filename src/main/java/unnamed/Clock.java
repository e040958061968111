package unnamed;

import java.util.Date;
import java.util.TimeZone;

public final class Clock {

    private Clock() {}

    public static final long localTimeMillis() {
        // Subtracts the default zone's raw offset. getRawOffset excludes daylight saving.
        return System.currentTimeMillis() - TimeZone.getDefault().getRawOffset();
    }

    public static final Date localDate() {
        return new Date(localTimeMillis());
    }

}
