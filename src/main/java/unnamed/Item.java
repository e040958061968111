package unnamed;

/**
 * Base of every widget a screen holds. An item is laid out by layoutSize (content from
 * layoutText, then padding, margin and label around it), painted by paint (background and
 * border from drawInner, then paintText), takes focus through resolveStyle/applyParentStyle, and
 * fires its commands to its item command listener.
 */
public abstract class Item implements TimedCallback {

	/** Marks the internal (anchor) rectangle as not set. */
	public static final int NO_ANCHOR = -9999;

	public Item parent;
	public StyledWidget owner;
	public FieldMap style;
	/** Style name for the path lookup of StyleRegistry.getStyleForPath, or null. */
	public String styleName;
	public boolean styleApplied;
	/** false once a screen gave the item its own style, so no style is looked up for it. */
	public boolean inheritStyle = true;

	/** Label shown above the content, or null. */
	protected Item rootWidget;
	protected int labelHeight;

	/** Position in the parent. */
	public int posX;
	public int posY;
	/** Size of the whole item, margin included. */
	public int width;
	public int height;
	public int contentWidth;
	public int contentHeight;
	/** Offset of the content from the item's top left corner. */
	public int insetLeft;
	public int insetTop;
	/** Internal area that should be scrolled into view; anchorX NO_ANCHOR means none. */
	public int anchorX = NO_ANCHOR;
	public int anchorY;
	public int anchorWidth;
	public int anchorHeight;
	/** Sizes given to the last layoutSize. */
	public int fixedWidth;
	public int fixedHeight;
	/** Room left for the content by the last layoutSize. */
	public int minWidth;
	public int minHeight;
	public CssLength sizeHint;

	public int padLeft;
	public int padRight;
	public int padTop;
	public int padBottom;
	public int paddingHorizontal;
	public int paddingVertical;
	public int marginLeft;
	public int marginRight;
	public int marginTop;
	public int marginBottom;
	/** Extra room below the item that scrolling should reveal. */
	public int footerSpace;

	/** Layout bits: 1/2/3 start/end/center, 16/32/48 top/bottom/vcenter, 0x800 expand, 0x2000 vertical expand. */
	public int flags;
	public boolean alignCenter;
	public boolean alignEnd;
	/** Takes the whole available width (layout bit 0x800). */
	public boolean expand;
	/** Appearance mode: 0 plain, 1 hyperlink, 2 button, 3 interactive; non-zero is focusable. */
	public int visibility;

	public boolean focused;
	public boolean pressed;
	public boolean attached;
	public boolean locked;
	public boolean dirty;
	public boolean measuring;
	protected boolean initialized;
	protected boolean forceStyle;
	protected boolean visible = true;
	/** The appearance mode of a hidden item, given back when it is shown. */
	protected int hiddenVisibility;

	/** Default command, and every command of this item. */
	protected ActionBinding commandList;
	protected IdentityObjectList behaviors;
	protected CommandListener itemCommandListener;

	/** Background and border of the style. */
	protected BaseComponent leftItem;
	/** Background the code set with setBorder; it outlives style changes. */
	protected BaseComponent ownBackground;
	protected BaseBackground rightItem;
	protected FieldMap savedStyle;
	/** View that lays out and paints the children in place of the item, or null. */
	protected Helper view;
	/** The view was set by the code and outlives style changes; forceAdapter keeps one even without a style asking. */
	protected boolean keepAdapter;
	protected boolean forceAdapter;
	/** A focus request made before the item was on a screen, served at the next click. */
	protected boolean focusRequested;
	/** Values bound to the item by key, see bindValue. */
	protected java.util.Hashtable values;

	public Item() {
		this(null, 0, 0, null);
	}

	public Item(FieldMap style) {
		this(null, 0, 0, style);
	}

	public Item(String label, int layout, int appearanceMode, FieldMap style) {
		this.style = style;
		this.flags = layout;
		this.expand = (layout & 0x800) == 0x800;
		this.visibility = appearanceMode;
		if (label != null) {
			setLabel(label);
		}
	}

