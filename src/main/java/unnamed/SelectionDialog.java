/*
 * A shared message dialog: show sets the title, puts the text in the slot held by okIndex, keeps
 * the caller's screen stack and adds the OK button. Pressing OK removes this dialog from that
 * stack and shows the stack's first element.
 */
package unnamed;

import java.util.Vector;

public class SelectionDialog extends Form implements CommandListener {

    private static SelectionDialog instance;

    private Vector items;
    private TextElement okButton;

    /**
     * Index of the message text slot, not of the button.
     */
    int okIndex;

    private SelectionDialog() {
        super("", StyleRegistry.af);

        ActionBinding selectCommand = new ActionBinding(Messages.getMessage("labels.Select"), 8, 1);
        okButton = new TextElement(null, Messages.getMessage("labels.Ok"), 2, StyleRegistry.cj);
        okButton.setDefaultCommand(selectCommand);
        okButton.setItemCommandListener(SelectionDialog.this);

        okIndex = appendText("");
        append2(okButton);
    }

    public static SelectionDialog getInstance() {
        if(instance == null) {
            instance = new SelectionDialog();
        }
        return instance;
    }

    /**
     * Builds a fresh dialog with this one's title and message and a new stack vector holding the
     * same screens; show must have run first, because items is read here.
     */
    public SelectionDialog clone() {
        SelectionDialog copy = new SelectionDialog();
        copy.setTitle(getLabel());
        TextElement message = new TextElement("", ((TextElement)get(okIndex)).getText());
        copy.set(copy.okIndex, message);

        copy.items = new Vector(items.size());
        for(int i = 0; i < items.size(); i++) {
            copy.items.addElement(items.elementAt(i));
        }

        ComponentUtils.addToContainer(copy, copy.okButton);

        return copy;
    }

    public void commandAction(ActionBinding binding, Item item) {
        if(item == okButton) {
            // Drop this dialog from the stack and show the first remaining screen
            items.removeElement(SelectionDialog.this);
            // The stack must still hold at least one screen after the removal, and its first
            // element must be a ProgressListener.
            MainMidlet.getDisplay().show((ProgressListener)items.elementAt(0));
        }
    }

    public void show(String title, String text, Callback2 callback, Vector items) {
        setTitle(title);
        TextElement message = new TextElement("", text);
        set(okIndex, message);

        this.items = items;

        ComponentUtils.addToContainer(SelectionDialog.this, okButton);
    }
}
