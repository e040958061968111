/*
 * Paints the given rectangle in one solid colour; init clears the transient cache array and count,
 * and the colour constructor also records BlendSupport.needsWorkaround() in supported.
 */
package unnamed;

public class ColorFill extends BaseComponent {

    private transient int[] cache;
    private transient int cachedCount;
    private boolean supported;
    private int color;

    public ColorFill() { }

    public ColorFill(int color) {
        supported = BlendSupport.needsWorkaround();
        this.color = color;
    }

    public void init() {
        cache = null;
        cachedCount = 0;
    }

    public void paint(int x, int y, int width, int height, CanvasPainter canvas) {
        canvas.setColor(color);
        canvas.fillRect(x, y, width, height);
    }
}
