/*
 * Static helpers, each forwarding its arguments to one method of Item, StyledWidget or
 * ConstrainedTextField, while asComponent returns its argument unchanged. resolveStyle passes the
 * style before the index, the reverse of its own parameter order. The class keeps no state, and
 * its private constructor blocks instances.
 */
package unnamed;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    public static FieldMap resolveStyle(Item item, int index, FieldMap style) {
        return item.resolveStyle(style, index);
    }

    public static Item asComponent(Item item) {
        return item;
    }

    public static void addToContainer(StyledWidget widget, Item item) {
        widget.addChild(item);
    }

    public static void placeComponent(Item item, int index, int x, int y) {
        item.layoutSize(index, x, y);
    }

    public static void applyStyle(Item item, FieldMap style) {
        item.applyParentStyle(style);
    }

    public static void setMode(ConstrainedTextField field, int mode) {
        field.setDecimalDigits(mode);
    }
}
