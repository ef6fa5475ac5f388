/*
 * Shares one LockProvider handle among the threads of a process. A single mutex guards the read
 * and write counters and the handle. Shared lockers reuse an existing handle, while an exclusive
 * locker waits on the condition until no handle exists and then takes a fresh one. Each lock call
 * must be paired with an unlock that passes the same flag.
 */
package app.cache.lock;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The thread lock implemented on top of [LockProvider], which is backed by [FileLock]s.
 *
 * It technically offers the same semantics as [ReentrantReadWriteLock], which lock and unlock are
 * well paired.
 *
 * @property lockLike the wrapped [LockProvider].
 */
public final class FileLockCoordinator implements ThreadLock {
  public final LockProvider lockLike;

  public final ReentrantLock mutex;

  public final Condition released;
  /**
   * This counts the shared locks still held across all threads. writeCount counts the exclusive
   * ones.
   */
  public int readCount;

  public int writeCount;

  /**
   * This is null when no file lock is held.
   */
  public LockHandle handle;

  public FileLockCoordinator(LockProvider lockLike) {
    Intrinsics.checkParameterIsNotNull(lockLike, "lockLike");
    this.lockLike = lockLike;
    this.mutex = new ReentrantLock();
    this.released = this.mutex.newCondition();
  }
  /** @inheritDoc */
  @Override
  public void lock(boolean shared) {
    this.mutex.lock();
    try {
      if (shared) {
        // Only the first shared locker asks the provider for a handle. Later ones just raise the
        // count.
        if (handle == null) {
          handle  = lockLike.lock(shared);
        }
        readCount++;
      } else {
        while (handle != null) {
          // While waiting, this releases the mutex, and an interrupt does not end the wait.
          released.awaitUninterruptibly();
        }

        handle = lockLike.lock(shared);
        ++writeCount;
      }
    } finally {
      this.mutex.unlock();
    }

  }

  @Override
  public boolean isHeld(boolean shared) {
    int total = this.readCount + this.writeCount;
    return (shared ? total : this.writeCount) > 0;
  }

  @Override
  public void unlock(boolean shared) {
    this.mutex.lock();

    try {
      if (shared) {
        if (this.readCount > 0) {
          // The handle is closed only by the last outstanding lock. For example, with readCount 2
          // the call just lowers it to 1. An unlock made while the matching count is zero is
          // ignored.
          if (this.readCount == 1 && this.writeCount == 0) {
            LockHandle current = handle;
              current.close();
            this.handle = null;
            // One signal is enough, because only one exclusive waiter can take the freed handle.
            this.released.signal();
          }

          --this.readCount;
        }
      } else if (this.writeCount > 0) {
        if (this.readCount == 0 && this.writeCount == 1) {
            LockHandle current = handle;
            current.close();
          this.handle = null;
          this.released.signal();
        }

        --this.writeCount;
      }
    } finally {
      this.mutex.unlock();
    }

  }
}
