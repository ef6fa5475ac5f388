/*
 * Maps size bytes at offset of an open descriptor into a NativeByteBuffer, passing the read-only
 * and shared flags through.
 */
package storage.blkv;

import android.system.ErrnoException;

import blkv.buffer.NativeByteBuffer;

import java.io.FileDescriptor;
import java.io.IOException;

public final class MmapKt {

  public static final MappedBuffer mmap(
      FileDescriptor fd, int offset, int size, boolean readonly, boolean shared) throws ErrnoException, IOException {
    return new NativeByteBuffer(fd, offset, size, readonly, shared);
  }
}
