/*
 * Fills the given rectangle with a colour taken once from source on the first paint. source is
 * then dropped, so later paints reuse the stored colour; without a source, the colour stays 0.
 */
package unnamed;

public class ImageFill extends BaseComponent {

    private int color;
    private IndexedValue source;
    private boolean resolved;

    public ImageFill() {}

    public ImageFill(IndexedValue source) {
        this.source = source;
        resolved = false;
    }

    public void paint(int x, int y, int width, int height, CanvasPainter canvas) {
        if(!resolved && source != null) {
            color = source.resolveValue();
            resolved = true;
            source = null;
        }

        canvas.setColor(color);
        canvas.fillRect(x, y, width, height);
    }
}
