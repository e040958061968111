package unnamed;

/** Draws a date rule's days; DateRule only carries it along. */
public class Renderer {
}
