/*
 * Draws shapes, text, images and raw pixels onto an Android Canvas and shifts every coordinate by
 * an offset that translate accumulates. Text and images are placed from anchor bit flags: 1
 * centres and 8 right-aligns horizontally, while 2 centres vertically, 16 aligns to the top and 32
 * to the bottom. One Paint is shared by all calls and normally stays in stroke style; each fill
 * method switches it to fill for its own draw and then back. Clipping works through canvas save
 * and restore: clipRect narrows the clip inside one saved state, while setClipRect restores that
 * state first so its rectangle replaces the earlier clips.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws on an Android {@link Canvas} using translated coordinates and anchor flags.
 */
public class CanvasPainter {
    /**
     * The target canvas; the no-argument constructor gives a fresh Canvas with no bitmap attached.
     */
    Canvas canvas = null;
    /**
     * Accumulated translation added to every x that the draw and clip methods receive; offsetY
     * does the same for y.
     */
    private int offsetX;
    private int offsetY;
    private int anchor;
    /**
     * Shared paint. Methods that change its style, stroke width or text alignment set them back
     * afterwards, so later calls see stroke style, left alignment and the earlier width.
     */
    private Paint paint;
    /**
     * Font whose size and height set the vertical text anchor; setFont and drawString replace null
     * with the default font.
     */
    private TextFont fontMetrics;
    /** Value from canvas.save() before the painter first clipped the canvas, or 0 if it has not. */
    private int clipSaveCount;

