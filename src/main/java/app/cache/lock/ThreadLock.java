package app.cache.lock;

/**
 * The thread lock is in charge of grabbing or releasing the [Lock]s.
 *
 * It is used together with [LockManager] to form the whole picture of the locking mechanism.
 */
public interface ThreadLock {
  int INITIAL_STATE = initialState();

  static int initialState() {
    return 0;
  }

  /**
   * Each lock call must be matched by an unlock call with the same shared flag.
   */
  void lock(boolean shared);

  /**
   * shared=true asks whether any hold exists. shared=false asks only about an exclusive hold.
   */
  boolean isHeld(boolean shared);

  void unlock(boolean shared);

  /**
   * The thread lock that does nothing.
   */
  final class NoOpThreadLock implements ThreadLock {
    public static final ThreadLock.NoOpThreadLock INSTANCE = new ThreadLock.NoOpThreadLock();

    @Override
    public void lock(boolean shared) {
    }

    @Override
    public boolean isHeld(boolean shared) {
      // Always false, so isShareable is false for a LockStackImpl over this lock.
      return false;
    }

    @Override
    public void unlock(boolean shared) {
    }
  }
}
