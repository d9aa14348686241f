package com.google.android.gms.stats;

import android.content.Context;
import android.os.PowerManager;

/**
 * Stand-in for the wake lock wrapper of Google Play services: it holds a real PowerManager wake
 * lock.
 */
public class WakeLock {

    private final PowerManager.WakeLock wakeLock;

    public WakeLock(Context context, int levelAndFlags, String tag) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(levelAndFlags, tag);
    }

    public void setReferenceCounted(boolean referenceCounted) {
        wakeLock.setReferenceCounted(referenceCounted);
    }

    // Acquires the lock for that many milliseconds.
    public void acquire(long timeoutMillis) {
        wakeLock.acquire(timeoutMillis);
    }

    public void release() {
        wakeLock.release();
    }

    public boolean isHeld() {
        return wakeLock.isHeld();
    }
}
