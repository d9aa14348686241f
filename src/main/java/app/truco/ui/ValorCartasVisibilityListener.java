/*
 * Reapplies the activity's uiOptions flags to its decor view on every system UI visibility change,
 * ignoring the visibility value passed in.
 */
package app.truco.ui;

import android.view.View;

import com.brametia.ValorCartasActivity;

public class ValorCartasVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final ValorCartasActivity activity;
    @Override
    public void onSystemUiVisibilityChange(int arg0) {
        activity.decorView.setSystemUiVisibility(activity.uiOptions);
    }
    public ValorCartasVisibilityListener(ValorCartasActivity activity) { this.activity = activity; }
    
}
