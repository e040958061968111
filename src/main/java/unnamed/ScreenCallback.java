/*
 * Marker interface that adds no members to Dto.
 */
package unnamed;

public interface ScreenCallback extends Dto {
}
