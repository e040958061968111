/*
 * A screen whose build step paints nothing at all.
 */
package unnamed;

final class BlankScreen  extends BaseScreen2 {
    @Override
    protected void buildScreen(CanvasPainter g) {
    }
}
