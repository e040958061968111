/*
 * Text item with an optional selection icon: kinds 1 and 2 (the radiobox and checkbox tags) have
 * one, while kind 3 and any other kind lay out and paint as plain IconItem text. setStyle picks
 * the off and on images from the item's style or its parent's. layoutText falls back to small
 * drawn icons and reserves room beside the text, and paintText draws the current image before
 * handing the shifted text area to the base painter.
 */
package unnamed;

import java.io.IOException;

public class ChoiceItem extends IconItem {

    /**
     * The four default icons are static, so each is drawn once, in the colour of whichever
     * instance first needs it, and then shared by every ChoiceItem.
     */
    private static BitmapImage boxIcon;
    private static BitmapImage dotIcon;
    private static BitmapImage boxIconWide;
    private static BitmapImage dotIconWide;
    public boolean selected;
    private BitmapImage offImage;
    private BitmapImage onImage;
    private BitmapImage currentImage;
    private int iconWidth2;
    private int textOffsetY;
    private int color;
    private boolean noOnImage;
    private boolean noOffImage;
    private int iconOffsetY;
    private boolean iconOnRight;
    private int kind;
    public boolean hasIcon;
    private boolean wideIcon;

    public ChoiceItem(String id, BitmapImage icon, int kind, FieldMap style) {
        super(id, icon, style);
        this.kind = kind;
        // Checkboxes (kind 2) use the 12-pixel default icons, radioboxes the 11-pixel ones.
        hasIcon = kind == 1 || kind == 2;
        wideIcon = kind == 2;
        visibility = 3;
    }

    /**
     * ref true fills onImage and false fills offImage; the loaded image is then scaled. An
     * IOException is swallowed and leaves the field as it was, so layoutText may still fall back
     * to a drawn default.
     */
    private void loadImage(String value, boolean ref) {
        if (value != null) {
            try {
                if (ref) {
                    this.onImage = StyleRegistry.loadResource(value, this, true);
                    this.onImage = IconCache.scaleIcon(this.onImage);
                } else {
                    this.offImage = StyleRegistry.loadResource(value, this, true);
                    this.offImage = IconCache.scaleIcon(this.offImage);
                }
            } catch (IOException e) {
            }
        }

    }

    /**
     * Off-state default: the wide form is a double outline crossed by both diagonals, and the
     * narrow form is a filled square holding a disc with a smaller disc of the item colour at its
     * centre.
     */
    private BitmapImage getBoxIcon() {
        CanvasPainter g;
        if (this.wideIcon) {
            if (boxIconWide == null) {
                boxIconWide = BitmapImage.create(12, 12);
                g = boxIconWide.getCanvas();
                g.setColor(this.color);
                g.drawRectOutline(0, 0, 11, 11);
                g.drawRectOutline(1, 1, 9, 9);
                g.drawLine(0, 0, 11, 11);
                g.drawLine(11, 0, 0, 11);
            }

            return boxIconWide;
        } else {
            if (boxIcon == null) {
                boxIcon = BitmapImage.create(11, 11);
                g = boxIcon.getCanvas();
                g.setColor(this.color);
                g.fillRect(0, 0, 12, 12);
                g.setColor(16777215);
                g.fillArc(1, 1, 9, 9, 0, 360);
                g.setColor(this.color);
                g.fillArc(3, 3, 5, 5, 0, 360);
            }

            return boxIcon;
        }
    }

    /**
     * On-state default: the same shapes as getBoxIcon, without the diagonals or the centre disc.
     */
    private BitmapImage getDotIcon() {
        CanvasPainter g;
        if (this.wideIcon) {
            if (dotIconWide == null) {
                dotIconWide = BitmapImage.create(12, 12);
                g = dotIconWide.getCanvas();
                g.setColor(this.color);
                g.drawRectOutline(0, 0, 11, 11);
                g.drawRectOutline(1, 1, 9, 9);
            }

            return dotIconWide;
        } else {
            if (dotIcon == null) {
                dotIcon = BitmapImage.create(11, 11);
                g = dotIcon.getCanvas();
                g.setColor(this.color);
                g.fillRect(0, 0, 12, 12);
                g.setColor(16777215);
                g.fillArc(1, 1, 9, 9, 0, 360);
            }

            return dotIcon;
        }
    }

    @Override
    protected String getTagName() {
        return this.kind == 1 ? "radiobox" : (this.kind == 2 ? "checkbox" : (this.kind == 3 ? "listitem" : "popup"));
    }

