/*
 * Item that draws a bitmap, or an alternative text string when there is no image, and lets the
 * user pan sideways across an image wider than the space it is given. layoutText, which may load
 * the image lazily from imagePath, sets the item's size and records any excess width in
 * overflowWidth. paintText clips to the visible width and shifts the image by scrollOffset, while
 * handleKey and handleDrag move scrollOffset within -overflowWidth to 0.
 */
package unnamed;

import java.io.IOException;

public class ImageItem extends Item {
    /**
     * Used by layoutText to load the image on demand when none was supplied.
     */
    protected String imagePath;
    protected int insetX;

    protected TextFont font;
    /**
     * Horizontal pan of the image, kept between -overflowWidth and 0.
     */
    protected int scrollOffset;
    protected int overflowWidth;
    protected int imageWidth;
    protected int imageHeight;
    protected BitmapImage image;

    protected String altText;

    public ImageItem(String label, BitmapImage image, int layout, String altText) {
        this(label, image, layout, altText, 0, null);
    }

    public ImageItem(String label, BitmapImage image, int layout, String altText, int appearanceMode, FieldMap style) {
        super(label, layout, appearanceMode, style);
        this.image = image;
        this.altText = altText;
    }

    public ImageItem(String label, BitmapImage image, int layout, String altText, FieldMap style) {
        this(label, image, layout, altText, 0, style);
    }

    @Override
    protected String getTagName() {
        return "img";
    }

    @Override
    protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {

        this.overflowWidth = 0;
        BitmapImage image = this.image;
        // A load failure is ignored, leaving image null so the alt text, if any, is laid out
        // instead.
        if (image == null && imagePath != null) {
            try {
                image = StyleRegistry.loadResource(imagePath, this, false);
                this.image = image;
            } catch (IOException io) {
            }
        }
        if (image != null) {
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.height = image.getHeight();
            this.width = image.getWidth();

            // An image wider than availWidth is narrowed to it: width 300 with 240 available gives
            // overflowWidth 60 and width 240, and visibility becomes 3.
            if (this.width > availWidth) {
                this.overflowWidth = this.width - availWidth;
                this.width = availWidth;
                this.visibility = 3;
            }
        } else if (altText != null) {
            // The font defaults lazily when applyAttributes has not supplied one.
            if (font == null) {
                font = TextFont.getDefault();
            }
            this.height = font.getSize();
            this.width = font.stringWidth(altText);
        } else {
            this.height = this.width = 0;
        }
        this.contentWidth = this.width;
        this.contentHeight = this.height;
    }

    @Override
    public void paintText(int x, int y, int leftBorder, int rightBorder, CanvasPainter graphics) {
        if (image != null) {
            int clipX = 0;
            int clipY = 0;
            int clipWidth = 0;
            int clipHeight = 0;

            // The current clip is saved and narrowed to contentWidth so the panned image stays
            // inside the item; it is restored after drawing.
            if (overflowWidth != 0) {
                clipX = graphics.getClipX();
                clipY = graphics.getClipY();
                clipWidth = graphics.getClipWidth();
                clipHeight = graphics.getClipHeight();
                graphics.clipRect(x, clipY, this.contentWidth, clipHeight);
            }

            // scrollOffset is zero or negative, shifting the image left to reveal its right part.
            int imageX = x + scrollOffset;

            if (expand) {
                if (isAlignStart()) {
                    drawImage(image, imageX, y, 20, graphics);
                } else if (alignEnd) {
                    // Right-aligned expanded items draw from rightBorder with anchor 24 instead of
                    // 20, and without scrollOffset.
                    drawImage(image, rightBorder, y, 24, graphics);
                } else {
                    drawImage(image, imageX, y, 20, graphics);
                }
            } else {
                drawImage(image, imageX, y, 20, graphics);
            }

            if (overflowWidth != 0) {
                graphics.setClipRect(clipX, clipY, clipWidth, clipHeight);
            }
        } else if (altText != null) {
            // insetX holds the alt text color, taken from the style's count value in
            // applyAttributes.
            graphics.setColor(insetX);
            graphics.setFont(font);
            graphics.drawString(altText, x, y, 20);
        }
    }

    @Override
    public void applyAttributes(FieldMap style, boolean importantOnly) {
        super.applyAttributes(style, importantOnly);
        // Color and font are only taken from the style on the importantOnly pass.
        if (importantOnly) {
            insetX = style.getCountValue();
            font = style.getLayout();
        }
    }

    public void drawImage(BitmapImage img, int x, int y, int anchor, CanvasPainter graphics) {
        graphics.drawImage(image, x, y, anchor);
    }

    @Override
    protected boolean handleKey(int keyCode, int gameAction) {
        // Game action 5 (unless key code 54) pans 10 pixels toward the image's right edge and game
        // action 2 (unless key code 52) back toward its left; with overflow 60 and offset -55, one
        // more step clamps to -60. At a limit the key falls through to super.
        if (overflowWidth != 0) {
            if (gameAction == 5 && keyCode != 54) {
                if (scrollOffset + overflowWidth > 0) {
                    scrollOffset -= 10;
                    if (overflowWidth + scrollOffset < 0) {
                        scrollOffset = -overflowWidth;
                    }
                    return true;
                }
            } else if (gameAction == 2 && keyCode != 52) {
                if (scrollOffset < 0) {
                    scrollOffset += 10;
                    if (scrollOffset > 0) {
                        scrollOffset = 0;
                    }
                    return true;
                }
            }
        }
        return super.handleKey(keyCode, gameAction);
    }

    @Override
    protected boolean handleDrag(int x, int y) {
        if (overflowWidth != 0) {
            if (containsPoint(x, y)) {
                // Dragging pans by the pointer's distance from the item's horizontal middle: width
                // 240, x 200 and offset 0 give -80, clamped to -60 when overflowWidth is 60. Only
                // a changed offset consumes the event.
                int newOffset = scrollOffset + ((width >> 1) - x);
                if (overflowWidth + newOffset < 0) {
                    newOffset = -overflowWidth;
                } else if (newOffset > 0) {
                    newOffset = 0;
                }
                if (newOffset != scrollOffset) {
                    scrollOffset = newOffset;
                    return true;
                }
            }
        }
        return super.handleDrag(x, y);
    }
}
