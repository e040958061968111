/*
 * Wraps an int that is either used as is or, when resolved is set, looked up through the shared
 * ScreenManager's charWidth; -1 passes through unchanged. Equality and hashing both go through
 * resolveValue, so comparing or hashing a resolved instance throws when no manager is set.
 */
package unnamed;

public class IndexedValue {

	private transient Integer cachedValue;

	private int index;

	private boolean resolved;

	public IndexedValue() {
	}
	
	public IndexedValue(int index, boolean resolved) {
		this.index = index;
		this.resolved = resolved;
	}

	public Integer boxedValue() {
		if (cachedValue == null) {
			// The boxed result is cached on first use, so a later change in the manager's answer
			// is not seen here, while resolveValue recomputes on every call.
			cachedValue = new Integer(resolveValue());
		}
		return cachedValue;
	}

	public int resolveValue() {

		if (!resolved) {
			return index;
		} else {
			if (index == -1) {
				return -1;
			} else {

                final ScreenManager windowManager = StyleRegistry.windowManager;

				if (windowManager == null)  {
					throw new IllegalStateException();
				} else {
                    return windowManager.charWidth(index);
				}
			}
		}
	}

	@Override
	public boolean equals(Object other) {
		boolean result = false;
		if (other instanceof IndexedValue) {
			IndexedValue that = (IndexedValue) other;
			result = this.resolveValue() == that.resolveValue();
		}
		return result;
	}

	@Override
	public int hashCode() {
		return resolveValue();
	}

	@Override
	public String toString() {

		String hexValue;
		try {
			hexValue = Integer.toHexString(resolveValue());
		} catch (IllegalStateException e) {
			// When no manager is set, toString falls back to Object's default text instead of
			// throwing.
			hexValue = super.toString();
		}

		return (hexValue);
	}

}
