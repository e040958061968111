package unnamed;

import java.util.Calendar;

/** Time of day chosen for a date field's time modes; applyTime moves it into a calendar. */
public class TimePicker {
	private final Calendar time;

	public TimePicker(Calendar time) {
		this.time = time;
	}

	public void applyTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, this.time.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, this.time.get(Calendar.MINUTE));
	}
}
