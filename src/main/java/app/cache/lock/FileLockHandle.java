package app.cache.lock;

import java.nio.channels.FileLock;

/**
 * The lock handle that is internally backed by [FileLock].
 *
 * @property fileLock the backing file lock.
 */
public final class FileLockHandle implements LockHandle {
  public final FileLock fileLock;

  public FileLockHandle(FileLock fileLock) {
    super();
    this.fileLock = fileLock;
  }

  /** @inheritDoc */
  @Override
  public void close() {
    try {
      // release throws ClosedChannelException once the channel is closed. That is rethrown
      // unwrapped, because close declares nothing.
      this.fileLock.release();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /** Rethrows any throwable, checked ones included, without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
