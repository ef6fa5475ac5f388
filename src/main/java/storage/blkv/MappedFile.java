/*
 * An abstract open file that reports its size, locks byte ranges, maps regions into MappedBuffers
 * and allocates space. The static $default helpers fill omitted arguments from mask bits before
 * calling the abstract method, and reject a non-null marker.
 */
package storage.blkv;

import java.io.Closeable;
import java.nio.channels.FileLock;

public abstract class MappedFile implements Closeable {

  private final boolean readOnly;

  /**
   * path is not kept here; only readOnly is stored.
   */
  public MappedFile(String path, boolean readOnly) {
    this.readOnly = readOnly;
  }

  public abstract int getSize();

  public abstract FileLock lock(long position, long size, boolean shared);

  public abstract MappedBuffer map(int offset, int size, boolean shared);

  public abstract void allocate(int offset, int size, boolean wait);

  /**
   * Whether this file was open read-only.
   */
  public final boolean isReadOnlyFlag() {
    return this.readOnly;
  }

  public static MappedBuffer map$default(MappedFile file,
                                         int offset, int size, boolean shared, int mask, Object marker) {
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: map");
    } else {
      // Bit 1 maps from offset 0, bit 2 maps the whole current size, and bit 4 shares the mapping
      // only when the file is writable. For example, mask 7 on a writable 4096-byte file calls
      // map(0, 4096, true).
      if ((mask & 1) != 0) {
        offset = 0;
      }

      if ((mask & 2) != 0) {
        size = file.getSize();
      }

      if ((mask & 4) != 0) {
        shared = !file.readOnly;
      }

      return file.map(offset, size, shared);
    }
  }

  public static void allocate$default(MappedFile file, int offset, int size, boolean wait, int mask, Object marker) {
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: allocate");
    } else {
      if ((mask & 1) != 0) {
        offset = 0;
      }

      if ((mask & 4) != 0) {
        wait = true;
      }

      file.allocate(offset, size, wait);
    }
  }
}
