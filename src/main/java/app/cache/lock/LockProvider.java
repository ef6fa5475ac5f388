/*
 * Supplies LockHandles. The no-op provider in the companion returns a handle whose close does
 * nothing, so callers can run the usual lock-then-close sequence without a real file lock.
 */
package app.cache.lock;

/**
 * The provider of [LockHandle]s.
 */
public interface LockProvider {
  LockProviderCompanion DEFAULT = LockProviderCompanion.INSTANCE;

  LockHandle lock(boolean shared);

  /**
   * Companion holding the no-op provider.
   */
  final class LockProviderCompanion {
    public static final LockProviderCompanion INSTANCE = new LockProviderCompanion();

    public static final LockProvider NO_OP = new LockProvider() {
      @Override
      public LockHandle lock(boolean shared) {
        return LockHandle.LockHandleCompanion.NO_OP;
      }
    };
  }
}
