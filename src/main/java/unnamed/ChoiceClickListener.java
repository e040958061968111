/*
 * Maps a tap on entry i of an Android dialog to the i-th item binding of the source action, and
 * forwards it to the ScreenManager singleton with no progress listener.
 */
package unnamed;

import android.content.DialogInterface;

import de.enough.polish.android.midlet.MidletBridge;

public class ChoiceClickListener implements DialogInterface.OnClickListener {
    final MidletBridge bridge;
    final ActionBinding source;

    public ChoiceClickListener(MidletBridge bridge, ActionBinding source) {
        this.bridge = bridge;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ScreenManager.getInstance().onEvent(source.getItemBindings()[i], (ProgressListener) null);
    }
}
