/*
 * Text item that wraps its string into lines keyed by pixel width, or, in scrolling mode, keeps it
 * unwrapped and slides it sideways when it is wider than the space. layoutText caches the wrapped
 * lines until dirty is set or the width changes. paintText draws only the lines inside the clip,
 * and onUpdate steps the sideways scroll each tick. applyAttributes reads colour, font, scrolling,
 * line limit, ellipsis, spacing and visibility from style.
 */
package unnamed;

public class TextElement extends Item {
    private int lastWidth;

    /**
     * Used as the drawing colour in paintText.
     */
    protected int align;
    protected TextFont font;
    protected final KeyedStringList lines;
    protected boolean scrolling;
    protected boolean overflowing;
    /**
     * Zero or negative; added to x when painting sliding text.
     */
    protected int scrollOffset;
    protected int scrollMax;
    protected boolean scrollReverse;
    /**
     * The available width in scrolling mode; scrollMax holds the text's full pixel width.
     */
    protected int scrollBase;
    /**
     * The low two bits pick alignment: 3 centres, 2 right-aligns, and other values leave lines at
     * x.
     */
    protected int textAlign;
    protected boolean dirty;
    private int savedWidth;
    private int savedHeight;
    protected boolean scrollEnabled = true;
    protected String text;
    /**
     * Zero or negative from style is stored as Integer.MAX_VALUE, meaning no limit.
     */
    protected int maxLines = Integer.MAX_VALUE;
    protected String ellipsis = "...";
    protected int spacing = 0;
    private boolean visible = true;
    /** The screen's scroll bar, when the text shares its width with one. */
    protected boolean hasScrollbar;
    protected ScrollBar scrollbar;

    public TextElement(String t, String s) {
        this(t, s, 0);
    }

    public TextElement(String t, String s, int f) {
        this(t, s, f, null);
    }

    public TextElement(String t, String s, int f, FieldMap style) {
        super(t, 0, f, style);
        this.text = s;
        this.lines = new KeyedStringList();
    }

    public TextElement(String t, String s, FieldMap style) {
        this(t, s, 0, style);
    }

    /**
     * Each line height includes paddingVertical, which is dropped once for the last line. Example:
     * 3 lines, font 10 and padding 2 give 3 × 12 - 2 = 34.
     */
    protected int measureHeight(KeyedStringList lines, int lineHeight) {
        return lines.size() * lineHeight - this.paddingVertical;
    }

    @Override
    protected String getTagName() {
        return this.visibility == 2 ? "button" : (this.visibility == 1 ? "a" : "p");
    }

    @Override
    protected void layoutText(int boxWidth, int width, int height) {
        String text = this.text;
        if (text != null && this.font == null) {
            this.font = TextFont.getDefault();
        }

        // Missing or hidden text takes no space and drops its lines.
        if (text != null && this.visible) {
            int neededHeight;
            // Rewraps only when dirty or when the width differs from the last wrap; otherwise the
            // saved size is reused.
            if (this.dirty || width != this.lastWidth) {
                this.dirty = false;
                this.lastWidth = width;
                this.lines.clear();
                if (this.scrolling) {
                    // Scrolling mode wraps at width 10000 and measures the whole string. Example:
                    // width 100 and text 150 wide give overflowing, scrollMax 150 and contentWidth
                    // 100, while text 80 wide gives contentWidth 80. The height is one font
                    // height.
                    this.wrapText(text, boxWidth, 10000);
                    this.scrollBase = width;
                    neededHeight = this.measureText(text);
                    if (neededHeight > width) {
                        this.overflowing = true;
                        this.scrollMax = neededHeight;
                        this.scrollReverse = false;
                        this.contentWidth = width;
                    } else {
                        this.overflowing = false;
                        this.contentWidth = neededHeight;
                    }

                    this.contentHeight = this.getFontHeight();
                } else {
                    this.wrapText(text, boxWidth, width);
                    KeyedStringList lines = this.lines;
                    this.contentHeight = this.measureHeight(lines, this.getLineHeight());
                    this.contentWidth = lines.getMaxKey();
                }

                this.savedWidth = this.contentWidth;
                this.savedHeight = this.contentHeight;
            } else {
                this.contentWidth = this.savedWidth;
                this.contentHeight = this.savedHeight;
            }
        } else {
            this.contentWidth = 0;
            this.contentHeight = 0;
            this.lines.clear();
        }

    }

