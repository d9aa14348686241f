package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Fabric's kit host (crash log and analytics). No service is reached: each kit is
 * started once per process and what the kits are given goes to Android's log.
 */
public class Fabric {

    private static final Map<Class<?>, Object> kits = new LinkedHashMap<>();

    public static synchronized void with(Context context, Object... given) {
        for (Object kit : given) {
            if (!kits.containsKey(kit.getClass())) {
                kits.put(kit.getClass(), kit);
                Log.i("Fabric", "Started " + kit.getClass().getSimpleName());
            }
        }
    }

    public static synchronized <T> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
