package unnamed;

/**
 * Listener for actions.
 */
public interface DialogListener {

    /**
     * Notifies the client of the given action.
     * 
     * @param action An action code.
     * @param progressListener A listener for loading events.
     */
    public void onEvent(ActionBinding action, ProgressListener progressListener);

}