    /**
     * boxWidth is where the first line starts, width is the left edge for later lines and
     * originalIndent is the right edge; centred lines sit around the midpoint of width and
     * originalIndent. Example: width 0, originalIndent 100 and a 40-pixel line start it at 30.
     */
    @Override
    public void paintText(int boxWidth, int y, int width, int originalIndent, CanvasPainter g) {
        if(visible) {
            KeyedStringList lines = this.lines;
            if (lines.size() != 0) {
                int clipX = 0;
                int clipY = 0;
                int clipW = 0;
                int clipH = 0;
                // Sliding text is clipped to its visible width, and the old clip is restored at
                // the end.
                if (this.scrolling && this.overflowing) {
                    clipX = g.getClipX();
                    clipY = g.getClipY();
                    clipW = g.getClipWidth();
                    clipH = g.getClipHeight();
                    g.clipRect(boxWidth, y, this.scrollBase, this.contentHeight);
                }

                g.setFont(this.font);
                g.setColor(this.align);
                int lineHeight = this.getLineHeight();
                boolean center = (this.textAlign & 3) == 3;
                boolean right = (this.textAlign & 3) == 2;
                int centerMid = center ? (originalIndent - width) / 2 + width : 0;
                int x;
                if (this.overflowing) {
                    x = this.scrollOffset + boxWidth;
                    // Sliding text ignores centre and right alignment.
                    center = right = false;
                } else {
                    x = boxWidth;
                }

                int i = 0;
                int total = lines.size();
                // With more than two lines, lines wholly below the clip are dropped. Example: line
                // height 10, y 0, 10 lines and a clip from 0 to 50 reduce total by 5.
                if (total > 2) {
                    int clipTop = g.getClipY();
                    int viewH = g.getClipHeight();
                    if (total * lineHeight + y > clipTop + viewH) {
                        total -= (total * lineHeight + y - (clipTop + viewH)) / lineHeight;
                    }

                    // skip the lines above the visible clip area
                    if (y < clipTop) {
                        // Example: clipTop 25 and y 0 give i 2 and y 20. The skipped lines include
                        // the first, so x moves to the later-line start here.
                        i = (clipTop - y) / lineHeight;
                        y += i * lineHeight;
                        if (i > 0) {
                            if (this.hasScrollbar && this.scrollbar != null) {
                                x = width - this.scrollbar.width;
                            } else {
                                x = width;
                            }
                        }
                    }

                    total = total > lines.size() ? lines.size() : total;
                }

                Object[] lineArray = lines.getValues();

                for(; i < total; ++i) {
                    String line = (String)lineArray[i];
                    if (center || right) {
                        int lineWidth = lines.getKey(i);
                        if (center) {
                            x = centerMid - lineWidth / 2;
                        } else {
                            x = originalIndent - lineWidth;
                        }
                    }

                    this.drawLine(line, x, y, 20, g);
                    y += lineHeight;
                    // After the first line, x switches to width when the first line was indented
                    // past it, and the scroll bar width is taken off.
                    if (i == 0) {
                        if (boxWidth > width) {
                            x = width;
                        }

                        if (this.hasScrollbar && this.scrollbar != null) {
                            x -= this.scrollbar.width;
                        }
                    }
                }

                if (this.scrolling && this.overflowing) {
                    g.setClipRect(clipX, clipY, clipW, clipH);
                }

            }
        }
    }

    /**
     * Moves the text one pixel left per tick until its right end passes scrollBase, then back
     * right until the offset reaches 0. Example: scrollBase 100 and scrollMax 150 turn at -51 and
     * again at 0.
     */
    @Override
    public void onUpdate(long ticks, ClipRegion g) {
        super.onUpdate(ticks, g);
        if (this.scrollEnabled && this.scrolling && this.overflowing) {
            if (this.scrollReverse) {
                ++this.scrollOffset;
                if (this.scrollOffset >= 0) {
                    this.scrollReverse = false;
                }
            } else {
                --this.scrollOffset;
                if (this.scrollOffset + this.scrollMax < this.scrollBase) {
                    this.scrollReverse = true;
                }
            }

            this.renderContent(g, 0, 0, this.contentWidth, this.contentHeight);
        }

    }

    @Override
    public void setStyle(FieldMap attrs) {
        // Key 388 sets alignment; without it, alignment falls back to attrs.version.
        Integer textAlign = attrs.getInteger(388);
        if (textAlign != null) {
            this.textAlign = textAlign;
        } else {
            this.textAlign = attrs.version;
        }

        super.setStyle(attrs);
    }

