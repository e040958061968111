/*
 * Subtype of Renderable that declares no members of its own.
 */
package unnamed;

public interface RenderableElement extends Renderable {
}
