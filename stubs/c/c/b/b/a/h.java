package c.c.b.b.a;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the interstitial ad of Google's mobile ads SDK (its obfuscated name). There is no ad
 * server: loading makes the ad loaded, and showing it closes it at once and tells the listener.
 */
public class h {

    public final Ad a = new Ad();

    public h(Context context) {
    }

    // Sets the ad unit.
    public void a(String adUnitId) {
        a.adUnitId = adUnitId;
    }

    // Sets the listener.
    public void a(b_2 listener) {
        a.listener = listener;
    }

    public static class Ad {

        String adUnitId;
        b_2 listener;
        boolean loaded;

        // Loads an ad for the request.
        public void a(Set<String> testDevices) {
            loaded = true;
            Log.i("Ads", "Interstitial loaded for " + adUnitId);
        }

        // Whether an ad is loaded.
        public boolean b() {
            return loaded;
        }

        // Shows the loaded ad; it is closed at once.
        public void c() {
            if (!loaded) {
                return;
            }
            loaded = false;
            Log.i("Ads", "Interstitial shown and closed");
            if (listener != null) {
                listener.a();
            }
        }
    }
}