	/** The css selector of the item's kind, used to look up a style by name. */
	protected abstract String getTagName();

	/** Sets contentWidth and contentHeight for the given room. */
	protected abstract void layoutText(int firstLineWidth, int availWidth, int availHeight);

	/** Paints the content with its top left corner at x, y. */
	protected abstract void paintText(int x, int y, int leftBorder, int rightBorder, CanvasPainter g);

	public int getKind() {
		return this.visibility;
	}

	public void setLabel(String label) {
		if (label == null) {
			this.rootWidget = null;
		} else if (this.rootWidget instanceof TextElement) {
			((TextElement) this.rootWidget).setText(label);
		} else {
			this.rootWidget = new TextElement(null, label, StyleRegistry.labelStyle);
			this.rootWidget.parent = this;
		}
		invalidate(false);
	}

	public String getLabel() {
		return this.rootWidget instanceof TextElement ? ((TextElement) this.rootWidget).getText() : null;
	}

	// ----------------------------------------------------------------------------------- style

	public FieldMap getStyle() {
		return this.style;
	}

	/**
	 * Takes the style's layout bits, background and border; padding and margin are read with
	 * the available width at layout time.
	 */
	public void setStyle(FieldMap style) {
		this.style = style;
		this.styleApplied = true;
		if (style == null) {
			return;
		}
		this.flags = style.version;
		this.alignCenter = (this.flags & 3) == 3;
		this.alignEnd = !this.alignCenter && (this.flags & 2) == 2;
		this.expand = (this.flags & 0x800) == 0x800;
		this.leftItem = this.ownBackground != null ? this.ownBackground : style.header;
		this.rightItem = style.body;
		Object viewType = style.getObject(39);
		if (viewType instanceof Helper) {
			this.view = attachBehavior((Helper) viewType, style);
		}
		applyAttributes(style, true);
		invalidate(false);
	}

	public void setBorder(BaseComponent background) {
		this.ownBackground = background;
		this.leftItem = background;
		repaint();
	}

	/** Same padding on every side, until a style sets its own. */
	public void setPadding(int padding) {
		this.padLeft = padding;
		this.padRight = padding;
		this.padTop = padding;
		this.padBottom = padding;
		invalidate(false);
	}

	/** Without a style of its own, takes the one the registry gives its place on the screen. */
	protected void applyDefaultStyle() {
		if (this.inheritStyle) {
			setStyle(StyleRegistry.getStyleForPath(this));
		}
	}

	/** Reads the animatable attributes of the style; subclasses add theirs. */
	public void applyAttributes(FieldMap style, boolean resetStyle) {
	}

	/** The style used while focused. */
	public FieldMap getOwnStyle() {
		FieldMap focusedStyle = this.style != null ? (FieldMap) this.style.getObject(1) : null;
		return focusedStyle != null ? focusedStyle : StyleRegistry.focusedStyle;
	}

	protected void applyLayoutAttr(FieldMap style, int availWidth) {
		applyBaseLayout(style, availWidth);
		updatePadding(style, availWidth);
	}

	protected void applyBaseLayout(FieldMap style, int availWidth) {
		this.marginLeft = style.getDefaultOffsetA(availWidth);
		this.marginRight = style.getDefaultOffsetB(availWidth);
		this.marginTop = style.getDefaultOffsetC(availWidth);
		this.marginBottom = style.getDefaultOffsetD(availWidth);
		this.paddingHorizontal = style.getDefaultOffsetE(availWidth);
		this.paddingVertical = style.getDefaultOffsetF(availWidth);
	}

	protected void updatePadding(FieldMap style, int availWidth) {
		this.padLeft = style.getPrimaryOffset(availWidth);
		this.padRight = style.getSecondaryOffset(availWidth);
		this.padTop = style.getTertiaryOffset(availWidth);
		this.padBottom = style.getQuaternaryOffset(availWidth);
	}

	public int getLeftSpace() {
		return this.marginLeft + this.padLeft;
	}

	public int getRightSpace() {
		return this.marginRight + this.padRight;
	}

