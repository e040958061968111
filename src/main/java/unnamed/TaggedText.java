/*
 * Holds a text with a one-byte kind tag, both set by the constructor.
 */
package unnamed;

public class TaggedText {
    String text;
    byte kind;

    public TaggedText(String text, byte kind) {
        this.text = text;
        this.kind = kind;
    }

    public String getText() {
        return text;
    }

    public byte getKind() {
        return kind;
    }
}
