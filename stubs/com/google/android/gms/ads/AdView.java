package com.google.android.gms.ads;

/**
 * Stand-in for Google's mobile ads banner view; the app declares one but shows no banner.
 */
public class AdView extends BaseAdView {
}
