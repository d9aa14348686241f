/*
 * Runs three library pieces under Robolectric and prints what each gives. A component container's
 * Library set goes through LibraryVersionRegistrar into a VersionCollector. An explicit service
 * intent is started through WakeLockHelper, which also reports its static wake lock. A main-looper
 * Handler passes each message to a HandlerCallback that prints it.
 */
package app.libversion;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.wakelock.HandlerCallback;
import app.wakelock.WakeLockHelper;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The caller's part for the library pieces: a component container, a wakeful service start and a
 * handler callback, each printing what it gives.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() {
        // Runnable::run makes the container run its startup work on the calling thread. The String
        // component is no Library, so only the truco and cards versions belong in the collected
        // set.
        ComponentRuntime container = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.intoSet(new LibraryVersion("truco", "1.0"), Library.class))
                .addComponent(Component.intoSet(new LibraryVersion("cards", "2.3"), Library.class))
                .addComponent(Component.of("not a library", String.class))
                .build();
        VersionCollector collector = LibraryVersionRegistrar.INSTANCE.create(container);
        // Prints name/version pairs separated by single spaces: the container's entries, then any
        // the global registry adds.
        System.out.println("Versions: " + collector.getVersions());

        Context context = RuntimeEnvironment.getApplication();
        // The tests of startWakefulService expect it to return this same component.
        Intent intent = new Intent().setComponent(new ComponentName(context, "app.example.SyncService"));
        ComponentName started = WakeLockHelper.startWakefulService(context, intent);
        System.out.println("Service started: " + started.getClassName()
                + ", wake lock held: " + WakeLockHelper.wakeLock.isHeld());

        Handler handler = new Handler(Looper.getMainLooper(),
                new HandlerCallback(msg -> System.out.println("Dispatched message " + msg.what + ": " + msg.obj)));
        handler.sendMessage(handler.obtainMessage(7, "hola"));
        // The sent message waits in the main looper's queue until idle runs it, so nothing prints
        // before this call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
