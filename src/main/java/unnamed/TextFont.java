/*
 * Wraps an Android Typeface and Paint as a font object. The typeface comes from a style code and
 * flag bits; the pixel size comes either from a size code applied to the platform's default
 * TextView text size, or from a CSS length. applyTo writes these settings into a Paint and caches
 * the resulting height and descent. The width methods then measure text with the font's own Paint.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import de.enough.polish.android.midlet.MidletBridge;

public final class TextFont {

    private static TextFont instance;
    private Typeface typeface;
    private int height;
    private int descent;
    private int size;
    private Paint paint;
    private int sizeType;
    private int style;
    private int flags;
    private float lineScale = 0.0f;

    // flags: 1 bold, 2 italic, 4 underlined
    private TextFont(int style, int flags) {
        // Style 0 or 64 with no flags uses Typeface.DEFAULT directly; any other combination builds
        // a typeface.
        this.style = style;
        this.flags = flags;
        if (flags == 0 && ((style == 0) || (style == 64))) {
            typeface = Typeface.DEFAULT;
        } else {
            // BOLD is kept only when bit 1 is set without bit 2; both bits give BOLD_ITALIC, bit 2
            // alone gives ITALIC, and neither gives NORMAL. Flags 4 (underline only) therefore
            // give a NORMAL typeface.
            int typefaceStyle = Typeface.BOLD;
            if ((flags & 1) == 1) {
                if ((flags & 2) == 2) {
                    typefaceStyle = Typeface.BOLD_ITALIC;
                }
            } else {
                typefaceStyle = (flags & 2) == 2 ? Typeface.ITALIC : Typeface.NORMAL;
            }
            Typeface baseTypeface = Typeface.DEFAULT;
            // Style 32 switches the base to MONOSPACE; every other style code uses the default
            // family.
            if (style == 32) {
                baseTypeface = Typeface.MONOSPACE;
            }
            typeface = Typeface.create(baseTypeface, typefaceStyle);
        }
    }

    private TextFont(int style, int flags, int sizeType) {
        this(style, flags);
        this.sizeType = sizeType;
        float multiplier;
        // Size code 0 scales by 1.2, code 8 by 0.9 and any other code by 1.8; for example, a
        // TextView size of 30 with code 8 gives 27.
        if (sizeType == 0) {
            multiplier = 1.2f;
        } else if (sizeType == 8) {
            multiplier = 0.9f;
        } else {
            multiplier = 1.8f;
        }
        paint = new Paint();
        float actualTextSize;
        // lineScale starts at 0 in each new instance, so the base size is read from a new TextView
        // built on MidletBridge.h().
        if (lineScale < 1)
            actualTextSize = lineScale = new TextView(MidletBridge.h()).getTextSize();
        else
            actualTextSize = lineScale;
        this.size = (int) (actualTextSize * multiplier);
        applyTo(paint);
    }

    private TextFont(int style, int flags, CssLength length) {
        this(style, flags);
        this.sizeType = 0;
        paint = new Paint();
        // The CSS length is resolved against 1.85 times a fresh Paint's default text size.
        double defaultSize = paint.getTextSize() * 1.85;
        size = length.resolve((int) defaultSize);
        applyTo(paint);
    }

    public static TextFont getDefault() {
        // If construction throws, the exception is swallowed and null is returned; the next call
        // tries again.
        if (instance == null) {
            try {
                instance = new TextFont(0, 0, 0);
            } catch (Exception e) {
            }
        }
        return instance;
    }

    /**
     * The arguments are passed on as style, flag bits and size code, in that order.
     */
    public static TextFont create(int face, int style, int size) {
        return new TextFont(face, style, size);
    }

    public static TextFont create(int face, int style, CssLength sizeInCss) {
        return new TextFont(face, style, sizeInCss);
    }

    public int charWidth(char c) {
        // Widths are truncated to whole pixels.
        return (int) paint.measureText(c + "");
    }

    public int stringWidth(String s) {
        return (int) paint.measureText(s);
    }

    public void applyTo(Paint paint) {
        paint.setTypeface(typeface);
        paint.setUnderlineText(this.isUnderlined());
        if (this.isItalic()) {
            // Italic is also drawn as a -0.25 horizontal skew of the text.
            paint.setTextSkewX(-0.25f);
        } else {
            paint.setTextSkewX(0.0f);
        }
        paint.setTextSize(size);
        Paint.FontMetricsInt interline = paint.getFontMetricsInt();
        // These cached values are overwritten even when a Paint other than this font's own is
        // passed in.
        this.descent = interline.descent;
        final float textSize = paint.getTextSize();
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Height is text size minus the float descent, truncated, plus 1; for example, size 30
        // with descent 7.5 gives 23.
        this.height = (int) (textSize - fontMetrics.descent) + 1;
    }

    public boolean isItalic() {
        return (flags & 2) == 2;
    }

    public boolean isUnderlined() {
        return (flags & 4) == 4;
    }

    public int getSize() {
        return size;
    }

    public int getHeight() {
        return height;
    }

    public Typeface getTypeface() {
        return typeface;
    }


    public float getPaintTextSize() {
        return paint.getTextSize();
    }
}
