/*
 * Removes a view from the host layout and drops its entry from the host's viewInfo.
 */
package unnamed;

import android.view.View;

class ViewRemoveTask
        implements Runnable {
    final MidletView host;
    final View view;

    ViewRemoveTask(MidletView host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run() {
        host.removeView(view);
        host.viewInfo.remove(view);
    }
}