    public CanvasPainter()	{
        this(new Canvas());
    }
    public CanvasPainter(Canvas c)	{
        canvas = c;
        paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

        fontMetrics = TextFont.getDefault();
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setColor(int RGBcolor) {
        // A colour with a zero top byte is taken as opaque RGB, so 0x00FF0000 becomes 0xFFFF0000;
        // any non-zero alpha is kept as given.
        if ((RGBcolor >> 24) == 0) {
            RGBcolor |= 0xff000000;
        }
        paint.setColor(RGBcolor);
    }

    public void setColorRgb(int r, int g, int b) {
        paint.setARGB(255, r, g, b);
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void drawRgb(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
        x += offsetX;
        y += offsetY;
        // A scan length of 0 means the rows are packed, so each row starts width ints after the
        // previous one.
        if(scanlength == 0) {
            scanlength = width;
        }
        canvas.drawBitmap(rgbData, offset, scanlength, x, y, width, height, processAlpha, paint);
    }

    public void drawString(String str, int x, int y, int anchor) {
        x += offsetX;
        y += offsetY;

        // horizontal anchor: 1 = centre, 8 = right
        switch (anchor & 0xd) {
            case 1:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            case 8:
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                break;
        }
        if (fontMetrics == null) {
            fontMetrics = TextFont.getDefault();
        }
        // vertical anchor: 2 = centre, 16 = top, 32 = bottom
        switch (anchor & 0x72) {
            case 2:
                y -= (fontMetrics.getSize() - fontMetrics.getHeight()) >> 1;
                break;
            case 16:
                y += fontMetrics.getHeight();
                break;
            case 32:
                y -= fontMetrics.getSize() - fontMetrics.getHeight();
                break;
            default:
                break;
        }
        canvas.drawText(str, x, y, paint);

        // Alignment is reset so that a later drawString without a horizontal anchor draws
        // left-aligned.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    public void drawImage(BitmapImage image, int x, int y, int anchor) {
        Bitmap img = image.getBitmap();

        int w = img.getWidth();
        // The anchor uses the bitmap's own size and is applied before the offset. Right (8) wins
        // over centre (1) and bottom (32) over centre (2); for example, a width of 20 with anchor
        // 1 moves x left by 10.
        if ((anchor & 8) == 8) {
            x -= w;
        } else if ((anchor & 1) == 1) {
            x -= (w / 2);
        }
        int h = img.getHeight();
        if ((anchor & 32) == 32) {
            y -= h;
        } else if ((anchor & 2) == 2) {
            y -= (h / 2);
        }
        x += offsetX;
        y += offsetY;

        canvas.drawBitmap(img, x, y, paint);
    }

    public void drawChar(char ch, int x, int y, int anchor) {
        drawString(new String(new char[]{ch}), x, y, anchor);
    }

    public int getClipX() {
        Rect area = canvas.getClipBounds();
        return area.left;
    }

    public int getClipY() {
        Rect area = canvas.getClipBounds();
        return area.top;
    }

    public int getClipWidth() {
        Rect area = canvas.getClipBounds();

        // A clip-bounds rectangle that is all zero is answered with the full canvas width instead
        // of 0.
        if ((area.top == 0) && (area.bottom == 0) && (area.left == 0) && (area.right == 0)) {
            return canvas.getWidth();
        }

        return area.right - area.left;
    }

    public int getClipHeight() {
        Rect area = canvas.getClipBounds();

        if ((area.top == 0) && (area.bottom == 0) && (area.left == 0) && (area.right == 0)) {
            return canvas.getHeight();
        }

        return area.bottom - area.top;
    }

    public void clipRect(int x, int y, int width, int height) {
        x += offsetX;
        y += offsetY;

        Rect clipRect = new Rect(x, y, x + width, y + height);
        saveBeforeClip();
        canvas.clipRect(clipRect);
    }

    /** Saves the canvas unless the save before an earlier clip is still in place. */
    private void saveBeforeClip() {
        // A new save is needed when none has been recorded yet, or when the save count has fallen
        // to the recorded value or below, which means that save has already been restored.
        if (clipSaveCount == 0 || canvas.getSaveCount() <= clipSaveCount) {
            clipSaveCount = canvas.save();
        }
    }

    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    public void fillRect(int x, int y, int w, int h) {
        x += offsetX;
        y += offsetY;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + w, y + h, paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void fillArc(int x, int y, int w, int h, int from, int to) {
        x += offsetX;
        y += offsetY;
        paint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(x, y, x + w, y + h);
        canvas.drawArc(rect, from, to, true, paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        x += offsetX;
        y += offsetY;

        paint.setStyle(Paint.Style.FILL);

        RectF rect = new RectF(x, y, x + width, y + height);
        canvas.drawRoundRect(rect, arcWidth, arcHeight, paint);

        paint.setStyle(Paint.Style.STROKE);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        x += offsetX;
        y += offsetY;

        RectF rect = new RectF(x, y, x + width, y + height);

        // The outline is drawn one pixel wide, and the caller's stroke width is put back
        // afterwards.
        float w = paint.getStrokeWidth();
        paint.setStrokeWidth(1);
        canvas.drawRoundRect(rect, arcWidth, arcHeight, paint);
        paint.setStrokeWidth(w);
    }

    public void drawRectOutline(int x, int y, int w, int h) {
        x += offsetX;
        y += offsetY;

        Paint.Style s = paint.getStyle();
        canvas.drawRect(x, y, x + w, y + h, paint);
        paint.setStyle(s);
    }

    public void drawLine(int x0, int y0, int x1, int y1) {
        x0 += offsetX;
        y0 += offsetY;
        x1 += offsetX;
        y1 += offsetY;

        float width = paint.getStrokeWidth();
        // Lines use a stroke width of 2 and their end x is pushed one pixel right, so a line from
        // (0,0) to (0,0) still draws a visible dot.
        paint.setStrokeWidth(2);
        canvas.drawLine(x0, y0, x1 + 1, y1, paint);
        paint.setStrokeWidth(width);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        x1 += offsetX;
        x2 += offsetX;
        x3 += offsetX;

        y1 += offsetY;
        y2 += offsetY;
        y3 += offsetY;

        paint.setStyle(Paint.Style.FILL);
        Path p = new Path();
        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        p.lineTo(x3, y3);
        p.lineTo(x1, y1);
        canvas.drawPath(p, paint);

        paint.setStyle(Paint.Style.STROKE);
    }

    public void setClipRect(int x, int y, int width, int height) {
        x += offsetX;
        y += offsetY;

        Rect clipRect = new Rect(x, y, x + width, y + height);
        // Discards the clips set since the save before the first of them, unlike clipRect, which
        // intersects. Android refuses Region.Op.REPLACE from API 28 on.
        if (clipSaveCount > 0 && canvas.getSaveCount() > clipSaveCount) {
            canvas.restoreToCount(clipSaveCount);
        }
        // A fresh save is recorded each time, so a following clipRect narrows this rectangle
        // inside the same saved state and a later setClipRect can discard both.
        clipSaveCount = canvas.save();
        canvas.clipRect(clipRect);
    }

    public void setFont(TextFont f) {
        if(f == null) {
            f = TextFont.getDefault();
        }
        // The font both styles the paint and supplies the metrics that drawString uses for
        // vertical anchors.
        f.applyTo(paint);
        fontMetrics = f;
    }
}
