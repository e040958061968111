/*
 * Nearest-neighbour image resizing on ARGB pixel arrays. A wrapper reads a BitmapImage's pixels,
 * scales them and builds a new image with alpha; an image already at the target size is returned
 * unchanged.
 */
package unnamed;

public final class ImageScaler {
    private ImageScaler() {}

    public static BitmapImage scale(BitmapImage image, int writeWidth, int writeHeight) {
        int readWidth  = image.getWidth();
        int readHeight = image.getHeight();
        if ((readWidth != writeWidth) || (readHeight != writeHeight)) {
            int[] readPixels  = new int[readWidth * readHeight];
            image.getPixels(readPixels, 0, readWidth, 0, 0, readWidth, readHeight);
            int[] writePixels = new int[writeWidth * writeHeight];
            scale(readPixels, writeWidth, writeHeight, readWidth, readHeight, writePixels);
            image = BitmapImage.createFromPixels(writePixels, writeWidth, writeHeight, true);
        }
        return image;
    }

    /**
     * Nearest-neighbour scaling using 22.10 fixed-point steps.
     */
    public static void scale(int[] readPixels,
                                              int writeWidth, int writeHeight,
                                              int readWidth, int readHeight,
                                              int[] writePixels) {
        // Step per output pixel in 10-bit fixed point. Reading 100 columns into 40 gives
        // (100<<10)/40 = 2560, which is 2.5 source pixels, so output x=3 reads source column
        // 7680>>10 = 7. Write dimensions must be non-zero, because they are divisors here.
        int xD = (readWidth << 10) / writeWidth;
        int yD = (readHeight << 10) / writeHeight;
        int outputOffset = 0;
        for (int y = 0; y < writeHeight; y++) {
            // Each output row picks a single source row and turns it into a start offset in the
            // flat array.
            int inputOffset = ((yD * y) >> 10) * readWidth;
            int x0 = 0;
            for (int x = 0; x < writeWidth; x++) {
                writePixels[outputOffset + x] = readPixels[inputOffset + (x0 >> 10)];
                x0 += xD;
            }
            outputOffset += writeWidth;
        }
    }

    public static int[] scale(int[] readPixels, int writeWidth, int writeHeight, int readWidth, int readHeight) {
        int[] writePixels = new int[writeWidth * writeHeight];
        scale(readPixels, writeWidth, writeHeight, readWidth, readHeight, writePixels);
        return writePixels;
    }
}