	public int getTopSpace() {
		return this.marginTop + this.padTop + this.labelHeight;
	}

	public int getBorderTop() {
		return this.rightItem != null ? this.rightItem.rightInset : 0;
	}

	public int getBorderBottom() {
		return this.rightItem != null ? this.rightItem.bottomInset : 0;
	}

	public int getBottomSpace() {
		return this.marginBottom + this.padBottom;
	}

	// ---------------------------------------------------------------------------------- layout

	/** Lays the item out for the given room: width and height then hold its size. */
	public void layoutSize(int firstLineWidth, int availWidth, int availHeight) {
		this.fixedWidth = availWidth;
		this.fixedHeight = availHeight;
		if (this.style != null && !this.styleApplied) {
			setStyle(this.style);
		} else if (this.style == null) {
			// An item given no style, and none by its place, takes the default one.
			setStyle(StyleRegistry.defaultStyle);
		}
		if (this.style != null) {
			applyLayoutAttr(this.style, availWidth);
		}
		int noneContentWidth = getLeftSpace() + getRightSpace();
		this.labelHeight = 0;
		if (this.rootWidget != null) {
			this.labelHeight = this.rootWidget.measure(availWidth - noneContentWidth, availWidth - noneContentWidth, availHeight);
		}
		int noneContentHeight = getTopSpace() + getBottomSpace();
		this.minWidth = availWidth - noneContentWidth;
		this.minHeight = availHeight - noneContentHeight;
		layoutText(firstLineWidth - noneContentWidth, this.minWidth, this.minHeight);
		this.insetLeft = getLeftSpace();
		this.insetTop = getTopSpace();
		int w = this.contentWidth + noneContentWidth;
		if (this.rootWidget != null && this.rootWidget.width + noneContentWidth > w) {
			w = this.rootWidget.width + noneContentWidth;
		}
		if (this.expand || this.sizeHint != null && this.sizeHint.resolve(availWidth) > w) {
			w = this.expand ? availWidth : this.sizeHint.resolve(availWidth);
			if (this.alignCenter) {
				this.insetLeft += (w - this.contentWidth - noneContentWidth) / 2;
			} else if (this.alignEnd) {
				this.insetLeft += w - this.contentWidth - noneContentWidth;
			}
		}
		if (!this.visible) {
			// A container works out its appearance mode again in its layout.
			this.visibility = 0;
		}
		// A hidden item (setVisible(false)) takes no room.
		this.width = this.visible ? w : 0;
		this.height = this.visible ? this.contentHeight + noneContentHeight : 0;
		this.initialized = true;
	}

	/** Width of the item for the given room, laying it out when needed. */
	public int measureWidth(int firstLineWidth, int availWidth, int availHeight) {
		if (!this.initialized || availWidth != this.fixedWidth) {
			layoutSize(firstLineWidth, availWidth, availHeight);
		}
		return this.width;
	}

	/** Height of the item for the given room, laying it out when needed. */
	public int measure(int firstLineWidth, int availWidth, int availHeight) {
		if (!this.initialized || availWidth != this.fixedWidth) {
			layoutSize(firstLineWidth, availWidth, availHeight);
		}
		return this.height;
	}

	/** false asks for a new layout before the next measure; true also repaints. */
	public void invalidate(boolean repaint) {
		this.initialized = false;
		if (repaint) {
			repaint();
		}
	}

	public boolean isLayoutActive() {
		return this.initialized;
	}

	/** Drops this item's layout and its parents', and asks for a repaint. */
	public void invalidateLayout() {
		this.initialized = false;
		for (Item p = this.parent; p != null; p = p.parent) {
			p.initialized = false;
		}
		StyledWidget screen = getWidget();
		if (screen != null) {
			screen.requestLayout();
		}
		repaint();
	}

	public void requestLayout() {
		invalidateLayout();
	}

	protected void notifyParent() {
		if (this.parent != null) {
			this.parent.invalidateLayout();
		} else {
			repaint();
		}
	}

	public void markDirty(int dirtIntensity) {
		this.initialized = false;
	}

