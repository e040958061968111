/*
 * Declares transform of a string with a byte digits value, and emit.
 */
package unnamed;

public interface TextTransformer {
    String transform(String value, byte digits);

    void emit(String value);
}
