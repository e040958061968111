package unnamed;

/**
 * Checks once whether semi-transparent pixels drawn into an image read back as opaque white on this platform.
 */
public class BlendSupport {
    private static boolean workaroundNeeded;
    private static boolean checked;
    private static int cachedState = -2;
	
	private BlendSupport() {}
    public static boolean needsWorkaround() {
        // The probe runs on the first call only; later calls return the cached result.
        if (!checked) {
            int[] semiTransparent = new int[10];
            for (int i = 0; i < semiTransparent.length; i++) {
                semiTransparent[i] = 0x99000000;
            }
            try {
                BitmapImage scratchPad = BitmapImage.create(10, 10);
                scratchPad.getCanvas().drawRgb(semiTransparent, 0, 0, 0, 0, 10, 10, true);
                // Reads 10 pixels of row 7 back into the same array; opaque white at pixel 4 means
                // the alpha was lost.
                scratchPad.getPixels(semiTransparent, 0, 10, 0, 7, 10, 1);
                if (semiTransparent[4] == 0xffffffff) {
                    workaroundNeeded = true;
                }
            } catch (Exception e) {
                // the test image could not be drawn or read back
                workaroundNeeded = true;
            }
            checked = true;
        }
        return workaroundNeeded;
    }
}
