package unnamed;

/**
 * Static holder for shared bytes, classes and a byte value.
 */
public abstract class SharedState {

	/**
	 * Public mutable statics shared across the program; sharedByte starts at 0.
	 */
	public static byte[] sharedBytes;

	public static Class[] sharedClasses;

	public static byte sharedByte = 0;
	

}
