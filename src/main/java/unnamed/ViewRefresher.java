package unnamed;

import android.view.View;

/**
 * Replaces the host's editor with a newly created one and keeps the host's canvas registration.
 */
class ViewRefresher implements Runnable {

    final ConstrainedTextField host;

    ViewRefresher(ConstrainedTextField param) {
        this.host = param;
    }

    @Override
    public void run() {
        // Detach registered item from canvas.
        if (host.registered && host.androidView != null) {
            // The old view is detached first, so the canvas never holds both the old and the new
            // view.
            MidletView.getInstance().removeItem(host.androidView, host);
        }

        TextInputView view = host.createEditor();

        host.editor = view;
        host.androidView = (View) view;

        // Attach item to canvas if it was registered.
        if (host.registered) {
            MidletView.getInstance().putItem(host.androidView, host);
        }

        // Apply a pending caret position to the new editor.
        int caret = host.caretPosition;
        // -1 means no caret is pending. It is reset after use so the position is applied only
        // once.
        if (caret != -1) {
            host.editor.setCursorPosition(caret);
            host.caretPosition = -1;
        }
    }
}
