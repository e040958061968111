/*
 * Compares two byte arrays and returns an int ordering result.
 */
package unnamed;

public interface ByteArrayComparator
{
  public abstract int compare(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);
}