	protected void onChildChanged(int style) {
		notifyParent();
	}

	public int getContentHeight() {
		return this.contentHeight;
	}

	/** New content width without a full layout. */
	protected void layoutHeightChanged(int newWidth) {
		this.contentWidth = newWidth;
		this.width = newWidth + getLeftSpace() + getRightSpace();
	}

	/** New item width without a full layout. */
	public void onHeightChanged(int width) {
		layoutHeightChanged(width - getLeftSpace() - getRightSpace());
	}

	/** New item height, as containers spread spare room over expandable items. */
	public void setHeight(int height) {
		this.contentHeight = height - getTopSpace() - getBottomSpace();
		this.height = height;
	}

	public boolean isExpandable() {
		return false;
	}

	public void onSizeChanged(int screenWidth, int screenHeight) {
		this.initialized = false;
		if (this.rootWidget != null) {
			this.rootWidget.onSizeChanged(screenWidth, screenHeight);
		}
	}

	public boolean isVerticalCenter() {
		return (this.flags & 48) == 48;
	}

	public boolean isBottom() {
		return (this.flags & 48) == 32;
	}

	/** true when the item takes the height left over in its container (layout bit 0x2000). */
	public boolean fillsHeight() {
		return (this.flags & 0x2000) == 0x2000;
	}

	public boolean isAlignCenter() {
		return this.alignCenter;
	}

	public boolean isAlignStart() {
		return !this.alignCenter && !this.alignEnd;
	}

	// ------------------------------------------------------------------------------ geometry

	public int getX() {
		int x = this.posX;
		for (Item p = this.parent; p != null; p = p.parent) {
			x += p.posX + p.insetLeft;
		}
		return x;
	}

	public int getY() {
		int y = this.posY;
		for (Item p = this.parent; p != null; p = p.parent) {
			y += p.posY + p.insetTop;
			if (p instanceof SelectionContainer) {
				y += ((SelectionContainer) p).scrollOffset;
			}
		}
		return y;
	}

	public int getAnchorX() {
		return this.anchorX;
	}

	public int getAnchorY() {
		return this.anchorY;
	}

	/** true when the point, relative to the item, lies on it. */
	public boolean containsPoint(int x, int y) {
		return x >= this.marginLeft && y >= this.marginTop && x < this.width - this.marginRight && y < this.height - this.marginBottom;
	}

	/** true when the point, relative to the item, lies on its content. */
	public boolean isInContentArea(int x, int y) {
		return x >= this.insetLeft && y >= this.insetTop && x < this.insetLeft + this.contentWidth && y < this.insetTop + this.contentHeight;
	}

	// ----------------------------------------------------------------------------------- paint

	/** Paints the whole item with its top left corner at x, y. */
	public void paint(int x, int y, int leftBorder, int rightBorder, CanvasPainter g) {
		if (!this.initialized) {
			layoutSize(rightBorder - leftBorder, rightBorder - leftBorder, this.fixedHeight);
		}
		if (!this.visible) {
			return;
		}
		drawInner(x + this.marginLeft, y + this.marginTop, this.width - this.marginLeft - this.marginRight, this.height - this.marginTop - this.marginBottom, g);
		if (this.rootWidget != null) {
			int lx = x + this.marginLeft + this.padLeft;
			this.rootWidget.paint(lx, y + this.marginTop + this.padTop, lx, rightBorder, g);
		}
		int cx = x + this.insetLeft;
		paintText(cx, y + this.insetTop, cx, cx + this.contentWidth, g);
	}

	/** Paints background and border. */
	protected void drawInner(int x, int y, int width, int height, CanvasPainter g) {
		if (this.leftItem != null) {
			this.leftItem.paint(x, y, width, height, g);
		}
		if (this.rightItem != null) {
			this.rightItem.fillRegion(x, y, width, height, g);
		}
	}

	public void repaint() {
		StyledWidget screen = getWidget();
		if (screen != null) {
			screen.redraw();
		}
	}

	/** Adds the item's area, in screen coordinates, to the region to repaint. */
	public void drawContent(ClipRegion region) {
		region.add(getX(), getY(), this.width, this.height);
	}

