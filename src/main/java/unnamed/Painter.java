/*
 * Static drawing helpers around a CanvasPainter: color inversion, line or block drawing, linear
 * ARGB gradients and drawing an RGB buffer cut to a clip rectangle. createGradient allocates the
 * array that fillGradient fills, and drawClipped trims the region and moves the buffer offset so
 * only visible pixels reach drawRgb.
 */
package unnamed;

public final class Painter {

    static int maxChannel;

    static {
        maxChannel = 255;
    }

    /**
     * Keeps alpha and replaces red, green and blue each with 255 minus itself, e.g. 0xFF102030
     * becomes 0xFFEFDFCF.
     */
    public static int invertColor(int color) {
        return color & 0xFF000000
                | ((255 - ((color & 0xFF0000) >> 16)) << 16)
                | ((255 - ((color & 0xFF00) >> 8)) << 8)
                | (255 - (color & 0xFF));
    }

    /**
     * Draws a line; when the extents collapse, a solid block is drawn instead.
     */
    public static void paintRect(int color, int x1, int y1, int x2, int y2, CanvasPainter painter) {
        int x;
        int y;
        int w;
        int h;

        // After these swaps y is the top, h briefly holds the bottom edge, and x to x2 runs left
        // to right.
        if (y2 < y1) {
            y = y2;
            h = y1;
        } else {
            y = y1;
            h = y2;
        }

        if (x2 >= x1) {
            x = x1;
        } else {
            x = x2;
            x2 = x1;
        }
        // A purely horizontal or vertical extent is drawn as a solid block at least one pixel wide
        // and high, e.g. (5,3) to (5,10) gives w 1 and h 7; anything else is a plain line.
        if (x == x2 || y == h) {
            w = x2 - x == 0 ? 1 : x2 - x;
            h -= y;
            h = h == 0 ? 1 : h;
            // max(w, h) entries suffice because one side of the block is always 1.
            int[] rgb = new int[Math.max(w, h)];
            for (int i = 0; i < rgb.length; i++) {
                rgb[i] = color;
            }
            painter.drawRgb(rgb, 0, w, x, y, w, h, true);
        } else {
            painter.setColor(color);
            painter.drawLine(x, y, x2, h);
        }
    }


    /**
     * Fills the array with a linear blend from start to end; an empty array is left alone and a
     * one-entry array just gets start.
     */
    public static void fillGradient(int start, int end, int[] oDest) {
        int steps = oDest.length;
        if (steps == 0) {
            return;
        }
        if (steps == 1) {
            oDest[0] = start;
            return;
        }
        // Each channel is shifted left by 8 to carry 8 fraction bits, so small per-step increments
        // are not lost.
        int aS = ((start >>> 24) & 0xff) << 8,
                rS = ((start >>> 16) & 0xff) << 8,
                gS = ((start >>> 8) & 0xff) << 8,
                bS = ((start) & 0xff) << 8;
        int aE = ((end >>> 24) & 0xff) << 8,
                rE = ((end >>> 16) & 0xff) << 8,
                gE = ((end >>> 8) & 0xff) << 8,
                bE = ((end) & 0xff) << 8;
        // Integer division truncates, so the last entry can fall short of end: red 0 to 255 over 8
        // steps adds 9325 per step and ends at 65275, which reads back as 254.
        int aI = (aE - aS) / (steps - 1),
                rI = (rE - rS) / (steps - 1),
                gI = (gE - gS) / (steps - 1),
                bI = (bE - bS) / (steps - 1);
        oDest[0] = start;
        for (int i = 1; i < steps; i++) {
            aS += aI;
            rS += rI;
            gS += gI;
            bS += bI;
            // Drops the fraction bits and repacks each channel into ARGB order, e.g. the integer
            // part of aS in bits 8 to 15 moves to bits 24 to 31.
            int c = ((aS << 16) & 0xff000000)
                    | ((rS << 8) & 0x00ff0000)
                    | (gS & 0x0000ff00)
                    | ((bS >>> 8) & 0x000000ff);
            oDest[i] = c;
        }
    }

    public static void drawClipped(int[] rgb, int x, int y, int w, int h, boolean processAlpha,
                                   int clipX, int clipY, int clipWidth, int clipHeight,
                                   CanvasPainter painter) {
        // Returns at once when the rectangle lies wholly outside the clip.
        if (x + w < clipX || x > clipX + clipWidth ||
                y + h < clipY || y > clipY + clipHeight) {
            return;
        }
        // off is the index of the first visible pixel and owidth stays the scan length, e.g.
        // cutting 3 columns and 2 rows of a 10-wide buffer gives off = 3 + 2 * 10 = 23.
        int off = 0;
        int owidth = w;
        if (x < clipX) {
            off = clipX - x;
            w -= off;
            x = clipX;
        }
        if (x + w > clipX + clipWidth) {
            w = clipX + clipWidth - x;
        }
        // Width or height can fall to zero or below when the rectangle only touches a clip edge,
        // so nothing is drawn.
        if (w <= 0) {
            return;
        }
        if (y < clipY) {
            off += (clipY - y) * owidth;
            h -= (clipY - y);
            y = clipY;
        }
        if (y + h > clipY + clipHeight) {
            h = clipY + clipHeight - y;
        }
        if (h <= 0) {
            return;
        }
        painter.drawRgb(rgb, off, owidth, x, y, w, h, processAlpha);
    }

    /**
     * current clip values are used for clipping
     */
    public static void drawClipped(int[] rgb, int x, int y, int w, int h, boolean processAlpha,
                                   CanvasPainter painter) {
        drawClipped(rgb, x, y, w, h, processAlpha,
                painter.getClipX(), painter.getClipY(),
                painter.getClipWidth(), painter.getClipHeight(), painter);
    }

    /**
     * Non-positive step counts give an empty array instead of an exception.
     */
    public static int[] createGradient(int from, int to, int steps) {
        if (steps <= 0) {
            return new int[0];
        }
        int[] gradient = new int[steps];
        fillGradient(from, to, gradient);
        return gradient;
    }

    public static void drawOutlinedRect(int color, int left, int top, int width, int height,
                                        CanvasPainter painter) {
        painter.setColor(color);
        painter.drawRectOutline(left, top, width, height);
    }

    public static byte[][] smallKernel = {
            {1, 2, 1},
            {2, 4, 2},
            {1, 2, 1}
    };

    public static byte[][] largeKernel = {
            {0, 1, 2, 1, 0},
            {1, 3, 5, 3, 1},
            {2, 5, 9, 5, 2},
            {1, 3, 5, 3, 1},
            {0, 1, 2, 1, 0}
    };

}
