/*
 * Supplies VersionCollector instances to the Firebase component system: each create() call takes
 * the set of all Library components from the container and pairs it with the shared
 * VersionRegistry instance.
 */
package app.libversion;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Stateless singleton. Each create() call builds a new VersionCollector.
 */
public final class LibraryVersionRegistrar implements ComponentFactory<VersionCollector> {
  public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

  @Override
  public VersionCollector create(ComponentContainer container) {
    return new VersionCollector(
        container.setOf(Library.class),
        VersionRegistry.getInstance()
    );
  }
}
