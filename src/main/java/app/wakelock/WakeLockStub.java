/*
 * Declares an empty final class with no declared fields or methods.
 */
package app.wakelock;

public final class WakeLockStub {
}
