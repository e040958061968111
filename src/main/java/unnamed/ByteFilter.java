/*
 * Callback that accepts or rejects a byte array, returning true to accept.
 */
package unnamed;

public interface ByteFilter {
	
	boolean accept(byte[] thebutes);
	
}
