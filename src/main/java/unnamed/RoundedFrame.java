/*
 * Draws a rounded-corner border in one colour with fixed arc sizes: one outer outline plus one
 * nested rounded outline for each inset pixel beyond the first.
 */
package unnamed;

public class RoundedFrame extends BaseBackground {

    protected int fillColor;
    private int cornerWidth;
    private int cornerHeight;

    public RoundedFrame() {

    }

    public RoundedFrame(int color, int border, int arcWidth, int arcHeight) {
        super(border, border, border, border);
        fillColor = color;
        cornerWidth = arcWidth;
        cornerHeight = arcHeight;
    }

    @Override
    public void fillRegion(int x, int y, int width, int height, CanvasPainter painter) {
        painter.setColor(fillColor);
        int w = width - 1;
        int h = height - 1;
        painter.drawRoundRect(x, y, w, h, cornerWidth, cornerHeight);

        // one nested outline per pixel of the inset
        for (int inset = leftInset - 1; inset > 0; inset--) {

            // Each ring shrinks by 2*inset; with leftInset 1 the loop never runs and only the
            // outer outline is drawn.
            painter.drawRoundRect(x + inset, y + inset, w - inset * 2, h - inset * 2, cornerWidth, cornerHeight);
        }
    }

}
