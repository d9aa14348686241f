package c.c.b.b.j;

import android.content.Context;
import android.os.PowerManager;

/**
 * Stand-in for the wake lock wrapper of Google Play services (its obfuscated name): it holds a real
 * PowerManager wake lock.
 */
public class a_2 {

    public final PowerManager.WakeLock b;
    public boolean h;

    public a_2(Context context, int levelAndFlags, String tag) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        b = powerManager.newWakeLock(levelAndFlags, tag);
    }

    // Acquires the lock for that many milliseconds.
    public void a(long timeoutMillis) {
        b.acquire(timeoutMillis);
    }
}
