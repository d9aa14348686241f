/*
 * Watches InicioActivity's system UI. When a change reports the fullscreen flag cleared, it sets
 * the activity's uiFlags on the activity's decorView again, reading both fields from the activity
 * at call time.
 */
package app.truco.ui;

import android.view.View;

import com.brametia.InicioActivity;

public class InicioUiListener implements View.OnSystemUiVisibilityChangeListener {

    public final InicioActivity activity;

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN)==0) {
            activity.decorView.setSystemUiVisibility(activity.uiFlags);
        }
    }

    public InicioUiListener(InicioActivity activity) { this.activity = activity; }
}
