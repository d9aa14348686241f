package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for the Answers analytics kit of Fabric: each custom event goes to Android's log under
 * the tag "Answers".
 */
public class Answers {

    /**
     * The kit that Fabric.with started, or null before it.
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
