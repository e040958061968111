/*
 * Declares a callback that receives a container, an item and an integer action id.
 */
package unnamed;

public interface ActionHandler {
    void handleAction(SelectionContainer dock, Item widget, int actionId);
}
