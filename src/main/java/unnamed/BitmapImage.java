package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

/**
 * A wrapper around an Android {@link Bitmap}.
 */
public class BitmapImage {

    /**
     * Every instance wraps a bitmap made by one of the factories below.
     */
    private Bitmap bitmap;
    private CanvasPainter canvas;

    private BitmapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Create a new, empty image having the specified width and height.
     * Does not wrap a resource image.
     *
     * @param width  the width
     * @param height the height
     * @return new BitmapImage, sized to the specified size
     */
    public static BitmapImage create(int width, int height) {

        // ARGB_8888 uses 4 bytes per pixel, so 100 x 50 takes 20,000 bytes. This bitmap is
        // mutable, so getCanvas can draw on it.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return new BitmapImage(b);
    }


    /**
     * Load a bitmap from the given path.
     *
     * @param imagePath path to asset
     * @return wrapped BitmapImage
     * @throws IOException if the asset cannot be opened
     */
    public static BitmapImage load(String imagePath) throws IOException {

        InputStream stream = AssetLoader.openAssetStreamByPath(imagePath);
        // A missing asset becomes an IOException that carries the path.
        if (stream == null) {
            throw new IOException("for " + imagePath);
        }

        // BitmapFactory returns null for data it cannot decode, and that null is wrapped as is.
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(stream);
        } finally {
            stream.close();
        }
        return new BitmapImage(bitmap);
    }

    /**
     * Create a bitmap from an array of ARGB colors.
     * @param rgb the color array
     * @param width the image width
     * @param height the image height
     * @param processAlpha ignored
     * @return new BitmapImage with bitmap reflecting rgb array
     */
    public static BitmapImage createFromPixels(int[] rgb, int width, int height, boolean processAlpha) {
        // rgb needs at least width * height entries. Android returns an immutable bitmap here, and
        // a Canvas cannot be attached to an immutable bitmap.
        Bitmap b = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);
        return new BitmapImage(b);
    }

    /**
     * Gets the graphics context of the bitmap associated with this image.
     *
     * @return the graphics context for drawing onto the bitmap
     */
    public CanvasPainter getCanvas() {
        // Created once and reused. Drawing goes straight into this image's bitmap.
        if (canvas == null) {
            Canvas androidCanvas = new Canvas();
            androidCanvas.setBitmap(bitmap);
            canvas = new CanvasPainter(androidCanvas);
        }

        return canvas;
    }

    /**
     * Gets ARGB pixel data from an image and stores it in an array.
     *
     * @param rgb        an array of integers in the default RGB color model
     * @param offset     the index into the array where the first ARGB value is placed
     * @param scanlength the relative offset, in array elements, between
     *                   consecutive rows of pixels in the rgb array
     * @param x          the x coordinate of the upper left corner of the region of pixels to be extracted
     * @param y          the y coordinate of the upper left corner of the region of pixels to be extracted
     * @param width      the width of the region of pixels to be extracted
     * @param height     the height of the region of pixels to be extracted
     */
    public void getPixels(int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
        // rgb must have room for offset + (height - 1) * scanlength + width entries. Android
        // throws when the region or the array is too small.
        this.bitmap.getPixels(rgb, offset, scanlength, x, y, width, height);
    }

    /**
     * Gets the width of the image in pixels.
     *
     * @return width in pixels
     */
    public int getWidth() {
        return this.bitmap.getWidth();
    }

    /**
     * Gets the height of the image in pixels.
     *
     * @return height in pixels
     */
    public int getHeight() {
        return this.bitmap.getHeight();
    }

    /**
     *
     * @return the underlying bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
