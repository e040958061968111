/*
 * Paints a gradient as nested outlines that share the far edges: each pass moves the corner at x,
 * y in by one pixel and steps every colour channel toward the end colour. An outline in colour 0,
 * offset by one pixel, is drawn first, and step is passed to setAnchor for the whole paint and set
 * back to 0 afterward.
 */
package unnamed;

public class GradientFill extends BaseComponent {

    private int startColor;
    private int endColor;
    private int step;

    public GradientFill() {}

    public GradientFill(int startColor, int endColor, int step) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.step = step;
    }

    /**
     * Moves current toward target by the remaining distance divided by divisor, where divisor is
     * capped at maxDivisor. For example, 0 toward 200 with width 100 and height 50 steps by 200 /
     * 50 = 4. A divisor of zero, or a distance smaller than the divisor, leaves the value
     * unchanged.
     */
    private synchronized int stepChannel(int current, int target, int divisor, int maxDivisor) {
        if(current != target) {
            if(divisor > maxDivisor) {
                divisor = maxDivisor;
            }
            if(divisor == 0) {
                return current;
            }

            if(current < target) {
                current += (target - current)/divisor;
            } else {
                current = (current - (current - target)/divisor);
            }
        }
        return current;
    }

    public void paint(int x, int y, int width, int height, CanvasPainter canvas) {
        canvas.setAnchor(step);
        canvas.setColor(0x00000000);
        canvas.drawRectOutline(x + 1, y + 1, width, height);

        int r = (startColor >>> 16) & 0xFF;
        int g = (startColor >>> 8) & 0xFF;
        int b = (startColor) & 0xFF;
        int rTarget = (endColor >>> 16) & 0xFF;
        int gTarget = (endColor >>> 8) & 0xFF;
        int bTarget = (endColor) & 0xFF;

        int currentX = x;
        int currentY = y;

        int currentWidth, currentHeight;
        // Loops until all three channels reach the end colour or the corner passes the far edge;
        // stopping early leaves the area inside the last outline as it was.
        do {
            currentWidth = width - (currentX - x);
            currentHeight = height - (currentY - y);

            canvas.setColorRgb(r, g, b);
            canvas.drawRectOutline(currentX, currentY, currentWidth, currentHeight);

            currentX++;
            currentY++;

            r = stepChannel(r, rTarget, currentWidth, currentHeight);
            g = stepChannel(g, gTarget, currentWidth, currentHeight);
            b = stepChannel(b, bTarget, currentWidth, currentHeight);
        } while((r != rTarget || g != gTarget || b != bTarget)
                && currentX <= width + x && currentY <= height + y);

        canvas.setAnchor(0);
    }
}
