package unnamed;

/**
 * Linked entry holding a hash, a key and a value.
 */
final class ListNode2 {
	/**
	 * The next entry in the chain.
	 */
	public ListNode2 next;

	/**
	 * The hash of the key.
	 */
	public final  int hash;

	 /**
	 * The key for this entry.
	 */
	public final Object key;

	/**
	 * The value for this entry.
	 */
	public Object value;

	/**
	 * Hash and key are fixed at creation; only value and next may change.
	 */
	public ListNode2(int hash, Object key, Object value) {
		this.hash = hash;
		this.key = key;
		this.value = value;
	}

}
