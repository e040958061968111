package unnamed;

/**
 * Marker for whatever init of a cipher or key agreement takes: a key, an IV chain, a random
 * source or an EC key.
 */
public interface CipherParameters {
}
