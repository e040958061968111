/*
 * Callback reporting progress as current out of total, plus a label.
 */
package unnamed;

public interface ProgressListener {
	void onProgress(int current, int total);

	String getLabel();
}
