/*
 * Holds one process-wide, insertion-ordered set of Library versions; its methods synchronize on
 * the instance.
 */
package app.libversion;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The process-wide registry of library versions. */
public final class VersionRegistry {

  private static final VersionRegistry INSTANCE = new VersionRegistry();

  private final Set<Library> versions = new LinkedHashSet<>();

  public static VersionRegistry getInstance() {
    return INSTANCE;
  }

  public synchronized void register(Library library) {
    versions.add(library);
  }

  public synchronized Set<Library> getRegisteredVersions() {
    // Returns a copy, so callers iterate without the lock and don't see later registrations.
    return Collections.unmodifiableSet(new LinkedHashSet<>(versions));
  }
}
