package unnamed;

/**
 * CipherParameters implementation carrying one boolean, set at construction and readable within
 * the package.
 */
public class BooleanHolder implements CipherParameters {
  boolean value;

  public BooleanHolder(boolean value) {
    this.value = value;
  }
}
