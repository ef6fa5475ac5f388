/*
 * Opens a file as a MappedFile backed by a RandomAccessFile, rethrowing any failure unchanged
 * without declaring checked exceptions.
 */
package storage.blkv;

import app.cache.file.RandomAccessFileLock;

import java.io.File;
import java.io.RandomAccessFile;

public final class MapFilesKt {

  public static final MappedFile openMapFile(File file, boolean readOnly) {
    try {
      final String path = file.getAbsolutePath();

      // Mode "r" needs the file to exist; otherwise FileNotFoundException is thrown and rethrown
      // as is below.
      final RandomAccessFile raf = new RandomAccessFile(path, readOnly ? "r" : "rw");
      return new RandomAccessFileLock(raf, path, readOnly);
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public static MappedFile openMapFile(File file, boolean readOnly, int mask, Object marker) {
    // Bit 1 of mask makes the file writable.
    if ((mask & 1) != 0) {
      readOnly = false;
    }

    return openMapFile(file, readOnly);
  }

  // Rethrows checked exceptions, such as FileNotFoundException, without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
