/*
 * Marker interface that adds no members to Dto.
 */
package unnamed;

public interface FormActionListener extends Dto {
}
