/*
 * Tests each library piece on its own. LibraryVersion is checked as a null-checked value type.
 * LibraryVersionRegistrar is checked building a collector from a container plus the global
 * VersionRegistry. WakeLockHelper is checked starting a service while holding its static lock, and
 * HandlerCallback consuming every message. The wake-lock test sets WakeLockHelper.wakeLock to null
 * before starts so that the call builds the lock again.
 */
package app.libversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.wakelock.HandlerCallback;
import app.wakelock.WakeLockHelper;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * The boolean extra that startWakefulService puts on the intent it starts, marking it as
     * holding the lock.
     */
    private static final String WAKEFUL = "com.google.firebase.iid.WakeLockHolder.wakefulintent";

    @Test
    public void libraryVersionValueAndNullChecks() {
        LibraryVersion version = new LibraryVersion("fire", "1.2");
        assertEquals(version, new LibraryVersion("fire", "1.2"));
        assertEquals(version.hashCode(), new LibraryVersion("fire", "1.2").hashCode());
        assertNotEquals(version, new LibraryVersion("fire", "1.3"));
        assertNotEquals(version, new LibraryVersion("base", "1.2"));
        // Equality needs both fields and the same type; a String with the same text is not equal.
        assertNotEquals(version, "fire/1.2");
        assertEquals("LibraryVersion{libraryName=fire, version=1.2}", version.toString());

        // Each null field is refused at construction with a message naming that field.
        assertEquals("Null libraryName", assertThrows(NullPointerException.class,
                () -> new LibraryVersion(null, "1")).getMessage());
        assertEquals("Null version", assertThrows(NullPointerException.class,
                () -> new LibraryVersion("fire", null)).getMessage());
    }

    @Test
    public void registrarCollectsContainerAndRegisteredVersions() {
        ComponentRuntime container = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.intoSet(new LibraryVersion("fire", "1.2"), Library.class))
                .addComponent(Component.intoSet(new LibraryVersion("base", "3"), Library.class))
                .addComponent(Component.of("other", String.class))
                .build();
        VersionCollector collector = LibraryVersionRegistrar.INSTANCE.create(container);
        // The container's set has no order of its own; the registry's versions come after it.
        assertEquals(new HashSet<>(Arrays.asList("fire/1.2", "base/3")),
                new HashSet<>(Arrays.asList(collector.getVersions().split(" "))));

        // These are registered after the collector was made. getVersions reads the registry on
        // every call, so they still show.
        VersionRegistry.getInstance().register(new LibraryVersion("kotlin", "1.9"));
        VersionRegistry.getInstance().register(new LibraryVersion("fire", "1.2"));
        // fire/1.2 equals an entry of the container's set and is dropped, so only kotlin adds a
        // third entry, and it comes last.
        assertEquals(3, collector.getVersions().split(" ").length);
        assertTrue(collector.getVersions().endsWith(" kotlin/1.9"));
    }

    @Test
    public void wakefulServiceStartsOnceLockedAndNotWhenRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Null makes the next start build the lock again, so the held state seen below comes from
        // this start.
        WakeLockHelper.wakeLock = null;
        Intent intent = new Intent().setComponent(new ComponentName(app, "app.Servicio"));
        assertEquals(intent.getComponent(), WakeLockHelper.startWakefulService(app, intent));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(intent.getComponent(), started.getComponent());
        // The started intent carries the marker, and the lock stays held until something releases
        // it.
        assertTrue(started.getBooleanExtra(WAKEFUL, false));
        assertTrue(WakeLockHelper.wakeLock.isHeld());

        // An intent already marked does not take the lock again: one release frees it.
        WakeLockHelper.startWakefulService(app, intent);
        WakeLockHelper.wakeLock.release();
        assertFalse(WakeLockHelper.wakeLock.isHeld());

        // A context whose startService returns null, which Android does when no service matches
        // the intent.
        ContextWrapper refusing = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                return null;
            }
        };
        WakeLockHelper.wakeLock = null;
        // After a refused start the lock exists but is not left held.
        assertNull(WakeLockHelper.startWakefulService(refusing, new Intent()));
        assertFalse(WakeLockHelper.wakeLock.isHeld());
    }

    @Test
    public void handlerCallbackTakesEveryMessage() {
        List<Message> dispatched = new ArrayList<>();
        List<Message> ownHandler = new ArrayList<>();
        // The subclass records messages that reach the Handler's own handleMessage; the callback
        // should stop every one before that point.
        Handler handler = new Handler(Looper.getMainLooper(), new HandlerCallback(dispatched::add)) {
            @Override
            public void handleMessage(Message msg) {
                ownHandler.add(msg);
            }
        };
        Message message = handler.obtainMessage(7);
        // A direct call returns true, which tells a Handler the message is fully handled.
        assertTrue(new HandlerCallback(dispatched::add).handleMessage(message));
        // dispatchMessage asks the callback first, and its true result skips handleMessage. So the
        // callback sees the same Message a second time and ownHandler stays empty.
        handler.dispatchMessage(message);
        assertEquals(2, dispatched.size());
        assertSame(message, dispatched.get(1));
        assertTrue(ownHandler.isEmpty());
    }
}
