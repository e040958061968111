/*
 * Fills a triangle spanning the given rectangle, with direction picking the apex. 0 puts the apex
 * at the middle of the y edge with the base on y + height, and 1 is the reverse. 2 puts the apex
 * at the middle of the x edge with the base on x + width, and any other value is the reverse.
 */
package unnamed;

public class TriangleFill extends BaseComponent {

    private int color;
    private int direction;

    public TriangleFill() {}

    public TriangleFill(int color, int direction) {
        this.color = color;
        this.direction = direction;
    }

    public void paint(int x, int y, int width, int height, CanvasPainter canvas) {
        int x1, y1;
        int x2, y2;
        int x3, y3;
        canvas.setColor(color);

        // For example, direction 0 with x 0, y 0, width 10 and height 6 gives the points (5,0),
        // (0,6) and (10,6); the middle is found by halving with an unsigned shift.
        switch(direction) {
            case 1:
                x1 = x + (width >>> 1);
                y1 = y + height;
                x2 = x;
                y2 = y;
                x3 = x + width;
                y3 = y;
                break;

            case 0:
                x1 = x + (width >>> 1);
                y1 = y;
                x2 = x;
                y2 = y + height;
                x3 = x + width;
                y3 = y + height;
                break;

            case 2:
                x1 = x;
                y1 = y + (height >>> 1);
                x2 = x + width;
                y2 = y;
                x3 = x + width;
                y3 = y + height;
                break;

            default:
                x1 = x + width;
                y1 = y + (height >>> 1);
                x2 = x;
                y2 = y;
                x3 = x;
                y3 = y + height;
        }

        canvas.fillTriangle(x1, y1, x2, y2, x3, y3);
    }
}
