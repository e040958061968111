package unnamed;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class DataException extends Exception {
	public DataException() {
		super();
	}

	public DataException(String str) {
	}
}
