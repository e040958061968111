/*
 * Paints a filled rounded rectangle and then state inset rounded outlines, each one pixel further
 * in, using the color values held in strokeWidth and fillColor.
 */
package unnamed;

public class RoundRectBorder extends BaseComponent {

    private int strokeWidth;
    private int arcWidth;
    private int arcHeight;
    private int fillColor;

    public RoundRectBorder() {
    }

    public RoundRectBorder(int strokeWidth, int arcWidth, int arcHeight, int fillColor, int state) {
        this.strokeWidth = strokeWidth;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
        this.fillColor = fillColor;
        this.state = state;
    }

    @Override
    public void paint(int x, int y, int width, int height, CanvasPainter g) {
        // The value in strokeWidth is used as the fill color for the whole rectangle.
        g.setColor(strokeWidth);
        g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
        int w = width - 1;
        int h = height - 1;
        g.setColor(fillColor);
        // The outlines start at the inherited state value. For example, state 2 at width 100 draws
        // outlines 95 and 97 wide at insets 2 and 1; state 0 draws none.
        for (int i = state; i > 0; --i) {
            g.drawRoundRect(x + i, y + i, w - (i * 2), h - (i * 2), arcWidth, arcHeight);
        }
    }
}
