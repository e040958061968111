/*
 * Declares a single callback, handleClick, which receives an Item.
 */
package unnamed;

public interface ClickHandler {
    void handleClick(Item item);
}