	/** Adds an area given relative to the content to the region to repaint. */
	protected void renderContent(ClipRegion region, int x, int y, int width, int height) {
		region.add(getX() + this.insetLeft + x, getY() + this.insetTop + y, width, height);
	}

	public void onUpdate(long currentTime, ClipRegion region) {
		if (animate()) {
			drawContent(region);
		}
	}

	/** Per-frame step; true when the item changed and must be repainted. */
	public boolean animate() {
		return false;
	}

	// ----------------------------------------------------------------------------------- focus

	/**
	 * Gives the item the focus with the given style (or its focused style); returns the style it
	 * had, for applyParentStyle.
	 */
	protected FieldMap resolveStyle(FieldMap focusStyle, int direction) {
		FieldMap original = this.style;
		if (focusStyle == null) {
			focusStyle = getOwnStyle();
		}
		this.focused = true;
		if (focusStyle != null && focusStyle != this.style) {
			setStyle(focusStyle);
		}
		return original;
	}

	/** Takes the focus away and restores the style resolveStyle returned. */
	protected void applyParentStyle(FieldMap originalStyle) {
		this.focused = false;
		this.pressed = false;
		if (originalStyle != null && originalStyle != this.style) {
			setStyle(originalStyle);
		}
	}

	/**
	 * Whether the focus may wrap from one end of the item to the other in the given direction; a
	 * screen that is an EventFilter may refuse, having moved the focus to another panel.
	 */
	protected boolean advanceFocus(int direction) {
		StyledWidget screen = getWidget();
		return !(screen instanceof EventFilter) || ((EventFilter) screen).accept(this, direction);
	}

	public boolean isSelectable() {
		return this.visibility != 0;
	}

	/** Whether the item has the focus on its screen. */
	public boolean isFocusable() {
		return this.focused;
	}

	public void requestFocus() {
		StyledWidget screen = getWidget();
		if (screen != null) {
			screen.scrollIntoView(this, false);
		} else {
			this.focusRequested = true;
		}
	}

	protected void onAttached() {
		this.attached = true;
	}

	protected void onDetached() {
		this.attached = false;
	}

	public boolean isAttached() {
		return this.attached;
	}

	public boolean isShown() {
		return this.attached && this.visible;
	}

	/** Shown on a screen and visible. */
	public boolean isActive() {
		return isShown();
	}

	public boolean isVisible() {
		return this.visible;
	}

	/** A hidden item takes no focus: it keeps its appearance mode here until it is shown again. */
	public void setVisible(boolean visible) {
		if (visible != this.visible) {
			if (!visible) {
				this.hiddenVisibility = this.visibility;
				this.visibility = 0;
			} else {
				this.visibility = this.hiddenVisibility;
			}
			this.visible = visible;
			invalidateLayout();
		}
	}

	// ------------------------------------------------------------------------------ commands

	public void addCommand(ActionBinding command) {
		if (this.behaviors == null) {
			this.behaviors = new IdentityObjectList();
		}
		if (!this.behaviors.contains(command)) {
			this.behaviors.add(command);
			if (this.visibility == 0) {
				this.visibility = 3;
			}
		}
	}

	public void removeCommand(ActionBinding command) {
		if (this.behaviors != null) {
			this.behaviors.removeObject(command);
		}
		if (this.commandList == command) {
			this.commandList = null;
		}
	}

	public void setDefaultCommand(ActionBinding command) {
		this.commandList = command;
		if (command != null) {
			addCommand(command);
		}
	}

	public ActionBinding getEventBinding() {
		return this.commandList;
	}

	/** Hook for a change of the item's value data; the app binds no data to its items. */
	protected void setSelectionData(Object value) {
	}

	/** Tells the screen's item listener that the user changed the item's value. */
	public void notifyStateChanged() {
		StyledWidget screen = getWidget();
		if (screen != null) {
			screen.notifyListener(this);
		}
	}

	public void setItemCommandListener(CommandListener listener) {
		this.itemCommandListener = listener;
	}