    /**
     * Reserves the wider of the two icons, plus paddingHorizontal when the icon is on the left, and
     * lays the text out in the rest. Flag bits 48 center the shorter of icon and text, bit 32
     * alone bottom-aligns it, and otherwise it stays at the top. Example: icon 12 high, text 8
     * high, flags 48 gives textOffsetY 2.
     */
    @Override
    protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {
        if (!this.hasIcon) {
            this.layoutBase(firstLineWidth, availWidth, availHeight);
        } else {
            int w1;
            // Drawn defaults apply only when no style image loaded and the style did not say none.
            if (this.offImage == null && !this.noOffImage) {
                this.offImage = this.getBoxIcon();
            }

            if (this.onImage == null && !this.noOnImage) {
                this.onImage = this.getDotIcon();
            }

            w1 = this.offImage == null ? 0 : this.offImage.getWidth();
            // The noOnImage test guards the dereference, because onImage stays null when the style
            // disabled it.
            if (!this.noOnImage && this.onImage.getWidth() > w1) {
                w1 = this.onImage.getWidth();
            }

            // Padding separates icon and text only when the icon is on the left. Example: icon 12
            // wide, padding 4 and a first line of 100 give the text 84 pixels and a contentWidth
            // of the text width plus 16.
            w1 = this.iconOnRight ? w1 : w1 + this.paddingHorizontal;
            this.iconWidth2 = w1;
            int h2 = this.offImage == null ? 0 : this.offImage.getHeight();
            if (!this.noOnImage && this.onImage.getHeight() > h2) {
                h2 = this.onImage.getHeight();
            }

            this.layoutBase(firstLineWidth - w1, availWidth - w1, availHeight);
            this.contentWidth += w1;
            // The taller of icon and text sets contentHeight; only the shorter one gets a nonzero
            // offset.
            if (this.contentHeight < h2) {
                this.iconOffsetY = 0;
                if ((this.flags & 48) == 48) {
                    this.textOffsetY = (h2 - this.contentHeight) / 2;
                } else if ((this.flags & 32) == 32) {
                    this.textOffsetY = h2 - this.contentHeight;
                } else {
                    this.textOffsetY = 0;
                }

                this.contentHeight = h2;
            } else {
                if ((this.flags & 48) == 48) {
                    this.iconOffsetY = (this.contentHeight - h2) / 2;
                } else if ((this.flags & 32) == 32) {
                    this.iconOffsetY = this.contentHeight - h2;
                } else {
                    this.iconOffsetY = 0;
                }

                this.textOffsetY = 0;
            }

            // Selected shows offImage and unselected shows onImage; setSelected keeps the same
            // mapping, so change both together.
            if (this.selected) {
                this.currentImage = this.offImage;
            } else {
                this.currentImage = this.onImage;
            }

        }
    }

    /**
     * By their use here, boxWidth is the left x and originalIndent the right edge. With the icon
     * on the left, the icon is drawn at boxWidth and the text starts iconWidth2 later. With the
     * icon on the right, the right edge moves in by iconWidth2 and the icon is drawn there, while
     * the text still starts at boxWidth.
     */
    @Override
    public void paintText(int boxWidth, int y, int width, int originalIndent, CanvasPainter g) {
        int x;
        if (this.hasIcon) {
            int iconY = y + this.iconOffsetY;
            // the icon goes at the right edge or before the text
            if (this.iconOnRight) {
                originalIndent -= this.iconWidth2;
                x = boxWidth;
                boxWidth = originalIndent;
            } else {
                x = this.iconWidth2 + boxWidth;
                width += this.iconWidth2;
            }

            if (this.currentImage != null) {
                g.drawImage(this.currentImage, boxWidth, iconY, 20);
            }

            // The text moves down by its own offset, which layoutText sets when the icon is
            // taller.
            y += this.textOffsetY;
        } else {
            x = boxWidth;
        }

        this.paintBase(x, y, width, originalIndent, g);
    }

    /**
     * Radioboxes read style keys 11 and 12 and checkboxes keys 9 and 10, for the off and on
     * images. The item's own style wins over the parent's, and the value none suppresses that
     * image instead of loading it.
     */
    @Override
    public void setStyle(FieldMap attrs) {
        super.setStyle(attrs);
        if (this.hasIcon) {
            FieldMap parentStyle = null;
            if (this.parent != null) {
                parentStyle = this.parent.style;
            }

            String value;
            if (this.kind == 1) {
                value = attrs.getString(11);
                if (value == null && parentStyle != null) {
                    value = parentStyle.getString(11);
                }

                if ("none".equals(value)) {
                    this.noOffImage = true;
                } else {
                    this.loadImage(value, false);
                }
            }

            if (this.kind == 1) {
                value = attrs.getString(12);
                if (value == null && parentStyle != null) {
                    value = parentStyle.getString(12);
                }

                if ("none".equals(value)) {
                    this.noOnImage = true;
                } else {
                    this.loadImage(value, true);
                }
            }

            if (this.kind == 2) {
                value = attrs.getString(9);
                if (value == null && parentStyle != null) {
                    value = parentStyle.getString(9);
                }

                if ("none".equals(value)) {
                    this.noOffImage = true;
                } else {
                    this.loadImage(value, false);
                }
            }

            if (this.kind == 2) {
                value = attrs.getString(10);
                if (value == null && parentStyle != null) {
                    value = parentStyle.getString(10);
                }

                if ("none".equals(value)) {
                    this.noOnImage = true;
                } else {
                    this.loadImage(value, true);
                }
            }

            // Colour used when drawing the default icons.
            this.color = attrs.getCountValue();
        }

        // Checked for every kind: key 421 equal to 1 puts the icon on the right, any other value
        // puts it on the left, and no value keeps the current side.
        Integer i = attrs.getInteger(421);
        if (i != null) {
            this.iconOnRight = i == 1;
        }

    }

    /**
     * Acts only on a real change, and neither lays out nor repaints.
     */
    public void setSelected(boolean value) {
        if (value != this.selected) {
            this.selected = value;
            if (value) {
                this.currentImage = this.offImage;
            } else {
                this.currentImage = this.onImage;
            }

        }
    }

    /**
     * With paintBase, reaches IconItem's layout and painting directly, without this class's icon
     * handling.
     */
    protected void layoutBase(int boxWidth, int width, int originalIndent) {
        super.layoutText(boxWidth, width, originalIndent);
    }

    protected void paintBase(int boxWidth, int y, int width, int originalIndent, CanvasPainter g) {
        super.paintText(boxWidth, y, width, originalIndent, g);
    }
}
