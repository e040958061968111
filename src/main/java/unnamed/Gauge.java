package unnamed;

/**
 * A bar item that shows a value between 0 and maxValue with an optional numeric label, or a moving
 * indicator in indefinite mode. layoutText sizes the bar and label and, for indefinite gauges,
 * derives maxValue and the indicator width, so it must run before paintText uses them. In
 * indefinite mode, value is a mode code; code 2 registers the gauge with RenderLoopThread while it
 * is shown, so animate advances indefinitePosition each frame. Interactive determinate gauges
 * change value by key and pointer, and each change goes through setValue and notifyStateChanged.
 */
public class Gauge extends Item
{

    private static int nextId = 1;
    /**
     * In determinate mode this is clamped to 0..maxValue. In indefinite mode it is one of the
     * codes 0 to 3 that setValue accepts.
     */
    private int value;
    private int maxValue;
    private int style;
    private BitmapImage image;
    private boolean hasLabel;
    private int labelAnchor;
    private TextFont labelFont;
    private int indicatorWidth;
    private boolean indefinite;
    /**
     * Offset of the moving indicator in indefinite mode. Codes 0 and 1 reset it; code 3 and
     * animate advance it.
     */
    private int indefinitePosition;
    private boolean interactive;
    private boolean gradientMode;
    private BaseComponent painter;
    private BaseComponent background;
    /**
     * Width of the label text for maxValue plus horizontal padding, or 0 when there is no label.
     */
    private int labelWidth;
    private String valueText;
    /**
     * Label placement in paintText: 0 is left of the bar, 1 is at the right edge, 2 is centred.
     */
    private int layoutMode;
    private int imageY;
    private IndexedValue startColor;
    private CssLength startRamp;
    private IndexedValue endColor;
    private CssLength endRamp;
    /** Size of the bar with its label; layoutText hands it on as the content size. */
    private int itemWidth;
    private int itemHeight;
    /** Preferred size; 0 sizes the bar by its image or the available room. */
    private int fixedWidth;
    private int requestedHeight;
    /** Offset of the value marker on the track. */
    private int markerOffset;
    /**
     * True between onAttached and onDetached. It gates repainting and listener registration in
     * setValue.
     */
    private boolean shown;

    @Override
    protected String getTagName()
    {
        return "gauge";
    }

    public void setValue(int newValue)
    {
        if (this.indefinite)
        {
            // Leaving code 2 stops the frame callbacks that animate relies on.
            if (value == 2 && newValue != 2) {
                RenderLoopThread.removeListener(this);
            }
            if (newValue == 0)
            {
                this.indefinitePosition = 0;
            } else {
                if (newValue == 2)
                {
                    // Code 2 registers only when on screen and not already in code 2, so the
                    // listener is not added twice.
                    if ((this.shown) && (this.value != 2)) {
                        RenderLoopThread.addListener(this);
                    }
                }
                else if (newValue == 1)
                {
                    this.indefinitePosition = 0;
                }
                else if (newValue != 3)
                {
                    throw new IllegalArgumentException();
                }
                else if (++this.indefinitePosition > this.maxValue)
                {
                    // Code 3 advances the indicator one step per call and wraps to 0 once it
                    // passes maxValue.
                    this.indefinitePosition = 0;
                }
            }
        }
        else
        {
            // Determinate values are clamped: -5 becomes 0, and 150 with maxValue 100 becomes 100.
            if (newValue < 0) {
                newValue = 0; } else {
                if (newValue > this.maxValue) {
                    newValue = this.maxValue;
                }
            }
        }
        this.value = newValue;
        valueText = Integer.toString(newValue);
        if (this.shown)
            repaint();
    }

