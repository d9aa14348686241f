package c.c.b.b.a;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad request of Google's mobile ads SDK (its obfuscated name): it carries the test
 * devices its builder was given.
 */
public class d_2 {

    public final Set<String> a;

    public d_2(Set<String> testDevices) {
        a = Collections.unmodifiableSet(testDevices);
    }

    public static class a_2 {

        private final Set<String> testDevices = new HashSet<>();

        // Adds a test device.
        public a_2 a(String device) {
            testDevices.add(device);
            return this;
        }

        // Builds the request.
        public d_2 a() {
            return new d_2(new HashSet<>(testDevices));
        }
    }
}
