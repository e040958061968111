package unnamed;

/**
 * Compares two objects and returns an integer describing their order.
 */
public interface ObjectComparator {
	/**
	 * Each implementation defines what the returned integer means for the order.
	 */
	public int compare(Object first, Object second);
}
