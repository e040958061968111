/*
 * Holds a SecureRandom and an int strength, of which only the random source has a getter.
 */
package unnamed;

import java.security.SecureRandom;

public class RandomConfig {
    private SecureRandom random;
    private int strength;

    public RandomConfig(SecureRandom random, int strength) {
        this.random = random;
        this.strength = strength;
    }

    public SecureRandom getRandom() {
        return random;
    }

}
