/*
 * Screen base on an Android view: it tracks whether it is shown, maps D-pad keys to game actions,
 * and reaches the display only through its MidletCanvasView. Until setView is called, repaint
 * requests are dropped and the size falls back to MidletCanvasView's initial width and height.
 * show and hide set the shown flag before calling the onShow and onHide hooks.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.KeyEvent;

import de.enough.polish.android.midlet.MidletBridge;

public abstract class BaseScreen implements ProgressListener {


    private MidletCanvasView view;
    private boolean shown;
    protected Canvas canvas;

    private String title;

    public BaseScreen() {
        this.canvas = new Canvas();
    }

    public void addCommand(ActionBinding navBar) {
        MidletBridge.a.a(navBar);
    }

    public void removeCommand(ActionBinding navBar) {
        MidletBridge.a.b(navBar);
    }


    protected abstract void paint(CanvasPainter graphics);

    protected void onPointerPressed(int x, int y) {

    }

    protected void onKeyReleased(int keyCode) {

    }

    protected void onKeyPressed(int keyCode) {
        System.out.println("keyPressed:" + keyCode);
    }

    protected void onKeyRepeated(int keyCode) {

    }

    protected void hide() {
        // The flag is cleared before onHide runs, so isShown already reports false inside the
        // hook.
        shown = false;
        onHide();
    }

    /**
     * Returns game action associated with the given key code of the device.
     *
     * @param keyCode the key code
     * @return the corresponding game action, or 0 if undefined
     */
    public int getGameAction(int keyCode) {
        // Only the four D-pad directions and the center key are mapped to nonzero game actions.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 2;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 5;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 6;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 1;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return 8;
        }
        return 0;
    }

    public boolean isDoubleBuffered() {
        return true;
    }

    protected void show() {
        shown = true;
        onShow();
    }


    public final void revalidate() {
    }

    public void setActive(boolean b) {
    }

    protected void onHide() {
    }

    protected void onShow() {
    }

    public void setListener(DialogListener listener) {
    }

    public void setView(MidletCanvasView mv) {
        view = mv;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void onProgress(int progress, int total) {

    }

    @Override
    public String getLabel() {
        // The screen title doubles as the ProgressListener label.
        return title;
    }

    protected void onLayout(int sh, int sv) {

    }

    protected void onSizeChanged(int sh, int sv) {

    }

    public final void repaint() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    public final void repaint(int x0, int y0, int x1, int y1) {
        if (view != null) {
            // x1 and y1 act as width and height: the dirty rectangle passed on is left x0, top y0,
            // right x0+x1, bottom y0+y1, so (10, 20, 30, 40) invalidates x 10 to 40 and y 20 to
            // 60.
            view.postInvalidate(x0, y0, x0 + x1, y0 + y1);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return (view != null) ? view.getViewWidth() : MidletCanvasView.initialWidth;
    }

    public int getHeight() {
        return (view != null) ? view.getViewHeight() : MidletCanvasView.initialHeight;
    }

    public MidletCanvasView getView() {
        return view;
    }
}
