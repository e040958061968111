/*
 * Paints a band of penSize one-pixel horizontal lines along the bottom of a region, in one colour.
 * Translucent colours are drawn through Painter.paintRect and opaque ones through plain drawLine.
 */
package unnamed;

public class HorizontalLineBackground
extends BaseBackground
{

	private int color;
	private boolean transparentBorder;

	public HorizontalLineBackground()
	{
	}

	public HorizontalLineBackground( int color, int penSize )
	{
		super( 0, 0, 0, penSize );
		this.color = color;
		int temp = (color >>> 24) & 0xff;
		// Only an alpha byte strictly between 0 and 255 takes the translucent
		// painting path.
		this.transparentBorder = temp != 0 && temp != 255;
	}

	@Override
	public void fillRegion ( int x, int y, int width, int height, CanvasPainter g )
	{
		int tempY = y + (height - 1);
		int local_Width = x + width - 1;
		// Example: y=10, height=20 and penSize 3 give tempY 29 and iterator 2, so rows 29, 27 and
		// 28 are drawn in that order; with the no-argument constructor the inset is 0 and only the
		// bottom row is drawn.
		int iterator = this.bottomInset - 1;
		int localColor = this.color;

		if(transparentBorder) {
			Painter.paintRect(localColor, x, tempY, local_Width, tempY, g);
			
			while(iterator > 0) {
				Painter.paintRect(localColor, x, tempY - iterator, local_Width, tempY - iterator, g);
				iterator--;
			}
		} else {
			g.setColor(localColor);

			g.drawLine(x, tempY, local_Width, tempY);
			while(iterator > 0) {
				g.drawLine(x, tempY - iterator, local_Width, tempY - iterator);
				iterator--;
			}
		}
	}

}
