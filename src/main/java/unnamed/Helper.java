package unnamed;

/**
 * View of a container item: lays out and paints the item's children in place of the item's own
 * code, and may paint its background and border. PagerStrip is the view of SelectionContainer.
 */
public abstract class Helper {
	/** The item this view shows. */
	protected transient Item container;
	protected int contentWidth;
	protected int contentHeight;
	/** Width the item gave its content at the last layout. */
	protected int viewportWidth;
	protected int paddingHorizontal;
	protected int paddingVertical;
	/** Layout bits of the item's style. */
	protected int layoutFlags;
	protected boolean focused;

	/** Lays out the children of the given item; contentWidth and contentHeight then hold their size. */
	public void layoutContainer(Item parent, int firstLineWidth, int availWidth, int availHeight) {
		this.container = parent;
		this.viewportWidth = availWidth;
		measureChildren(parent, firstLineWidth, availWidth, availHeight);
	}

	protected abstract void measureChildren(Item parent, int firstLineWidth, int availWidth, int availHeight);

	/** Paints the children of the given item with its content's top left corner at x, y. */
	protected abstract void drawChildren(Item parent, int x, int y, int leftBorder, int rightBorder, CanvasPainter g);

	/** Paints the item's background. */
	public void layoutItem(BaseComponent background, int x, int y, int width, int height, CanvasPainter g) {
		background.paint(x, y, width, height, g);
	}

	/** Paints the item's border. */
	public void layoutChild(BaseBackground border, int x, int y, int width, int height, CanvasPainter g) {
		border.fillRegion(x, y, width, height, g);
	}

	/** Adds the child's area to the region to repaint. */
	protected void positionItem(Item item, ClipRegion region) {
		item.drawContent(region);
	}

	protected void readAttributes(FieldMap style) {
		this.layoutFlags = style.version;
	}

	/** Animatable attributes of the style; none by default. */
	public void applyAttributes(FieldMap style, boolean resetStyle) {
	}

	/** Margins, by default the item's own. */
	protected void applyAttribute(FieldMap style, int availWidth) {
		this.container.applyBaseLayout(style, availWidth);
	}

	/** Padding, by default the item's own. */
	protected void updatePadding(FieldMap style, int availWidth) {
		this.container.updatePadding(style, availWidth);
	}

	/** The item took the focus. */
	public void applyStyle(FieldMap focusStyle, int direction) {
		this.focused = true;
	}

	/** The item lost the focus. */
	public void setAttributes(FieldMap originalStyle) {
		this.focused = false;
	}

	public boolean isFocused() {
		return this.focused;
	}

	protected StyledWidget getRootInfo() {
		return this.container.getWidget();
	}

	/** New content width without a full layout. */
	public void onScroll(int width) {
		this.contentWidth = width;
	}

	/** Per-frame step; adds what changed to the region. */
	public void computeScroll(long currentTime, ClipRegion region) {
	}

	protected boolean acceptsChild(Item item, FieldMap style) {
		return true;
	}

	/** true when the key moves the focus inside the view. */
	public boolean hasChildAt(int keyCode, int gameAction) {
		return false;
	}

	public boolean handleDrag(int x, int y, ClipRegion region) {
		return false;
	}

	public boolean onTouchDown(int x, int y) {
		return false;
	}

	public boolean onTouchRelease(int x, int y) {
		return false;
	}

	public boolean onTouchStart(int x, int y) {
		return false;
	}

	public boolean handlePointerPressed(int x, int y, ClipRegion region) {
		return false;
	}

	public boolean handlePointerDragged(int x, int y) {
		return false;
	}

	public void onAttach() {
	}

	public void onDetach() {
	}

	public void onSizeChanged(int screenWidth, int screenHeight) {
	}

	public void onChildChanged(int style) {
	}
}
