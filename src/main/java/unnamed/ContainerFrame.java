package unnamed;

/**
 * Decoration framing a container: an offset on each side and a decoration along its top and its
 * left edge. SelectionContainer counts their room as its header size.
 */
public class ContainerFrame {

	/** A decoration along one edge, size pixels deep. */
	public static class Decoration {
		public int size;
	}

	public Decoration topDecor;
	public Decoration leftDecor;
	public CssLength leftOffset;
	public CssLength rightOffset;

	public int getLeftOffset(int availWidth) {
		return this.leftOffset != null ? this.leftOffset.resolve(availWidth) : 0;
	}

	public int getRightOffset(int availWidth) {
		return this.rightOffset != null ? this.rightOffset.resolve(availWidth) : 0;
	}
}
