/*
 * Restores the ConfirmDialog's immersive flags whenever a visibility change reports the fullscreen
 * flag cleared. It uses the decor view and flags that the dialog stored in onCreate.
 */
package app.truco.ui;

import android.view.View;

public class ConfirmImmersiveListener implements View.OnSystemUiVisibilityChangeListener  {

    public final ConfirmDialog confirmDialog;

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            confirmDialog.decorView.setSystemUiVisibility(confirmDialog.immersiveFlags);
        }
    }

    public ConfirmImmersiveListener(ConfirmDialog confirmDialog) { this.confirmDialog = confirmDialog; }
}
