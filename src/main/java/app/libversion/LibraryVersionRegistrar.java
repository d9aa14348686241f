package app.libversion;

import c.c.c.e.h;

/**
 * Stateless singleton. Each a() call builds a new VersionCollector.
 */
public final class LibraryVersionRegistrar implements h {
  public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

  @Override
  public Object a(c.c.c.e.a_2 container) {
    return new VersionCollector(
        container.c(Library.class),
        VersionRegistry.getInstance()
    );
  }
}
