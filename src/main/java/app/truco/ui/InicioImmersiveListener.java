/*
 * Reapplies the InicioDialog's stored immersive flags to its decor view whenever a visibility
 * change reports that the fullscreen flag was cleared.
 */
package app.truco.ui;

import android.view.View;

public class InicioImmersiveListener implements View.OnSystemUiVisibilityChangeListener  {

    public final InicioDialog dialog;

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            dialog.decorView.setSystemUiVisibility(dialog.immersiveFlags);
        }
    }

    public InicioImmersiveListener(InicioDialog dialog) { this.dialog = dialog; }
}
