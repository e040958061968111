package unnamed;

/**
 * A screen shown in place of another; MidletView looks through it to the screen it wraps.
 */
public interface ScreenWrapper {
	ProgressListener unwrap();
}
