/*
 * Reapplies immersive mode to its MessageDialog on every visibility change, whatever flags are
 * reported, through MessageDialog.enableImmersive.
 */
package app.truco.ui;

import android.view.View;

public class MessageImmersiveListener implements View.OnSystemUiVisibilityChangeListener {

    public final MessageDialog messageDialog;

    public MessageImmersiveListener(MessageDialog messageDialog) { this.messageDialog = messageDialog; }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        MessageDialog.enableImmersive(messageDialog);
    }
}
