package unnamed;

/**
 * Insets are only stored here for subclasses. This class itself never reads them.
 */
public abstract class BaseBackground
{

	protected int leftInset;
	protected int topInset;
	protected int rightInset;
	protected int bottomInset;

	public BaseBackground()
	{
	}

	public BaseBackground( int leftInset, int topInset, int rightInset, int bottomInset )
	{
		this.leftInset = leftInset;
		this.topInset = topInset;
		this.rightInset = rightInset;
		this.bottomInset = bottomInset;
	}

	/**
	 * Fills the region marked by (x, y, width, height) with the background design.
	 *
	 * @param x the x position the top-left position of the region to be filled.
	 * @param y the y position the top-left position of the region to be filled.
	 * @param width the width of the region to be filled.
	 * @param height the height of the region to be filled.
	 * @param g the graphics on which the region should be painted
	 */
	public abstract void fillRegion(int x, int y, int width, int height, CanvasPainter g);

	/**
	 * Lifecycle hooks whose default bodies are empty. Subclasses override them as needed.
	 */
	public void onStart()
	{
	}

	public void onStop()
	{
	}

	/**
	 * Paints this background when it is opaque.
	 *
	 * @param item for backgrounds of a container, the container's item is passed.
	 * @param currentTime the current time in milli seconds
	 */
	public void paintBackground(StyledWidget parent, Item item, long currentTime, ClipRegion clipRegion)
	{
		// isOpaque is false in this class, so nothing happens unless a subclass overrides it to
		// return true.
		if(isOpaque()) {
			if(item != null) {
				// With an item, painting goes through the item at its offset. Otherwise the
				// parent's full size is added to the clip region.
				item.drawContent(clipRegion);
			}
			else
				clipRegion.add(0, 0, parent.getWidth(), parent.getHeight());
		}
	}

	public boolean isOpaque()
	{
		return  false;
	}

}
