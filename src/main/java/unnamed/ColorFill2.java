/*
 * Draws a solid border frame as nested rectangle outlines, one for each pixel of the left inset.
 * It uses the Painter helper when the colour's alpha byte is neither 0 nor 255, and draws directly
 * with the painter otherwise.
 */
package unnamed;

public class ColorFill2 extends BaseBackground {
    protected int color;

    protected boolean translucent;

    public ColorFill2() {

    }

    public ColorFill2(int color, int border) {
        super(border, border, border, border);
        this.color = color;
        // Alpha is the top byte: 0x80FF0000 gives 128, so it is translucent, while 0xFF0000 gives
        // 0 and is drawn like an opaque 255.
        translucent = ((color >>> 24) != 0 && (color >>> 24) != 255);
    }

    @Override
    public void fillRegion(int dx, int dy, int translucentWidth, int translucentHeight, CanvasPainter painter) {
        int col;
        int row;
        int w = translucentWidth - 1;
        int h = translucentHeight - 1;

        col = leftInset - 1;
        row = color;

        if (translucent) {

            Painter.drawOutlinedRect(row, dx, dy, w, h, painter);
            for (; col > 0; col--) {

                // Each ring moves in by col on both sides, so width and height shrink by 2*col;
                // with leftInset 3 the rings are drawn at offsets 0, 2, then 1.
                Painter.drawOutlinedRect(row, dx + col, dy + col, w - (col << 1), h - (col << 1), painter);

            }
        } else {
            painter.setColor(row);
            painter.drawRectOutline(dx, dy, w, h);
            for (; col > 0; col--) {

                painter.drawRectOutline(dx + col, dy + col, w - (col << 1), h - (col << 1));
            }
        }
    }

}
