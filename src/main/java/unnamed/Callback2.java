package unnamed;

/**
 * The type of an alert built by MainUIController.buildAlert: information, error, success or the
 * default kind.
 */
public final class Callback2 {
	public static final Callback2 INFO = new Callback2();
	public static final Callback2 ERROR = new Callback2();
	public static final Callback2 SUCCESS = new Callback2();
	public static final Callback2 DEFAULT = new Callback2();

	private Callback2() {
	}
}
