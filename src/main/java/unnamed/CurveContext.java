package unnamed;

/**
 * Marker for data a point multiplier keeps on a point between calls.
 */
public interface CurveContext {
}
