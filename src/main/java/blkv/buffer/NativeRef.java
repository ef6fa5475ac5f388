/*
 * Owns one block of native memory: its address plus the size, file descriptor, file offset and
 * mapping flags it was created with. close releases the block with munmap when a file descriptor
 * is present, or with NativeBridge.free otherwise. It then zeroes the address, and getAddress
 * refuses a zero address, so any use after close fails with IOException.
 */
package blkv.buffer;

import app.util.AppVersionHelper;

import com.bilibili.lib.blkv.internal.NativeBridge;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;

public final class NativeRef implements Closeable {
    /**
     * Zero means released; NativeByteBuffer.slice also zeroes it directly to hand the range over
     * to a new ref.
     */
    public long _address;
    public final int size;
    /**
     * Null marks memory that isn't a file mapping; it decides both how close releases it and
     * whether slice may resize it.
     */
    public final FileDescriptor fd;
    public final int offset;
    public final boolean readOnly;
    public final boolean shared;

    public NativeRef(long address, int size, FileDescriptor fd, int offset, boolean readOnly, boolean shared) {
        this._address = address;
        this.size = size;
        this.fd = fd;
        this.offset = offset;
        this.readOnly = readOnly;
        this.shared = shared;
    }

    // Throws IOException (undeclared) once the memory has been released.
    public final long getAddress() {
        long address = _address;
        if (address == 0L) {
            // IOException is checked but getAddress doesn't declare it, so callers get it without
            // a throws clause.
            throw sneakyThrow(new IOException("Closed"));
        }
        return address;
    }

    @Override
    public void close() {
        long address = _address;
        if (address != 0L) {
            if (fd == null) {
                NativeBridge.free(address);
            } else {
                AppVersionHelper.munmap(address, size);
            }
            // Zeroing after release makes a second close a no-op and makes later getAddress calls
            // throw.
            _address = 0L;
        }
    }

    @Override
    public String toString() {
        return "NativeRef(_address=" + _address + ", size=" + size + ", fd=" + fd + ", offset=" + offset
                + ", readOnly=" + readOnly + ", shared=" + shared + ')';
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