    @Override
    protected void layoutText(int firstLineWidth, int availWidth, int availHeight)
    {
        int fontSize = 0;
        labelWidth = 0;
        if (indefinite)
        {
            hasLabel = false;
        }
        if (hasLabel)
        {
            if (labelFont == null) {
                labelFont = TextFont.getDefault();
            }
            fontSize = labelFont.getSize();
            // The label is sized for maxValue, the widest value, so the bar does not shift as the
            // value changes.
            labelWidth = labelFont.stringWidth("" + maxValue) + paddingHorizontal;
        }
        if (requestedHeight > 0)
        {
            itemHeight = requestedHeight;
            if (image != null)
            {
                int imageHeight = image.getHeight();
                // With bit 0x20 set and 0x10 clear, the image sits at the bottom of the requested
                // height; with both set it is centred. Otherwise imageY keeps its earlier value.
                if ((flags & 0x30) == 32) {
                    // Example: requestedHeight 30 and an image 10 high give imageY 20 at the
                    // bottom, or 10 when centred.
                    imageY = (requestedHeight - imageHeight);
                } else {
                    if ((flags & 0x30) == 48)
                    {
                        imageY = ((requestedHeight - imageHeight) / 2);
                    }
                } }
        }
        else
        {
            if (image != null) {
                itemHeight = image.getHeight();
            } else
                itemHeight = 10;
        }
        if (itemHeight < fontSize) {
            itemHeight = fontSize;
        }
        // Width choice: image width plus label, otherwise fixedWidth plus label, otherwise the
        // full available width when expanding.
        if ((image != null) && (!indefinite) && (fixedWidth == 0))
        {
            itemWidth = (image.getWidth() + labelWidth);
        }
        else {
            if (fixedWidth > 0)
            {
                itemWidth = (fixedWidth + labelWidth);
            } else {
                if (expand) {
                    itemWidth = availWidth;
                }
                else if ((flags & 0x400) == 1024)
                {
                    // With flag 0x400 the bar takes a third of availWidth but at least 10; 240
                    // gives 80, and 24 gives 10.
                    itemWidth = Math.max(availWidth / 3, 10);
                }
                else
                    itemWidth = firstLineWidth;
            }
        }
        if (indefinite)
        {
            if (image != null)
            {
                // With an image, codes 0 and 2 slide the image pixel by pixel across itemWidth,
                // while other codes step by image widths. A 120-wide bar with a 20-pixel image
                // gives maxValue 6.
                if ((value == 0) || (value == 2)) {
                    maxValue = itemWidth;
                } else
                    maxValue = (itemWidth / image.getWidth());
            }
            else
            {
                // Without an image the indicator spans the whole bar, or, in gradient mode, the
                // sum of the two ramps resolved against itemWidth.
                maxValue = 20;
                indicatorWidth = itemWidth;
                if (gradientMode) {
                    indicatorWidth = (endRamp.resolve(itemWidth) + startRamp.resolve(itemWidth));
                }
            }
        }
        if (painter == null) {
            painter = new ImageFill(startColor);
        }
        contentWidth = itemWidth;
        contentHeight = itemHeight;
    }

    @Override
    public void paintText(int x, int y, int left, int right, CanvasPainter canvas)
    {
        int barWidth = itemWidth;
        int startX = x;
        int anchor = 36;
        if (hasLabel) {
            // Mode 0 moves the bar right of the label. Mode 1 shortens the bar and draws the label
            // at the right edge. Mode 2 keeps the full bar and centres the label between left and
            // right.
            if (layoutMode == 0)
            {
                startX += labelWidth;
                barWidth -= labelWidth;
                anchor = 36;
            } else {
                if (layoutMode == 1)
                {
                    barWidth -= labelWidth;
                    anchor = 40;
                    x = right;
                }
                else {
                    if (layoutMode == 2)
                    {
                        int centerX = left + (right - left) / 2;
                        anchor = 33;
                        x = centerX;
                    }
                }
            }
        }
        if (indefinite)
        {
            if (image != null)
            {
                canvas.drawImage(image, startX + indefinitePosition, y + imageY, 20);
            }
            else
            {
                int clipX = canvas.getClipX();
                int clipY = canvas.getClipY();
                int clipW = canvas.getClipWidth();
                int clipH = canvas.getClipHeight();
                // The clip is narrowed to the item box so the painted strip, which starts
                // indicatorWidth left of the position and is wider than the bar, shows only inside
                // the bar. The old clip is restored afterwards.
                canvas.clipRect(startX, y, itemWidth, itemHeight);
                int indicator = indicatorWidth;
                int filledX = startX + indefinitePosition - indicator;
                BaseComponent localPainter = painter;
                int width = itemWidth;
                localPainter.paint(filledX, y, indicatorWidth + width, itemHeight, canvas);
                canvas.setClipRect(clipX, clipY, clipW, clipH);
            }
        }
        else
        {
            if (image != null)
            {
                if (value != 0)
                {
                    // Only the filled part of the image is revealed through the clip: a 100-pixel
                    // image at value 3 of 10 shows 30 pixels.
                    int filled = image.getWidth() * value / maxValue;
                    int clipX = canvas.getClipX();
                    int clipY = canvas.getClipY();
                    int clipW = canvas.getClipWidth();
                    int clipH = canvas.getClipHeight();
                    canvas.clipRect(startX, clipY, filled, clipH);
                    canvas.drawImage(image, startX, imageY + y, 20);
                    canvas.setClipRect(clipX, clipY, clipW, clipH);
                }
            }
            else
            {
                if (background != null) {
                    background.paint(startX, y, barWidth, itemHeight, canvas);
                }
                // The background fills barWidth and the painter covers the filled fraction: value
                // 5 of 10 over 200 pixels fills 100.
                int filled = value * barWidth / maxValue;
                painter.paint(startX, y, filled, itemHeight, canvas);
            }
        }
        if (hasLabel)
        {
            canvas.setFont(labelFont);
            // labelAnchor is used here as the drawing colour.
            canvas.setColor(labelAnchor);
            canvas.drawString(valueText, x, y + labelFont.getSize(), anchor);
        }
    }

