/*
 * Vertical scroll bar item that sizes and places a thumb from the container and content heights,
 * paints it as a filled rectangle and turns pointer input into scrolling of its owner. updateThumb
 * records the lengths the handlers compare and decides whether the bar is shown, so it must run
 * before painting or input handling. A press inside the track arms the bar through handleDrag. A
 * following drag then sets an absolute scroll position, while a click outside the thumb without
 * dragging pages by half the owner's inner height.
 */
package unnamed;

public class ScrollBar extends Item {
    protected int thumbThickness;
    protected CssLength thumbImage;
    protected int thumbOffset;
    protected int thumbLength;
    protected int trackExtent;
    protected boolean scrollable;
    protected boolean active;
    protected boolean armed;
    private int viewLength;
    private int totalLength;
    private boolean dragging;
    protected boolean tappable = true;
    protected int minThumbLength = 1;

    public ScrollBar() {
    }

    public ScrollBar(FieldMap fieldMap) {
        super(fieldMap);
    }

    /**
     * Returns the bar width when content is taller than the container; otherwise it returns 0 and
     * marks the bar not scrollable. Example: container 100, content 400 and scrollY -200 give
     * thumbOffset (100*200)/400 = 50 and thumbLength 10000/400 = 25.
     */
    public int updateThumb(int x, int containerHeight, int contentHeight, int scrollY,
                           int scrollX, int containerWidth, int hPaddingWidth, int vPaddingWidth) {
        int result = 0;
        totalLength = contentHeight;
        viewLength = containerHeight;

        if ((containerHeight < contentHeight) && (contentHeight != 0)) {
            int prevThumbOffset = thumbOffset;
            int prevThumbLength = thumbLength;
            scrollable = true;
            trackExtent = containerHeight;

            thumbOffset = (-containerHeight * scrollY) / contentHeight;
            thumbLength = (containerHeight * containerHeight) / contentHeight;

            // A positive scrollY gives a negative offset, so the thumb is shortened by the
            // overshoot and pinned to the top.
            if (thumbOffset < 0) {
                thumbLength += thumbOffset;
                thumbOffset = 0;
            }

            // Layout is redone only on first use or when the track height changed since the last
            // call.
            if ((!initialized) || (trackExtent != fixedHeight)) {
                layoutSize(x, x, containerHeight);
            }
            fixedHeight = trackExtent;
            // The thumb length is raised to at least minThumbLength.
            if (thumbLength < minThumbLength) {
                result = minThumbLength;
            } else {
                result = (thumbLength >= 0) ? thumbLength : result;
            }
            thumbLength = result;
            result = width;
        } else {
            scrollable = false;
        }
        return result;
    }

    @Override
    protected String getTagName() {
        return "scrollbar";
    }

    @Override
    protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {
        if (thumbImage != null) {
            contentWidth = thumbImage.resolve(availWidth);
        } else {
            contentWidth = 2;
        }
        // The thumb area height is the track extent minus vertical margins, padding and borders.
        contentHeight = trackExtent - (marginTop + marginBottom + padTop + padBottom + getBorderTop() + getBorderBottom());
    }

    @Override
    protected void paintText(int x, int y, int leftBorder, int rightBorder, CanvasPainter g2d) {
        boolean clipped = false;
        int clipX = 0, clipY = 0, clipWidth = 0, clipHeight = 0;
        // When the thumb runs past the content height, drawing is clipped to the track, and the
        // previous clip is restored afterwards.
        if ((thumbOffset + thumbLength) > contentHeight) {
            clipped = true;
            clipX = g2d.getClipX();
            clipY = g2d.getClipY();
            clipWidth = g2d.getClipWidth();
            clipHeight = g2d.getClipHeight();
            g2d.clipRect(clipX, y, clipWidth, contentHeight);
        }
        // thumbThickness is passed as the fill colour value.
        g2d.setColor(thumbThickness);
        g2d.fillRect(x, thumbOffset + y, contentWidth, thumbLength);
        if (clipped) {
            g2d.setClipRect(clipX, clipY, clipWidth, clipHeight);
        }
    }

    @Override
    public void setStyle(FieldMap fieldMap) {
        super.setStyle(fieldMap);
        // Each style value replaces the current one only when present, so earlier values survive a
        // style that lacks them.
        CssLength image = (CssLength) fieldMap.getObject(119);
        if (image != null) {
            thumbImage = image;
        }
        Integer thumbThickness = fieldMap.getInteger(120);
        if (thumbThickness != null) {
            this.thumbThickness = thumbThickness.intValue();
        }
    }

    @Override
    protected boolean handleClick(int relX, int relY) {
        boolean handled = false;
        // Acts only when the content overflows and a prior press armed the bar. A click that ends
        // a drag is consumed without paging.
        if ((totalLength > viewLength) && armed) {
            if (dragging) {
                handled = true;
            } else {
                int scrollBy = 0;
                // A click above the thumb scrolls by +half the owner's inner height and a click
                // below it by -half; a click on the thumb itself does nothing.
                if (relY < thumbOffset) {
                    scrollBy = owner.innerHeight / 2;

                } else if (relY > (thumbOffset + thumbLength)) {
                    scrollBy = -(owner.innerHeight / 2);
                }
                if (scrollBy != 0) {
                    owner.scrollBy(scrollBy);
                    handled = true;
                }
            }
        }
        return handled;
    }

    @Override
    public void paint(int relX, int relY, int parentClipWidth, int parentClipHeight, CanvasPainter g) {
        // Nothing is painted while updateThumb reports no overflow.
        if (scrollable) {
            super.paint(relX, relY, parentClipWidth, parentClipHeight, g);
        }
    }

    @Override
    protected boolean handleDrag(int relX, int relY) {
        boolean handled = false;
        // armed is cleared on every call. It is set again only for a point within the track height
        // that lies right of the left edge, or up to one bar width left of it when the bar is
        // tappable or not scrollable.
        armed = false;
        if ((totalLength > viewLength) && (relY >= 0) && (relY <= viewLength) &&
                ((relX >= 0) || ((tappable || !scrollable) && (relX >= -width)))) {
            armed = true;
            handled = true;
        }
        return handled;
    }

    public void reset() {
    }

    @Override
    protected boolean handlePointerDragged(int relX, int relY) {
        boolean handled = false;
        dragging = false;
        if ((totalLength > viewLength) && armed) {
            // Pointer y maps proportionally to a scroll position clamped to [0, total - view].
            // With total 400 and view 100, relY 50 gives 200, and relY 90 gives 360, which is
            // clamped to 300. The position is passed negated.
            int pos = (totalLength * relY) / viewLength;
            if (pos < 0) {
                pos = 0;
            } else if (pos > (totalLength - viewLength)) {
                pos = totalLength - viewLength;
            }
            owner.getContent().setScrollPosition(-pos, false);
            dragging = true;
            handled = true;
        }
        return handled;
    }

}
