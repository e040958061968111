/*
 * Moves an Android view into the host layout and gives it focus when its component is focusable.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import de.enough.polish.android.midlet.MidletBridge;

class ViewAttachTask
        implements Runnable {
    final MidletView host;
    final ViewParent viewParent;
    final View view;
    final Item component;

    ViewAttachTask(MidletView host, ViewParent viewParent, View view, Item component) {
        this.host = host;
        this.viewParent = viewParent;
        this.view = view;
        this.component = component;
    }

    @Override
    public void run() {
        // Android refuses to add a view that still has a parent, so the view is first detached
        // from its old parent.
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(view);
        }
        host.addView(view);
        if (component.isFocusable()) {
            view.requestFocus();
            if (component instanceof ConstrainedTextField) {
                MidletBridge.h().c();
            }
        }
    }
}
