/*
 * Joins the versions given at construction with a snapshot of the registry, taken anew on each
 * call, into one line of text.
 */
package app.libversion;

import java.util.LinkedHashSet;
import java.util.Set;

/** Collects the versions it is given and those the registry holds. */
public final class VersionCollector {

  private final Set<Library> libraries;
  private final VersionRegistry registry;

  public VersionCollector(Set<Library> libraries, VersionRegistry registry) {
    this.libraries = libraries;
    this.registry = registry;
  }

  /** Every version as name/version, space-separated. */
  public String getVersions() {
    // The given set comes first; an equal registry entry is dropped, so fire/1.2 found in both
    // sources prints once.
    Set<Library> all = new LinkedHashSet<>(libraries);
    all.addAll(registry.getRegisteredVersions());
    StringBuilder text = new StringBuilder();
    for (Library library : all) {
      LibraryVersion version = (LibraryVersion) library;
      // Spaces go only between entries, so no versions give "".
      if (text.length() > 0) {
        text.append(' ');
      }
      text.append(version.libraryName).append('/').append(version.version);
    }
    return text.toString();
  }
}