	public CommandListener getCommandListener() {
		return this.itemCommandListener;
	}

	/** Fires a command of this item to its listener; false when it has no listener. */
	protected boolean notifyItemCommand(ActionBinding command) {
		CommandListener listener = this.itemCommandListener;
		if (listener == null || command == null) {
			return false;
		}
		listener.commandAction(command, this);
		return true;
	}

	/** Takes a command the screen routes to the focused item. */
	protected boolean handleEvent(ActionBinding command) {
		if (this.behaviors != null && this.behaviors.contains(command)) {
			return notifyItemCommand(command);
		}
		return false;
	}

	// ---------------------------------------------------------------------------------- input

	/** The command a press fires: the default one, else the first command the item was given. */
	protected ActionBinding getPressCommand() {
		if (this.commandList == null && this.behaviors != null && this.behaviors.size() > 0) {
			return (ActionBinding) this.behaviors.get(0);
		}
		return this.commandList;
	}

	/** Key press; FIRE (8) fires the item's command. */
	protected boolean handleKey(int keyCode, int gameAction) {
		if (gameAction == 8 && keyCode != 53 && getPressCommand() != null) {
			this.pressed = true;
			return true;
		}
		return false;
	}

	protected boolean handleKeyDown(int keyCode, int gameAction) {
		return false;
	}

	/** Key release; ends a press begun by handleKey and fires the item's command. */
	protected boolean handleTouchDown(int keyCode, int gameAction) {
		if (this.pressed && gameAction == 8) {
			this.pressed = false;
			return notifyItemCommand(getPressCommand());
		}
		return false;
	}

	/** Pointer pressed at x, y relative to the item. */
	protected boolean handleDrag(int x, int y) {
		if (containsPoint(x, y) && getPressCommand() != null) {
			this.pressed = true;
			return true;
		}
		return false;
	}

	/** Pointer released at x, y relative to the item; fires the item's command. */
	protected boolean handleClick(int x, int y) {
		if (this.pressed) {
			this.pressed = false;
			if (containsPoint(x, y)) {
				return notifyItemCommand(getPressCommand());
			}
			return true;
		}
		return false;
	}

	protected boolean handlePointerDragged(int x, int y) {
		return false;
	}

	/** Pointer dragged, adding the item to the repaint region when it took the event. */
	protected boolean dispatchTouch(int x, int y, ClipRegion repaintRegion) {
		if (handlePointerDragged(x, y)) {
			drawContent(repaintRegion);
			return true;
		}
		return false;
	}

	/** Whether the item takes the key itself. */
	protected boolean canHandle(int keyCode, int gameAction) {
		return false;
	}

	public void release() {
		this.pressed = false;
	}

	// ------------------------------------------------------------------------------- relations

	/** The screen that shows this item. */
	public StyledWidget getWidget() {
		Item item = this;
		while (item.owner == null && item.parent != null) {
			item = item.parent;
		}
		return item.owner;
	}

	public void setParent(Item parent) {
		this.parent = parent;
	}

	/** The view the style asks for; an item without children keeps its own. */
	protected Helper attachBehavior(Helper helper, FieldMap behavior) {
		return this.view;
	}

	/** A child was added or removed. */
	protected void onChildChange(Item child) {
	}

	/** Marks the item pressed; true when it was not pressed before. */
	protected boolean dispatchTouchEnd() {
		boolean wasPressed = this.pressed;
		this.pressed = true;
		if (!wasPressed) {
			repaint();
		}
		return !wasPressed;
	}

	/** Binds a value to the item under the key, as a tree binds the object an item shows. */
	public void bindValue(Object key, Object value) {
		if (this.values == null) {
			this.values = new java.util.Hashtable();
		}
		this.values.put(key, value);
	}

	public Object valueFor(Object key) {
		return this.values != null ? this.values.get(key) : null;
	}

	/** Items with an open and a closed state switch between them; others have none. */
	public void toggle() {
	}

	public void moveTo(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public boolean isBusy() {
		return false;
	}

	public void onTouchStart(int x, int y) {
	}
}