    @Override
    public void setStyle(FieldMap attributes) {
        super.setStyle(attributes);

        // Label font and colour are taken from the style only when maxValue is not -1.
        if (maxValue != -1) {
            if (attributes.getLayout() != null) {
                labelFont = attributes.getLayout();
            }
            labelAnchor = attributes.getCountValue();
        }
        // Style 1 without a painter switches to a two-colour stripe painter built from the start
        // and end colours and ramps. gradientMode then makes layoutText size the indicator from
        // the ramps.
        if ((style == 1) && (painter == null))
        {
            gradientMode = true;
            IndexedValue[] colors = { startColor, endColor };

            CssLength[] ramps = { startRamp, endRamp };
            painter = new VerticalStripesBackground(colors, ramps);
        }
    }

    @Override
    public void applyAttributes(FieldMap attributes, boolean flag) {
        super.applyAttributes(attributes, flag);
    }

    @Override
    protected boolean handleKey(int keyCode, int gameAction) {
        boolean handled = false;
        // Only interactive gauges react: game action 5 raises the value by one and 2 lowers it by
        // one. At either limit the key is still reported as handled, so it is consumed without
        // change.
        if (interactive) {
            if (gameAction == 5) {
                if (value < maxValue) {
                    setValue(++value);
                    notifyStateChanged();
                    handled = true;
                } else {
                    handled = true;
                }
            } else if (gameAction == 2) {
                if (value > 0) {
                    setValue(--value);
                    notifyStateChanged();
                    handled = true;
                } else {
                    handled = true;
                }
            }
        }
        return handled;
    }

    @Override
    protected boolean dispatchTouch(int x, int y, ClipRegion clip) {
        boolean handled;
        if ((!indefinite) && (interactive) && (containsPoint(x, y)))
        {
            if ((view != null) && (view.handlePointerPressed(x, y, clip))) {
                handled = true;
            }
            else {
                int trackWidth = itemWidth;
                if ((hasLabel) && (layoutMode == 0)) {
                    x -= labelWidth;
                    trackWidth -= labelWidth;
                }
                // Maps x to a step, shifted by half a step so it rounds to the nearest one. With
                // markerOffset 0, trackWidth 200 and maxValue 10, x 95 gives (95+10)*10/200 = 5;
                // setValue clamps results outside the range.
                int newValue = (x - (markerOffset - trackWidth / (maxValue * 2)))
                        * maxValue / trackWidth;
                if (newValue != value) {
                    setValue(newValue);
                    notifyStateChanged();
                    // Unlike a drag, a press also redraws the content at once.
                    drawContent(clip);
                }
                handled = true;
            }
        } else {
            handled = super.dispatchTouch(x, y, clip);
        }
        return handled;
    }

    @Override
    protected void onAttached()
    {
        super.onAttached();
        // A gauge already in code 2 starts receiving frames when attached and stops when detached.
        if ((indefinite) && (value == 2)) {
            RenderLoopThread.addListener(this);
        }
        shown = true;
    }

    @Override
    protected void onDetached() {
        super.onDetached();
        if ((indefinite) && (value == 2)) {
            RenderLoopThread.removeListener(this);
        }
        shown = false;
    }

    @Override
    public boolean isSelectable() {
        return interactive;
    }

    @Override
    public boolean animate() {
        boolean animated = super.animate();
        // Frames advance the indicator only for an indefinite gauge in code 2 with no view and
        // isActive true.
        if ((view == null) && (indefinite) && (value == 2) && (isActive()))
        {
            indefinitePosition += 1;
            // Without an image the position wraps to 0 after indicatorWidth.
            if (image == null)
            {
                if (indefinitePosition > indicatorWidth) {
                    indefinitePosition = 0;
                }
            }
            else if (indefinitePosition > maxValue) {
                // The image wraps to minus its width, so it re-enters from the left edge rather
                // than appearing at once.
                indefinitePosition = (-image.getWidth());
            }
            animated = true;
        }
        return animated;
    }

    @Override
    protected boolean handlePointerDragged(int x, int y) {
        boolean handled;
        if ((!indefinite) && (interactive) && (containsPoint(x, y)))
        {
            if ((view != null) && (view.handlePointerDragged(x, y))) {
                handled = true;
            }
            else {
                // Same value mapping as dispatchTouch; for a left label, the label width is
                // removed from both x and the track.
                int trackWidth = itemWidth;
                if ((hasLabel) && (layoutMode == 0)) {
                    x -= labelWidth;
                    trackWidth -= labelWidth;
                }
                int newValue = (x - (markerOffset - trackWidth / (maxValue * 2)))
                        * maxValue / trackWidth;
                if (newValue != value) {
                    setValue(newValue);
                    notifyStateChanged();
                }
                handled = true;
            }
        } else {
            handled = super.handlePointerDragged(x, y);
        }
        return handled;
    }
}
