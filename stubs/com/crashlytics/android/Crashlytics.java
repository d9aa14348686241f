package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics kit of Fabric: the crash log lines go to Android's log.
 */
public class Crashlytics {

    public static void log(String message) {
        Log.d("Crashlytics", message);
    }

    public static void setString(String key, String value) {
        Log.d("Crashlytics", key + " = " + value);
    }
}
