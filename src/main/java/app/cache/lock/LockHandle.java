package app.cache.lock;

import java.io.Closeable;

/**
 * The lock handle.
 */
public interface LockHandle extends Closeable {
  /**
   * Companion holding the no-op handle.
   */
  LockHandle.LockHandleCompanion Companion = LockHandleCompanion.INSTANCE;

  /**
   * Close the handle to release the lock.
   */
  @Override
  void close();

  /**
   * Companion holding the no-op handle.
   */
  final class LockHandleCompanion {
    public static final LockHandleCompanion INSTANCE = new LockHandleCompanion();

    /**
     * close does nothing, so holders of this handle can close it unconditionally.
     */
    public static final LockHandle NO_OP = new LockHandle() {
      @Override
      public void close() {
      }
    };
  }
}
