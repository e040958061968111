/*
 * Base for drawable components: draw calls paintContent only when isFocusable is true, and
 * subclasses override the empty hooks.
 */
package unnamed;

public abstract class BaseComponent {
    public int state;
    public transient Item parent;

    public BaseComponent() {
        this.state = 0;
    }

    public abstract void paint(int x, int y, int width, int height, CanvasPainter g);

    public void draw(StyledWidget screen, Item item, long time, ClipRegion g) {
        // isFocusable returns false here, so draw paints nothing until a subclass overrides it.
        if (isFocusable()) {
            this.paintContent(g, screen, item, 0, 0, 0, 0);
        }

    }

    public void init() {
    }

    public void setParent(Item parent) {
        this.parent = parent;
    }

    public void setAttributes(FieldMap style) {
    }

    protected void paintContent(ClipRegion g, StyledWidget parent, Item pane, int x, int dx, int y, int dy) {
        if (pane != null) {
            pane.drawContent(g);
        }else{
            // With no item, the parent widget's whole area is added to the clip region.
            g.add(0,0, parent.getWidth(), parent.getHeight());
        }
    }

    public void onHide() {
    }

    public void onShow() {
    }

    public boolean isFocusable() {
        return false;
    }

}
