/*
 * Labelable element that also holds a string value with a getter and setter.
 */
package unnamed;

public interface Labeled extends Labelable {

    public String getValue();

    public void setValue(String paramString);
}
