/*
 * Lays out one row of buttons, optionally framed by two navigation icons, and scrolls it sideways
 * when it is wider than the line. measureChildren runs first: it reserves icon space, places the
 * children left to right, aligns them vertically and records the content size and whether the row
 * overflows. selectItem uses those positions to scroll a selected item into the visible window.
 * layoutChildren then draws the row, clipped when it overflows, with the icons beside it.
 */
package unnamed;

public class ButtonBarLayout extends PagerStrip {

    /**
     * Set during measurement when the container aligns to the end and the layout is reversed; it
     * shifts the row against the right border when drawing.
     */
    private boolean rightAligned;
    private boolean overflowing;
    private BitmapImage leftIcon;
    private BitmapImage rightIcon;
    private int leftIconY;
    private int rightIconY;
    /** Space between neighbouring children, the container's horizontal padding. */
    private int gap;

    public ButtonBarLayout() {
        allowFling = false;
        multiColumn = true;
        hasMultipleGroups = false;
    }

    @Override
    public FieldMap selectItem(int index, Item item, int itemWidth, FieldMap style) {

        if (item != null) {

            // Only an overflowing row scrolls. The visible window runs from x to w. With a 200
            // viewport, 16-pixel icons and gap 4 it spans 20 to 180, so an item at posX 250 of
            // width 40 with offset 0 gets offset 180-250-40 = -110 and lands at 140..180.
            if (overflowing) {
                BitmapImage left = leftIcon;
                BitmapImage right = this.rightIcon;
                boolean hasIcons = (left != null && right != null);
                int w = this.viewportWidth;
                int x = 0;
                if (hasIcons) {
                    x = right.getWidth() + this.gap; // padding icon area..
                    w -= left.getWidth() + this.gap;  // left border calculation
                }

                // determine position of selected item
                int offset = getTargetOffset();

                int xChange = -1;
                if (item.posX + offset < x) { // item is before viewport
                    xChange = x - item.posX;
                } else if (item.posX + offset + item.width > w) { // item is after viewport
                    xChange = w - item.posX - item.width;
                }

                if (xChange != -1) {
                    setOffset(xChange, true);
                }
            }
            style = super.selectItem(index, item, itemWidth, style);
        } else {
            style = null;
        }
        return style;
    }

    @Override
    protected void layoutChildren(SelectionContainer container, Item[] children, int left, int top, int leftBorder, int rightBorder, int bgX, int bgY, int bgWidth, int bgHeight, CanvasPainter g) {

        int x = left;
        if (this.rightAligned) {
            x = rightBorder - this.contentWidth;
        }
        
        boolean hasIcons = (this.leftIcon != null && this.rightIcon != null );
        if ( hasIcons) {
        	  // The right icon takes the leading slot, so the clip starts after it and the right
        	  // border gives up the left icon's slot.
        	  x +=  this.rightIcon.getWidth() + this.gap;
        	  rightBorder -= (this.leftIcon.getWidth() + this.gap);
        }

        if (overflowing) {
            // clip region
            g.clipRect(x, top, rightBorder - x, this.contentHeight + 1);
        }
        
        // x is restored because the measured child positions already include the leading icon
        // offset.
        if ( hasIcons )
        	x -= ( this.rightIcon.getWidth() + this.gap); 
        	
        // render content:
        super.layoutChildren(container, children, x, top, leftBorder, rightBorder, bgX, bgY, bgWidth, bgHeight, g);

        // Resets the clip to the whole background so the icons drawn next are not cut off.
        if (overflowing) {
            // remove clipping:
            g.setClipRect(bgX, bgY, bgWidth, bgHeight);
        }

        // render navigation icons:
        if (hasIcons) {
            BitmapImage right = this.rightIcon;
            BitmapImage leftImage = this.leftIcon;
            // A reversed row puts the right icon at the left border and the left icon just past
            // the reduced right border.
            if (this.isReversed()) {
                int dx = this.gap + rightBorder;
                g.drawImage(right, leftBorder, top + this.rightIconY, 20);
                g.drawImage(leftImage, dx, top + this.leftIconY, 20);
            } else {
                g.drawImage(right, x, top + this.rightIconY, 20);
                // The left icon goes at the end of the content or at the far side of its reserved
                // slot, whichever is smaller.
                g.drawImage(leftImage, Math.min(this.contentWidth + x, rightBorder + this.gap + leftImage.getWidth()), top + this.leftIconY, 24);
            }
        }
    }

