/*
 * Adapts a RandomAccessFile to the MappedFile contract. Locking goes through the file's
 * FileChannel, mapping and preallocation go through its file descriptor, and the size comes from
 * the file length. Every override passes any exception, checked ones included, to sneakyThrow, so
 * callers receive the original exception unwrapped. The file must stay open while lock, map or
 * allocate are in use; close ends both the file and its channel.
 */
package app.cache.file;

import storage.blkv.MappedBuffer;
import storage.blkv.MappedFile;
import storage.blkv.MmapKt;

import android.system.ErrnoException;
import android.system.Os;

import com.bilibili.lib.blkv.internal.NativeBridge;

import kotlin.jvm.internal.Intrinsics;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class RandomAccessFileLock extends MappedFile {
  public final RandomAccessFile file;

  public RandomAccessFileLock(RandomAccessFile file, String path, boolean isReadOnly) {
    super(path, isReadOnly);
    Intrinsics.checkParameterIsNotNull(file, "file");
    Intrinsics.checkParameterIsNotNull(path, "path");
    this.file = file;
  }

  @Override
  public FileLock lock(long position, long size, boolean shared) {
    try {
      FileChannel channel = this.file.getChannel();
      Intrinsics.checkExpressionValueIsNotNull(channel, "file.channel");
      // This blocks until the range is free. A shared lock needs a channel opened for reading, and
      // an exclusive one needs a channel opened for writing, or FileChannel rejects the call.
      FileLock lock = channel.lock(position, size, shared);
      Intrinsics.checkExpressionValueIsNotNull(lock, "channel.lock(position, size, shared)");
      return lock;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public MappedBuffer map(int position, int size, boolean shared) {
    try {
      FileDescriptor fileDescriptor = file.getFD();
      Intrinsics.checkExpressionValueIsNotNull(fileDescriptor, "file.fd");
      // The read-only flag comes from the base class. Because position and size are ints, offsets
      // and lengths are capped at Integer.MAX_VALUE bytes.
      return MmapKt.mmap(fileDescriptor, position, size, isReadOnlyFlag(), shared);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final void finalize() {
    // Calling close here lets an instance that is collected without being closed still release its
    // descriptor.
    close();
  }

  @Override
  public void close() {
    if (this.file != null) {
      try {
        this.file.close();
      } catch (IOException ioe) {
        // Closing is best-effort.
      }
    }

    // The channel is closed as its own step, and an IOException from it is ignored like the one
    // from the file.
    FileChannel channel = file.getChannel();
    Intrinsics.checkExpressionValueIsNotNull(channel, "file.channel");
    try {
      channel.close();
    } catch (IOException ioe) {
      // Closing is best-effort.
    }
  }

  @Override
  public int getSize() {
    try {
      // The long length is narrowed to int, so a length of 2^31 bytes comes back as
      // Integer.MIN_VALUE.
      return (int) file.length();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void allocate(int position, int length, boolean blocking) {
    try {
      FileDescriptor fd = file.getFD();
      Intrinsics.checkExpressionValueIsNotNull(fd, "file.fd");
      Intrinsics.checkParameterIsNotNull(fd, "fd");
      // On the blocking path an ErrnoException from Os.posix_fallocate is wrapped in an
      // IOException, and any other exception is rethrown as it is.
      if (blocking) {
        try {
          Os.posix_fallocate(fd, (long) position, (long) length);
        } catch (Exception e) {
          if (e instanceof ErrnoException) {
            throw new IOException(e);
          }
          throw e;
        }
      } else {
        NativeBridge.posix_fallocate(fd, position, length);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /** Rethrows any throwable, checked ones included, without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets the throwable leave under its own type, and this method never
    // returns normally. The RuntimeException return type only lets callers write "throw
    // sneakyThrow(...)" so the compiler sees the branch end.
    throw (T) thrown;
  }
}
