/*
 * A selectable list of strings that narrows as filter text arrives through onMessage. selected[i]
 * tells whether items[i] currently has a child element, and children keep the same relative order
 * as items, so a child's position is found by counting selected entries before it. Each child
 * carries the select command and forwards it to the listener, which must be a StyledWidget that
 * the list adds itself to when toggled open.
 */
package unnamed;

public class FilteredList extends SelectionContainer implements MessageListener {

    private String[] items;
    private boolean[] selected;
    private String filterText;
    private CommandListener listener;
    private ActionBinding style;

    public FilteredList(String[] items,CommandListener cl) {
        this(items,cl,null);
    }
    public FilteredList(String[] items,CommandListener cl,FieldMap st) {
        super(false,StyleRegistry.filteredListStyle);
    	this.filterText="";
        if (!(cl instanceof StyledWidget)) {
            throw new RuntimeException("parent of FilteredList must be a Screen object");
        }
        listener=cl;
        style = MainUIController.getInstance().getSelectCommand();
        addCommand(style);
        setItemCommandListener(cl);
        setItems(items);
    }

    private void buildItems() {
        for (int i = 0; i < items.length; i++) {
            TextElement e = new TextElement(null,items[i],StyleRegistry.listItemStyle);
            e.addCommand(style);
            e.setItemCommandListener(listener);
            addChild(e);
            selected[i]=true;
        }

    }

    public void setFilterText(String filter) {
        this.filterText = filter;
    }
    public void setItems(String[] items) {
        clear();
        this.items = items;
        selected = new boolean[items.length];
        buildItems();
    }

    /**
     * Walks items in order, with j as the index of the last child kept. Example: items [ab, bc,
     * cd], all shown, message 'b': ab stays at 0, bc stays at 1, cd is removed at index 2.
     * Matching is a case-sensitive substring test, and a repeated message returns at once.
     */
    public void onMessage(String message) {
        if (filterText.equals(message)) {
            return;
        }
        filterText=message;
        setUpdating(true);
        final int m = items.length;
        int j=-1;
        for (int i = 0; i < m; i++) {
            boolean match = items[i].indexOf(message)>=0;
            if (selected[i]) {
                j++;
                if (!match) {
                    removeChild(j);
                    selected[i]=false;
                    j--;
                }
            } else {
                if (match) {
                    j++;
                    TextElement e=new TextElement(null,items[i],StyleRegistry.listItemStyle);
                    e.addCommand(style);
                    e.setItemCommandListener(listener);
                    addChildAt(j,e);
                    selected[i]=true;
                }
            }
        }
    }

    public String getItem(int index) {
        return items[index];
    }
    /**
     * Hides the list if it is active; otherwise shows it, adds it to the listener widget and
     * selects the index.
     */
    public void toggleAt(int index) {
        if (isActive()) {
            setUpdating(false);
        } else {
            setUpdating(true);
            ((StyledWidget)listener).addChild(this);
            setSelectedIndex(index);
        }
    }
    public void toggle() {
        toggleAt(0);
    }
    /** false collapses the list (hidden), true shows it. */
    public void setUpdating(boolean updating) {
        setVisible(updating);
    }

}
