package blkv.buffer;

import android.system.ErrnoException;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * Host stand-in for the device's file mapping (registered in robolectric.properties): Robolectric
 * leaves libcore.io.Linux's mmap and posix_fallocate empty, so NativeByteBuffer got address 0 and
 * RandomAccessFileLock reserved nothing. Both go to the host's own calls (stubs/native/hostos).
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowHostLinux extends ShadowLinux {
    static {
        System.loadLibrary("hostos");
    }

    @Implementation
    protected long mmap(long address, long byteCount, int prot, int flags, FileDescriptor fd, long offset)
            throws ErrnoException {
        long mapped = mmap0(address, byteCount, prot, flags, fd, offset);
        if (mapped < 0) {
            throw new ErrnoException("mmap", (int) -mapped);
        }
        return mapped;
    }

    @Implementation
    protected void posix_fallocate(FileDescriptor fd, long offset, long length) throws ErrnoException {
        int error = fallocate0(fd, offset, length);
        if (error != 0) {
            throw new ErrnoException("posix_fallocate", error);
        }
    }

    private static native long mmap0(long address, long byteCount, int prot, int flags, FileDescriptor fd, long offset);

    private static native int fallocate0(FileDescriptor fd, long offset, long length);
}
