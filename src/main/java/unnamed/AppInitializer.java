/*
 * Starts the application through initApp, which returns a ProgressListener for the caller to use.
 */
package unnamed;

public interface AppInitializer {
    ProgressListener initApp();
}
