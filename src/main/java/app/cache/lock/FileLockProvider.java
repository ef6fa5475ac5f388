package app.cache.lock;

import storage.blkv.MappedFile;

import kotlin.jvm.internal.Intrinsics;

import java.nio.channels.FileLock;

/**
 * The wrapper of [MappedFile], to provide [LockHandle]s.
 *
 * @property file the wrapped file.
 */
public final class FileLockProvider implements LockProvider {
  public final MappedFile file;

  public FileLockProvider(MappedFile file) {
    this.file = file;
  }

  @Override
  public LockHandle lock(boolean shared) {
    // Position 0 with size Long.MAX_VALUE covers the whole file, including any growth. FileLocks
    // belong to the process, not to a thread.
    FileLock fileLock = this.file.lock(0L, Long.MAX_VALUE, shared);
    Intrinsics.checkParameterIsNotNull(fileLock, "fileLock");
    return new FileLockHandle(fileLock);
  }

}
