/*
 * Fills a region with vertical stripes from left to right, cycling through paired colour and width
 * entries until the region's width is covered. Widths are resolved against the region width, and
 * any stripe that would pass the right edge is cut to fit.
 */
package unnamed;

public class VerticalStripesBackground
extends BaseComponent
{

	private IndexedValue[] stripeColors;
	private CssLength[] stripeWidths;

	public VerticalStripesBackground()
	{
	}

	public VerticalStripesBackground( IndexedValue[] stripeColors, CssLength[] stripeWidths )
	{
		// Null arrays or arrays of unequal length are rejected, so paint can index both arrays
		// with the same i.
		if(stripeColors == null) {
			throw new IllegalArgumentException( "vertical-stripes background: no stripe=colors defined." );
		}
		if(stripeWidths == null) {
			throw new IllegalArgumentException( "vertical-stripes background: no stripe=widths defined." );
		}
		if(stripeColors.length != stripeWidths.length) {
			throw new IllegalArgumentException( "vertical-stripes background: stripe-colors and stripe=widths have different number of entries." );
		}
		
		this.stripeColors = stripeColors;
		this.stripeWidths = stripeWidths;
	}

	@Override
	public void paint(int x, int y, int width, int height, CanvasPainter g )
	{
		int cValue, cWidth;
		int tempX = x;
		int right = x + width;
		IndexedValue[] xColors = this.stripeColors;
		CssLength[] xWidths = this.stripeWidths;

		// repeat the stripe pattern until the whole width is covered
		while(tempX < right) {
			int passStart = tempX;
			for(int i = 0; i < xColors.length; i++) {
				cValue = xColors[i].resolveValue();
				cWidth = xWidths[i].resolve( width );
				// Example: from x=0 with width 100 and widths of 30 and 40, the stripes cover
				// 0-30, 30-70 and 70-100, and the next stripe is cut to zero width.
				if(tempX + cWidth > right ) {
					cWidth = right - tempX;
				}

				g.setColor(cValue);
				g.fillRect(tempX, y, cWidth, height);

				tempX += cWidth;
			}
			// stop when a whole pass covered no width
			if(tempX <= passStart) {
				break;
			}
		}
	}

}
