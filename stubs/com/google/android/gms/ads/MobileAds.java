package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the mobile ads initialiser of Google's SDK: it only logs the application id it was
 * started with.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("Ads", "Mobile ads started for " + applicationId);
    }
}
