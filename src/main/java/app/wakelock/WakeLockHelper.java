package app.wakelock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.android.gms.stats.WakeLock;

import java.util.concurrent.TimeUnit;

/**
 * Keeps one wake lock for the whole process. It is created on first use under lock and then reused
 * by every call.
 */
public final class WakeLockHelper {

    public static WakeLock wakeLock;
    public static final Object lock = new Object();
    /**
     * One minute, i.e. 60000 ms.
     */
    public static final long timeoutMillis = TimeUnit.MINUTES.toMillis(1);

    // Starts the service and holds a wake lock for intents not already marked as wakeful.
    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (lock) {
            if (wakeLock == null) {
                wakeLock = new WakeLock(context, PowerManager.PARTIAL_WAKE_LOCK, "wake:com.google.firebase.iid.WakeLockHolder");
                wakeLock.setReferenceCounted(true);
            }
            // The extra is read before it is set, so an intent that was already marked does not
            // take the lock a second time.
            boolean hadWakefulExtra = intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
            intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
            ComponentName result = context.startService(intent);
            // A service that fails to start returns null before the lock is taken.
            if (result == null) {
                return null;
            }
            if (!hadWakefulExtra) {
                wakeLock.acquire(timeoutMillis);
            }
            return result;
        }
    }
}
