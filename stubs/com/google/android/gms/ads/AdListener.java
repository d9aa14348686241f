package com.google.android.gms.ads;

/**
 * Stand-in for the ad listener of Google's mobile ads SDK.
 */
public class AdListener {

    public void onAdClosed() {
    }
}
