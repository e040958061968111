/*
 * Callback for a command triggered on a particular UI item.
 */
package unnamed;

public interface CommandListener {

	void commandAction(ActionBinding command, Item item);

}