    /**
     * external true treats attrs as the full set: scrolling turns off when not given, ellipsis is
     * copied even when null, and visibility resets to true. With external false, only attributes
     * that are present change anything. Font changes, scrolling changes and a new line limit set
     * dirty, so the next layout rewraps.
     */
    @Override
    public void applyAttributes(FieldMap attrs, boolean external) {
        super.applyAttributes(attrs, external);
        IndexedValue n;
        if (external) {
            this.align = attrs.getCountValue();
            TextFont oldFont = this.font;
            this.font = attrs.getLayout();
            this.dirty = this.dirty || oldFont == null && this.font != null || oldFont != null && !oldFont.equals(this.font);
        }

        // Key -17, when present, overrides the colour just taken from attrs.
        n = attrs.getNumber(-17);
        Boolean b;
        if (n != null) {
            this.align = n.resolveValue();
        }

        b = attrs.getBoolean(150);
        if (b != null) {
            if (b.booleanValue() != this.scrolling) {
                this.scrolling = b;
                this.dirty = true;
            }
        } else if (external && this.scrolling) {
            this.scrolling = false;
            this.dirty = true;
        }

        Integer lines = attrs.getInteger(369);
        if (lines != null && lines != this.maxLines) {
            this.maxLines = lines;
            if (this.maxLines <= 0) {
                this.maxLines = Integer.MAX_VALUE;
            }

            this.dirty = true;
        }

        String ellipsis = attrs.getString(400);
        if (external || ellipsis != null) {
            this.ellipsis = ellipsis;
        }

        Integer spacing = attrs.getInteger(412);
        if (spacing != null) {
            this.spacing = spacing;
        }

        b = attrs.getBoolean(399);
        if (b != null) {
            this.visible = b;
        } else if (external) {
            this.visible = true;
        }

    }

    protected void wrapText(String text, int offset, int start) {
        String truncate = this.style.getString(-1);
        boolean shouldTruncate = truncate != null && !truncate.equals("false");

        TextWrapper.wrapText(text, this.font, offset, start, this.maxLines, this.ellipsis, this.spacing, this.lines);
    }

    public void drawLine(String line, int x, int y, int anchor, CanvasPainter g) {
        g.drawString(line, x, y, anchor);
    }


    public void setText(String s) {
        this.setText(s, null);
    }

    public void setText(String s, FieldMap attrs) {

        if (attrs != null) {
            this.setStyle(attrs);
        }

        // Compared by reference, so an equal string in a different object still rewraps; the
        // repaint below happens either way.
        if (s != this.text) {
            this.text = s;
            if (s == null) {
                this.lines.clear();
            }

            this.dirty = true;
            this.requestLayout();
        }

        this.repaint();
    }

    /**
     * Reads the font field directly, so it needs a font already set by layout, style or getFont.
     */
    public int charWidth(char ch) {
        return this.font.charWidth(ch);
    }

    @Override
    protected void applyParentStyle(FieldMap parentStyle) {
        super.applyParentStyle(parentStyle);
        if (this.overflowing) {
            this.scrollOffset = 0;
        }

    }

    public void setPlainText(String plainText) {
        this.setText(plainText, (FieldMap)null);
    }

    public int measureText(String text) {
        return this.getFont().stringWidth(text);
    }

    public String getText() {
        return text;
    }

    /**
     * Lazily takes the style's font, or the default when there is none, and keeps it.
     */
    public TextFont getFont() {
        if (this.font == null) {
            if (this.style != null) {
                this.font = this.style.getLayout();
            }

            if (this.font == null) {
                this.font = TextFont.getDefault();
            }
        }

        return this.font;
    }

    /**
     * When the given size is narrower than the content, lays out again with that size as both
     * widths and minHeight as the height.
     */
    @Override
    protected void layoutHeightChanged(int oldSize) {
        if (oldSize < this.contentWidth) {
            this.layoutText(oldSize, oldSize, this.minHeight);
        }

        super.layoutHeightChanged(oldSize);
    }

    public int getLineHeight() {
        return this.getFontHeight() + this.paddingVertical;
    }

    public int getFontHeight() {
        return this.getFont().getSize();
    }

    /** Space between the lines. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        invalidate(false);
    }

    public KeyedStringList getLines() {
        return lines;
    }
}
