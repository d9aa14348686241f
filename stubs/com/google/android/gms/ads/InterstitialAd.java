package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the interstitial ad of Google's mobile ads SDK. There is no ad server: loading makes
 * the ad loaded, and showing it closes it at once and tells the listener.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("Ads", "Interstitial loaded for " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Shows the loaded ad; it is closed at once.
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("Ads", "Interstitial shown and closed");
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
