package unnamed;

/**
 * Displays a list of items for user selection.
 */
public class ChoiceList extends StyledWidget {

    /**
     * Default select command; the two numbers are passed to ActionBinding as they stand.
     */
    public static final ActionBinding DEFAULT_TYPE = new ActionBinding ("\ufe8f\ufe8e\ufea8\ufe98\ufee7\ufe8d",8,3);//SELECT

    protected int selectionMode;
    protected ChoiceGroup items;
    /**
     * Starts non-null, so in mode 3 addItem skips setChildren until this command is removed.
     */
    private ActionBinding selectedItem = DEFAULT_TYPE;

    /**
     * Constructor.
     *
     * @param label The label
     * @param type  Specification type of List
     * @param fm       The Specification of List
     */
    public ChoiceList(String label, int type, FieldMap fm) {
        this(label, type, new String[]{}, new BitmapImage[]{}, fm);
    }

    /**
     * Constructor.
     *
     * @param label          The label
     * @param type           Specification type of List
     * @param stringElements Strings for each Element
     * @param imageElements  Images for each Element
     * @param fm                The Specification of List
     */
    public ChoiceList(String label, int type, String[] stringElements,
                      BitmapImage[] imageElements, FieldMap fm) {
        this(label, type, ChoiceGroup.createItems(
                stringElements, imageElements, type, fm), fm);
    }

    /**
     * Constructor.
     *
     * @param label      The label string
     * @param type       Specification type of List
     * @param listElements List elements
     * @param fm            The Specification of List
     */
    public ChoiceList(String label,int type, ChoiceItem[] listElements, FieldMap fm) {
        super(label, fm, false);
        selectionMode = type;
        // build ChoiceGroup
        items = new ChoiceGroup(null, selectionMode, listElements, fm, true);
        // Links the group back to this list and turns on parent notification.
        items.owner = this;
        items.focused = true;
        content = items;
    }

    public int getSize() {
        return content.getChildCount();
    }

    /**
     * Add a new item with the given text and image.
     *
     * @param text text to be added to this item
     * @param img  image with which to create this item
     * @param fm      the specification of this Item
     * @return index of the new item
     */
    public int addItem(String text, BitmapImage img, FieldMap fm) {
        return addItem(new ChoiceItem(text, img, selectionMode, fm));
    }

    /**
     * Add a new item to this widget
     *
     * @param item item to add
     * @return index of new item
     */
    public int addItem(ChoiceItem item) {
        int index = items.appendItem(item);
        // Only the first appended item attaches the children; in mode 3 this happens only while no
        // select command is set.
        if (index == 0) {
            if (selectionMode != 3 || selectedItem == null) {
                setChildren(items.behaviors, items);
            }
        }
        return index;
    }

    /**
     * @return The place of the selected element in the Choice.
     */
    public int getSelectedIndex(){
        return items.getSelectedIndex2();
    }

    public void setItemSelected(int itemId, boolean isSelected){
        items.selectItem(itemId, isSelected);
    }

    @Override
    public void removeCommand(ActionBinding c) {
        // Forgets the select command when it is removed from outside, so setSelectedItem does not
        // remove it again.
        if (c == selectedItem) {
            selectedItem = null;
        }
        super.removeCommand(c);
    }

    public void setSelectedItem(ActionBinding newSelectedItem) {
        // Only mode 3 uses a select command; other modes ignore this call.
        if (selectionMode == 3) {
            // replace the current select command
            if (selectedItem != null) {
                // Calls super directly because selectedItem is reassigned right after.
                super.removeCommand(selectedItem);
            }
            selectedItem = newSelectedItem;
            // The command is attached only when items exist, but the group always receives it,
            // even when null.
            if (items.getChildCount() > 0 && newSelectedItem != null) {
                addCommand(newSelectedItem);
            }
            items.setSelectCommand(newSelectedItem);
        }
    }

    public String getItemName(int itemId){
        return getItem(itemId).getText();
    }

    public ChoiceItem getItem(int index) {
        return (ChoiceItem)items.getChild(index);
    }

    @Override
    protected String getStyleName() {
        return "list";
    }
}
