/*
 * Fills the given rectangle in one colour with rounded corners sized by the stored arc width and
 * height; the no-argument constructor leaves all three at zero.
 */
package unnamed;

public class ArcFill extends BaseComponent {

    private int color;
    private int arcWidth;
    private int arcHeight;

    public ArcFill() {}

    public ArcFill(int color, int arcWidth, int arcHeight) {
        this.color = color;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
    }

    public void paint(int x, int y, int width, int height, CanvasPainter canvas) {
        canvas.setColor(color);
        canvas.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }
}
