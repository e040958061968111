/*
 * A container whose items can be wrapped in expandable nodes, and which can select a path of items
 * by matching values. The path match runs from resolveStyle when a pending value is set, and the
 * pending fields are then cleared so it runs only once.
 */
package unnamed;

public class SelectionTree extends SelectionContainer {

    public IdentityObjectList root;
    private FieldMap owner;
    private Object pendingValue;
    private Object[] pendingValues;
    ResultListener pendingHandler;

    public SelectionTree(String title, FieldMap attrs) {
        super(false, attrs);
        setLabel(title);
    }

    /**
     * At one level, collapses every expanded node, then selects each item whose valueFor(key)
     * equals path[depth], expanding it if it is a node. It then descends into a matching node's
     * child panel, or into a matching nested container, for the next path element. The walk at a
     * level ends at the first null child, and path needs at least one element.
     */
    private void matchPath(Object key, Object[] path, SelectionContainer container,
            int depth) {
        Object[] items = container.children.toArray();
        Object target = path[depth];

        if (container.selectOnMatch) {
            container.setSelectedIndex(-1);
        }

        for (int index = 0; index < items.length; index++) {
            Item item = (Item)items[index];
            if (item == null) break;

            ExpandableNode node = null;
            if (item instanceof ExpandableNode) {
                node = (ExpandableNode)item;
                item = node.label;
                if (node.expanded) {
                    node.setExpanded(false);
                }
            }

            if (target.equals(item.valueFor(key))) {
                if (node != null) {
                    node.setExpanded(true);
                    container.setSelection(index, node, 1, true);
                } else {
                    container.setSelection(index, item, 0, true);
                }
                if (depth < path.length - 1) {
                    if (node != null) {
                        matchPath(key, path, node.childPanel, depth + 1);
                    } else if (item instanceof SelectionContainer) {
                        matchPath(key, path, (SelectionContainer)item, depth + 1);
                    }
                }
            }
        }
    }

    /**
     * Returns the item's existing node if it has one. Otherwise it makes a node and swaps it into
     * the item's slot in its parent, which must be this tree or another SelectionContainer. If the
     * item is not found among the parent's children, the new node is returned without being
     * placed.
     */
    protected ExpandableNode wrapItem(Item item) {
        if (!(item.parent instanceof ExpandableNode)) {
            SelectionContainer container;

            if (item.parent == this) {
                container = this;
            } else {
                container = (SelectionContainer)item.parent;
            }

            ExpandableNode node = new ExpandableNode(this, item, owner);

            Item[] items = container.getChildren();
            for (int i = 0; i < items.length; i++) {
                if (item == items[i]) {
                    container.swapChild(i, node);
                    item.parent = node;
                    break;
                }
            }

            return node;
        }

        return (ExpandableNode)item.parent;
    }

    protected FieldMap resolveStyle(FieldMap attrs, int flags) {
        FieldMap result = super.resolveStyle(attrs, flags);

        if (pendingValue != null) {
            matchPath(pendingValue, pendingValues, this, 0);
            pendingValue = null;
            pendingValues = null;
        }

        return result;
    }

    public void setAttributes(FieldMap attrs) {
        super.setStyle(attrs);
    }

    public void addItem(Item item, FieldMap style) {
        if (style != null) {
            item.setStyle(style);
        }

        addChild(item);
    }

    public void insertItem(Item item, Item before) {
        insertItemBefore(item, before, null);
    }

    /**
     * The style, when given, goes on before, which ends up as a child of item's node.
     */
    public void insertItemBefore(Item item, Item before, FieldMap style) {
        if (style != null) {
            before.setStyle(style);
        }

        ExpandableNode node = wrapItem(item);
        before.parent = node;
        node.addChild(before);
    }
}
