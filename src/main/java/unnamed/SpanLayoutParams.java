/*
 * Android layout parameters that carry horizontal and vertical span counts; the base width and
 * height are always passed as zero.
 */
package unnamed;

import android.view.ViewGroup;

public class SpanLayoutParams extends ViewGroup.LayoutParams {
	final public int spanX;
	final public int spanY;

	public SpanLayoutParams(int spanX, int spanY) {
		super(0, 0);
		this.spanX = spanX;
		this.spanY = spanY;
	}
}
