package unnamed;

import android.app.DatePickerDialog;
import de.enough.polish.android.midlet.MidletBridge;
import java.util.Calendar;
import java.util.Date;

/**
 * The native date chooser: shows Android's date dialog over the bridge activity, seeded with the
 * given date. The day picked goes, as its solar date, to the date field that has the focus on the
 * current screen.
 */
public class DatePicker implements Runnable, DatePickerDialog.OnDateSetListener {
	private final Calendar calendar = Calendar.getInstance();

	public DatePicker(Date date) {
		this.calendar.setTime(date);
		MidletBridge.h().runOnUiThread(this);
	}

	public static void open() {
		new DatePicker(new Date());
	}

	public void run() {
		new DatePickerDialog(MidletBridge.h(), this, this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH),
				this.calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
		this.calendar.set(year, month, day);
		ProgressListener current = ScreenManager.getInstance().getCurrent();
		if (current instanceof StyledWidget && ((StyledWidget) current).getContent() != null) {
			Item item = ((StyledWidget) current).getContent().getDeepestSelected();
			if (item instanceof DateField) {
				((DateField) item).setDateParts(DateFormatter.toCalendarDate(this.calendar.getTime()));
			}
		}
	}
}
