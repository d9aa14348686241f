package com.google.android.gms.ads;

/**
 * Stand-in for the base banner view of Google's mobile ads SDK. There is no ad server, so destroy,
 * pause and resume have nothing to act on.
 */
public class BaseAdView {

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
