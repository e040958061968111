package unnamed;

/**
 * Static holder for shared bytes, classes and a byte value.
 */
public abstract class SharedState {

	/**
	 * Public mutable statics shared across the program; sharedByte starts at 0.
	 */
	public static byte[] sharedBytes = new byte[121];

	public static Class[] sharedClasses = new Class[121];

	public static byte sharedByte = 0;
	

}
