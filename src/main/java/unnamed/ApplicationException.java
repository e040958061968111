/*
 * Checked exception, with or without a message, adding nothing to Exception.
 */
package unnamed;

public class ApplicationException extends Exception {
	public ApplicationException() {
		super();
	}

	public ApplicationException(String str) {
		super(str);
	}
}
