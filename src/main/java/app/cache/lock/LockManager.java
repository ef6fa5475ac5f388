/*
 * Holds the ThreadLock to be used and keeps the no-op lock as the one in use at the start. It also
 * declares the LockStack contract for nested lock states and the LockSession contract that hands
 * out stacks.
 */
package app.cache.lock;

import com.bilibili.lib.blkv.internal.lock.MixedLockState;

import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;
import java.io.IOException;

/**
 * The lock manager.
 *
 * @property activeThreadLock the thread lock
 * @property currentThreadLock the thread lock in use, the no-op lock at first
 */
public final class LockManager {
  public final ThreadLock activeThreadLock;

  public ThreadLock currentThreadLock;

  public interface LockStack extends Closeable {
    void acquire(MixedLockState mixedLockState);
    boolean isShareable();
    void downgrade(MixedLockState mixedLockState);
    void release();
    MixedLockState currentState();
  }


  public interface LockSession extends Closeable {
    LockStack reopenStack();
    LockStack acquireStack();
    @Override
    void close() throws IOException;
  }


  public LockManager(ThreadLock threadLock) {
    Intrinsics.checkParameterIsNotNull(threadLock, "threadLock");
    this.activeThreadLock = threadLock;
    int initialState = ThreadLock.INITIAL_STATE;
    // The no-op lock is installed first, so nothing is locked until another lock replaces it.
    this.currentThreadLock = ThreadLock.NoOpThreadLock.INSTANCE;
  }
}
