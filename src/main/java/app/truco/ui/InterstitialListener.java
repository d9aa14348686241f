/*
 * Reloads an interstitial ad through JugarActivity.cargarAnuncio for the activity given at
 * construction whenever one closes.
 */
package app.truco.ui;

import com.brametia.JugarActivity;

import com.google.android.gms.ads.AdListener;

public class InterstitialListener extends AdListener {
    public final JugarActivity activity;

    @Override
    public void onAdClosed() {
        // A closed interstitial is reloaded for this activity.
        JugarActivity.cargarAnuncio(activity);
    }

    public InterstitialListener(JugarActivity activity) {
        super();
        this.activity = activity;
    }
}
