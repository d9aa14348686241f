package c.c.b.b.g.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the mobile ads initialiser of Google's SDK (its obfuscated name): it only records the
 * application id it was started with.
 */
public class ra2 {

    private static final ra2 instance = new ra2();

    public String applicationId;

    public static ra2 a() {
        return instance;
    }

    public void a(Context context, String applicationId, Object settings) {
        this.applicationId = applicationId;
        Log.i("Ads", "Mobile ads started for " + applicationId);
    }
}
