/*
 * Declares no members; it only extends HttpRequest.
 */
package unnamed;

public interface kt extends HttpRequest {
}
