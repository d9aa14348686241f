/*
 * Holds an immutable library name and version pair with value equality: equals compares both
 * strings, and hashCode mixes the same two fields, so equal pairs hash alike.
 */
package app.libversion;

/** A pair of a library name and version. */
public final class LibraryVersion extends Library {

  public final String libraryName;
  public final String version;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Library) {
      Library other = (Library) o;
      return libraryName.equals(((LibraryVersion) other).libraryName)
          && version.equals(((LibraryVersion) other).version);
    }
    return false;
  }

  /**
   * Both arguments are checked for null before the object exists, so every instance holds non-null
   * fields and equals, hashCode and toString can dereference them freely.
   */
  public LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public int hashCode() {
    return ((libraryName.hashCode() ^ 1000003) * 1000003) ^ version.hashCode();
  }

  @Override
  public String toString() {
    return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
  }
}