    @Override
    protected void readAttributes(FieldMap style) {
        super.readAttributes(style);
    }

    @Override
    protected void measureChildren(Item parent, int firstLineWidth, int lineWidth, int availContentHeight) {
        SelectionContainer container = (SelectionContainer) parent;
        this.viewportWidth = lineWidth;
        this.gap = parent.paddingHorizontal;
        int iconWidth = 0;
        if (this.rightIcon != null && this.leftIcon != null) {
            // Both icons plus a gap beside each are reserved, and the children are measured
            // against the width that is left.
            iconWidth = this.rightIcon.getWidth() + this.leftIcon.getWidth() + this.gap * 2;
            lineWidth -= iconWidth;
            firstLineWidth -= iconWidth;
        }

        int selectedIndex = container.getSelectedIndex();
        int maxHeight = 0;
        int x = 0;
        x = (iconWidth > 0 ? this.rightIcon.getWidth() + this.gap : 0);
        Item[] children = container.getChildren();

        for (int i = 0; i < children.length; i++) {
            Item child = children[i];
            // The value measure returns is taken as the child's height for the row maximum; the
            // variable is then reused for the trailing gap, which the last child does not get.
            int padding = child.measure(lineWidth, lineWidth, availContentHeight);
            int width = child.width;
            if (maxHeight < padding) {
                maxHeight = padding;
            }
            padding = (i == children.length - 1 ? 0 : this.gap);

            int shx = x;
            boolean rightAlignChild = (i == children.length - 1) && child.alignEnd;
            // A last child marked alignEnd that fits is pushed so its right edge meets the line
            // end.
            if (rightAlignChild) {
                if ((child.width + shx) < lineWidth) {
                    shx = lineWidth - child.width;
                }
            }
            child.posX = shx;
            child.posY = 0;
            x = shx + width + padding;
            if (i == selectedIndex) {
                // scroll so that the selected item is visible:
                int offset = getOffset();
                int x1 = offset + shx;
                // Brings the selected child into view: offset -shx when it starts before the
                // window, or an offset that puts its trailing edge plus gap at lineWidth when it
                // runs past.
                if (x1 < 0) {

                    int xChange = -shx;
                    setOffset(xChange, true);
                } else if (getTargetOffset() + x > lineWidth) {
                    setOffset(lineWidth - x, true);
                }
                this.focusedChild = child;
            }

            if (child.visibility != 0) {
                this.overflowState = 3;
            }
        }

        // align the children vertically within the line:
        for (int i = 0; i < children.length; i++) {
            Item child = children[i];

            if (child.isVerticalCenter()) {
                int dy = maxHeight - child.height;
                // A centred child gets half the spare height, so a 30-high child in a 40-high row
                // moves down 5.
                child.posY = child.posY + (dy >> 1);
            } else if (child.isBottom()) {
                child.posY = child.posY + (maxHeight - child.height);
            }

            // Repeats end alignment against the final x and widens the content to the full line.
            if (i == children.length - 1 && child.alignEnd) {
                if (x < lineWidth) {
                    child.posX = lineWidth - child.width;
                    x = lineWidth;
                }
            }
        }

        this.contentHeight = maxHeight;
        this.contentWidth = x;

        if (iconWidth > 0) {
            if (container.isVerticalCenter()) {
                this.rightIconY = (maxHeight - this.rightIcon.getHeight()) / 2;
                this.leftIconY = (maxHeight - this.leftIcon.getHeight()) / 2;
            } else if (container.isBottom()) {
                this.rightIconY = maxHeight - this.rightIcon.getHeight();
                this.leftIconY = maxHeight - this.leftIcon.getHeight();
            }
        }

        // Overflow is decided before leftIcon's width is added, so the children's width is compared
        // with the already reduced lineWidth.
        if ((x - (iconWidth > 0 ? this.rightIcon.getWidth() + this.gap : 0) > lineWidth)) {
            this.overflowing = true;
        } else {
            this.overflowing = false;
        }

        // Added after the overflow test so that contentWidth spans both icon slots.
        this.contentWidth += (iconWidth > 0 ? this.leftIcon.getWidth() + this.gap : 0);
        if (container.alignEnd && this.isReversed()) {
            this.rightAligned = true;
        } else {
            this.rightAligned = false;
        }
    }

    @Override
    public boolean isScrollable() {
        return false;
    }
}
