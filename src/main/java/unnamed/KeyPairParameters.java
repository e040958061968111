/*
 * Holds a public and a private BooleanHolder set once by the constructor; with no setters, the
 * getters return those same references.
 */
package unnamed;

/**
 * A public and a private key made together.
 */
public class KeyPairParameters {
    private BooleanHolder publicKey;
    private BooleanHolder privateKey;

    public KeyPairParameters(BooleanHolder publicKey, BooleanHolder privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public BooleanHolder getPublicKey() {
        return publicKey;
    }

    public BooleanHolder getPrivateKey() {
        return privateKey;
    }
}
