/*
 * Maps ThreadLock calls onto a ReentrantReadWriteLock: shared uses the read lock and exclusive
 * uses the write lock. Holds are therefore per thread and reentrant.
 */
package app.cache.lock;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ReadWriteThreadLock implements ThreadLock {
  public final ReentrantReadWriteLock rwLock;

  public ReadWriteThreadLock(ReentrantReadWriteLock lock) {
    this.rwLock = lock;
  }

  @Override
  public void lock(boolean shared) {
    if (shared) {
      this.rwLock.readLock().lock();
    } else {
      this.rwLock.writeLock().lock();
    }

  }

  @Override
  public boolean isHeld(boolean shared) {
    boolean held;
    if (shared) {
      // Holding the write lock also counts as holding a shared lock. Both counts refer to the
      // current thread only.
      held = this.rwLock.getWriteHoldCount() + this.rwLock.getReadHoldCount() > 0;
    } else {
      held = this.rwLock.isWriteLockedByCurrentThread();
    }

    return held;
  }

  @Override
  public void unlock(boolean shared) {
    if (shared) {
      this.rwLock.readLock().unlock();
    } else {
      this.rwLock.writeLock().unlock();
    }

  }
}
