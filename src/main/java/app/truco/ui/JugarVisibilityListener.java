/*
 * Reapplies the activity's decorHideUI flags to its decor view on every system UI visibility
 * change, ignoring the visibility value passed in.
 */
package app.truco.ui;

import android.view.View;

import com.brametia.JugarActivity;

public class JugarVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final JugarActivity activity;
    @Override
    public void onSystemUiVisibilityChange(int arg0) {
        activity.mDecorView.setSystemUiVisibility(activity.decorHideUI);
    }
    public JugarVisibilityListener(JugarActivity activity) { this.activity = activity; }
    
}
