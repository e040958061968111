/*
 * Vertical gradient background: paint draws one horizontal line per pixel row, using fromColor
 * above the gradient band, stepping through the computed colors inside it, and keeping the band's
 * last color below it. The band is either the full height or a start/end pair of CSS lengths
 * resolved against the current height, and the color array is rebuilt only when the height
 * changes.
 */
package unnamed;

public class MenuStyle extends BaseComponent {
	
	public MenuStyle() {
	}
	
	
	public MenuStyle(int from, int to, int anchor, int pxStart, int pxEnd, boolean ispercent) {
		this(from, to, anchor, new CssLength(pxStart, ispercent), new CssLength(pxEnd, ispercent));
	}

	public MenuStyle(int from, int to, int anchor, final CssLength start, final CssLength end) {
		this.fromColor = from;
		this.toColor = to;
		this.anchor = anchor;
		// Missing bounds or bounds equal at 100 leave startCss null, so the gradient then spans
		// the whole height; an end before the start at 100 is replaced by 100 percent.
		if (start == null || end == null || start.resolve(100) == end.resolve(100)) {
			return; 
		}
		this.startCss = start;
		this.endCss = end.resolve(100) < start.resolve(100) ? new CssLength(100, true) : end;
	}
	
	
	private int cachedHeight;

	private int[] colors;

	private int startOffset;
	private int endOffset;
	
	private int fromColor;
	private int toColor;
	private int anchor;
	private CssLength startCss;
	private CssLength endCss;
	
	@Override
	public void paint(int x, int y, int width, int height, CanvasPainter painter) {
		if (height <= 0) {
			return;
		}
		
		painter.setAnchor(anchor);
		
		// default
		int start = startOffset;
		int end = endOffset;
		
		// Offsets and colors are reused until the height changes; colors holds exactly end minus
		// start entries, read by index i minus start.
		if (colors == null || cachedHeight != (height)) {
			
			final int blocks;
			if (startCss != null) {
				// get current pixel values for relative length
				startOffset = startCss.resolve(height);
				endOffset = endCss.resolve(height);
				if (endOffset < startOffset) {
					// bounds reversed at this height: spread the gradient over the full height
					startOffset = 0;
					endOffset = height;
				}
				blocks = endOffset - startOffset;
				start = startOffset;
				end = endOffset;
			} else  {
				endOffset = height;
				end = (height);
				blocks = end;
			}
			
			colors = Painter.createGradient(fromColor, toColor, blocks);
			cachedHeight = height;
		}
		// Each line runs from x to x + width - 1 inclusive.
		int deltaX = width - 1;
		
		painter.setColor(fromColor);
		for (int i = 0; i < height; i++) {
			if (i >= start && i < end) {
				painter.setColor(colors[i - start]);
			}
			painter.drawLine(x, y, x + deltaX, y);
			y++;
		}
		
		painter.setAnchor(0);
	}

}
