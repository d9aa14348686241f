/*
 * Restores the RateDialog's immersive flags whenever a visibility change reports the fullscreen
 * flag cleared. It reads the decorView and immersiveFlags that the dialog set in onCreate.
 */
package app.truco.ui;

import android.view.View;

public class RateImmersiveListener implements View.OnSystemUiVisibilityChangeListener {

    public final RateDialog rateDialog;

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            rateDialog.decorView.setSystemUiVisibility(rateDialog.immersiveFlags);
        }
    }

    public RateImmersiveListener(RateDialog rateDialog) { this.rateDialog = rateDialog; }
}
