/*
 * Logging contract with four severity levels, each taking one message.
 */
package unnamed;

public interface AppLogger {
    void debug(String s);

    void info(String s);

    void error(String s);

    void warn(String s);

}
