/*
 * Callback interface whose one method is handed a StyledWidget to act on.
 */
package unnamed;

public interface Callback {
    void handle(StyledWidget widget);
}
