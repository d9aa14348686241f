package app.libversion;

/** A library that reports its version. */
public abstract class Library {
}
