/*
 * Names a command by name, label, type and flags, and routes it to a listener when it fires.
 * dispatch first tries an item route. That route descends from the event item through the selected
 * children of nested SelectionContainer items to the item that carries this binding. If that
 * fails, dispatch falls back to a listener taken from the sender. equals and hashCode use only
 * name, type and flags, so two bindings built separately with the same values compare equal.
 */
package unnamed;

public class ActionBinding {
    private IdentityObjectList items;
    private CommandListener listener;
    private DialogListener actionListener;
    private String name;
    private String label;
    private int type;
    private int flags;
    private FieldMap eventSource;

    /**
     * Uses the action name as the label too and leaves the style source null.
     */
    public ActionBinding(String actionName, int type, int flags) {
        this(actionName, actionName, type, flags, (FieldMap) null);
    }

    public ActionBinding(String actionName, String label, int type, int flags, FieldMap eventSource) {
        this.name = actionName;
        this.label = label;
        this.type = type;
        this.flags = flags;
        this.eventSource = eventSource;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns true as soon as one route delivers the command, either commandAction on the item
     * route or else onEvent on the sender route. Returns false when both arguments are null or
     * neither route finds a listener.
     */
    public boolean dispatch(Item eventSource, ProgressListener sender) {
        if (eventSource != null) {
            CommandListener commandListener = this.listener;
            if (commandListener == null) {
                commandListener = eventSource.getCommandListener();
            }

            if (commandListener != null) {
                Item currentFocus;
                // Keeps descending while the current item is a SelectionContainer that does not
                // itself hold this binding in its behaviors. A null selected child ends the walk
                // with currentFocus null.
                for (currentFocus = eventSource; currentFocus instanceof SelectionContainer && (currentFocus.behaviors == null || !currentFocus.behaviors.contains(this)); currentFocus = ((SelectionContainer) currentFocus).getSelectedChild()) {
                    ;
                }

                // The target must list this binding among its behaviors or use it as its event
                // binding; otherwise the sender route is tried.
                if (currentFocus != null && (currentFocus.behaviors != null && currentFocus.behaviors.contains(this) || currentFocus.getEventBinding() == this)) {
                    commandListener.commandAction(this, currentFocus);
                    return true;
                }
            }
        }

        if (sender != null) {
            DialogListener actionListener = this.actionListener;
            // Without an explicit listener, only a StyledWidget sender can supply one, through its
            // parent.
            if (actionListener == null && sender instanceof StyledWidget) {
                actionListener = ((StyledWidget) sender).getParent();
            }

            if (actionListener != null) {
                actionListener.onEvent(this, sender);
                return true;
            }
        }

        return false;
    }

    public int getType() {
        return this.type;
    }

    public int getFlags() {
        return this.flags;
    }

    public boolean hasItems() {
        return this.items != null && this.items.size() > 0;
    }

    public Object[] getItemValues() {
        return this.items == null ? null : this.items.getArray();
    }

    @Override
    public boolean equals(Object value) {
        boolean isRetrieved = false;
        if (value instanceof ActionBinding) {
            ActionBinding valueEquals = (ActionBinding) value;
            // label and eventSource play no part in equality; a null name matches only another
            // null name.
            isRetrieved = valueEquals.flags == this.flags && valueEquals.type == this.type;
            if (valueEquals.name != null) {
                isRetrieved &= valueEquals.name.equals(this.name);
            } else {
                isRetrieved &= this.name == null;
            }
        }

        return isRetrieved;
    }

    public ActionBinding[] getItemBindings() {
        return this.items == null ? new ActionBinding[0] : (ActionBinding[]) ((ActionBinding[]) this.items.toArray(new ActionBinding[this.items.size()]));
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int hashCode() {
        // Mixes only the fields that equals compares, so equal bindings hash alike. For example, a
        // null name with flags 1 and type 2 gives 0 | 1 | 16 = 17.
        return (this.name == null ? 0 : this.name.hashCode()) | this.flags | this.type << 3;
    }
}
