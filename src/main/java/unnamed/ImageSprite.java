/*
 * Paints an optional background colour, then an image loaded from path on the first paint, scaled
 * to the paint area by scaleMode and placed by alignment bits plus a fixed offset. The scaled
 * pixels are cached together with the size they were made for, and are rebuilt only when the paint
 * size changes. init drops those caches and, when a path is set, forces the image to load again.
 */
package unnamed;

import java.io.IOException;

public class ImageSprite extends BaseComponent {

    int lastWidth;
    int lastHeight;

    private BitmapImage image;
    private int[] pixels;
    private int[] scaledPixels;
    private int scaledWidth, scaledHeight;
    private int color;
    private String path;
    private int scaleMode;
    private int alignment;
    private int offsetX;
    private int offsetY;
    private boolean centered;
    /**
     * True once loading has been tried, or from the start when there is no path; a failed load is
     * not retried until init.
     */
    private boolean loadAttempted;

    public ImageSprite() {}

    public ImageSprite(int color, String path, int scaleMode, int alignment, int offsetX, int offsetY) {
        this.color = color;
        this.path = path;
        this.scaleMode = scaleMode;
        this.alignment = alignment;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.centered = alignment == 3;
        loadAttempted = path == null;
    }

    public void init() {
        if(path != null) {
            loadAttempted = false;
            image = null;
        }

        pixels = null;
        scaledPixels = null;
        lastWidth = 0;
        lastHeight = 0;
    }

    public void paint(int x, int y, int width, int height, CanvasPainter canvas) {
        if(!loadAttempted) {
            // An IOException leaves image as it was, and without an image later paints draw only
            // the background.
            try {
                image = StyleRegistry.loadResource(path, this, false);
                pixels = new int[image.getWidth()*image.getHeight()];
                image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            } catch(IOException e) {}

            loadAttempted = true;
        }

        // A colour of -1 means no background fill.
        if(color != -1) {
            canvas.setColor(color);
            canvas.fillRect(x, y, width, height);
        }

        x += offsetX;
        y += offsetY;
        if(image != null) {
            // Scales with 8-bit fixed point. For a 100x50 area and a 200x200 image, mode 2 takes
            // the smaller ratio, 64/256, to get 50x50, and mode 3 takes the larger, 128/256, to
            // get 100x100. Mode 1 stretches to the area, and any other mode keeps the image's own
            // size.
            if(width != lastWidth || height != lastHeight) {
                int scale;
                int scaledImageWidth, scaledImageHeight;
                switch(scaleMode) {
                    case 2:
                        scale =  Math.min((width << 8)/image.getWidth(), (height << 8)/image.getHeight());
                        scaledImageWidth = (scale*image.getWidth()) >> 8;
                        scaledImageHeight = (scale*image.getHeight()) >> 8;
                        break;

                    case 3:
                        scale =  Math.max((width << 8)/image.getWidth(), (height << 8)/image.getHeight());
                        scaledImageWidth = (scale*image.getWidth()) >> 8;
                        scaledImageHeight = (scale*image.getHeight()) >> 8;
                        break;

                    case 1:
                        scaledImageWidth = width;
                        scaledImageHeight = height;
                        break;

                    default:
                        scaledImageWidth = image.getWidth();
                        scaledImageHeight = image.getHeight();
                }

                // A zero-sized result, such as a fit ratio that rounds to 0 for a tiny area,
                // leaves nothing to draw.
                if(scaledImageWidth > 0 && scaledImageHeight > 0) {
                    scaledPixels = ImageScaler.scale(pixels, scaledImageWidth, scaledImageHeight,
                            image.getWidth(), image.getHeight());
                } else {
                    scaledPixels = null;
                }

                lastWidth = width;
                lastHeight = height;
                scaledWidth = scaledImageWidth;
                scaledHeight = scaledImageHeight;
            }

            // Alignment 3 centres both ways. Otherwise, bit 1 centres and bit 8 aligns to the far
            // side horizontally, and bit 2 centres and 0x20 aligns to the far side vertically;
            // with none of these set, the image sits at x, y plus the offset.
            if(centered) {
                x += (width >> 1) - (scaledWidth >> 1);
                y += (height >> 1) - (scaledHeight >> 1);
            } else {
                if((alignment & 1) == 1) {
                    x += (width >> 1) - (scaledWidth >> 1);
                } else if((alignment & 8) == 8) {
                    x += width - scaledWidth;
                }

                if((alignment & 2) == 2) {
                    y += (height >> 1) - (scaledHeight >> 1);
                } else if((alignment & 0x20) == 0x20) {
                    y += height - scaledHeight;
                }
            }

            if(scaledPixels != null) {
                Painter.drawClipped(scaledPixels, x, y, scaledWidth, scaledHeight, true, canvas);
            }
        }
    }
}
