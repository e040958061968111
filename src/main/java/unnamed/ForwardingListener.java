/*
 * Passes every received action to the target widget's dispatchEvent, ignoring the progress
 * listener.
 */
package unnamed;

class ForwardingListener implements DialogListener {
    final StyledWidget target;

    ForwardingListener(StyledWidget element) {
        target = element;
    }

    @Override
    public void onEvent(ActionBinding cmd, ProgressListener listener) {
        target.dispatchEvent(cmd);
    }
}
