/*
 * Offers the same cursor-based reads and writes as the heap buffer, but over raw memory held by a
 * NativeRef. The second constructor creates that ref by mapping a file region with Os.mmap. Each
 * access fetches the address from the ref, which throws once the memory is released, and passes it
 * to NativeBridge peek and poke calls. The position passed with it comes from advance, nextIndex
 * or checkIndex. slice resizes a file-backed mapping and returns a new buffer, leaving the old
 * buffer's ref released; close and finalize release memory through the ref.
 */
package blkv.buffer;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import app.util.AppVersionHelper;

import com.bilibili.lib.blkv.internal.NativeBridge;

import storage.blkv.ByteCursor;
import storage.blkv.MappedBuffer;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;

public final class NativeByteBuffer extends MappedBuffer {
    /**
     * Owns the address; every operation reads it through getAddress, so once the ref is released
     * all of them fail.
     */
    public final NativeRef ref;

    public NativeByteBuffer(NativeRef ref) {
        // The ref's file offset and size become the cursor's offset and length.
        super(ref.offset, ref.size);
        this.ref = ref;
    }

    public NativeByteBuffer(FileDescriptor fd, int offset, int size, boolean readOnly, boolean shared)
            throws ErrnoException, IOException {
        // Mapping happens before the ref exists, so a failed mmap leaves nothing to release.
        this(new NativeRef(map(fd, offset, size, readOnly, shared), size, fd, offset, readOnly, shared));
    }

    // Maps the file region into memory; errno failures surface as IOException.
    private static long map(FileDescriptor fd, int offset, int size, boolean readOnly, boolean shared)
            throws ErrnoException, IOException {
        long length = size;
        try {
            // Address hint 0 lets the kernel pick the address. readOnly drops PROT_WRITE. shared
            // picks MAP_SHARED so writes reach the file, while MAP_PRIVATE keeps them
            // copy-on-write in this process.
            return Os.mmap(0L, length,
                    readOnly ? OsConstants.PROT_READ : OsConstants.PROT_READ | OsConstants.PROT_WRITE,
                    shared ? OsConstants.MAP_SHARED : OsConstants.MAP_PRIVATE, fd, offset);
        } catch (Exception e) {
            // Only ErrnoException is wrapped as IOException; any other exception is rethrown
            // unchanged.
            if (e instanceof ErrnoException) {
                throw new IOException(e);
            }
            throw e;
        }
    }

    @Override
    public boolean isReadOnly() {
        return ref.readOnly;
    }

    @Override
    public boolean isShared() {
        return ref.shared;
    }

    @Override
    public boolean readBoolean() {
        return readByte() != (byte) 0;
    }

    @Override
    public ByteCursor putByte(byte value) {
        // The address is fetched on every call, so a write after close throws IOException before
        // NativeBridge is reached.
        NativeBridge.pokeByte(ref.getAddress(), nextIndex(), value);
        return this;
    }

    @Override
    public byte readByte() {
        return NativeBridge.peekByte(ref.getAddress(), nextIndex());
    }

    @Override
    public short readShort() {
        return NativeBridge.peekShort(ref.getAddress(), advance(2));
    }

    @Override
    public int readInt() {
        return NativeBridge.peekInt(ref.getAddress(), advance(4));
    }

    @Override
    public long readLong() {
        return NativeBridge.peekLong(ref.getAddress(), advance(8));
    }

    @Override
    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public int getInt(int index) {
        return NativeBridge.peekInt(ref.getAddress(), checkIndex(index, 4));
    }

    @Override
    public long getLongAt(int index) {
        return NativeBridge.peekLong(ref.getAddress(), checkIndex(index, 8));
    }

    @Override
    public ByteCursor putShort(short value) {
        NativeBridge.pokeShort(ref.getAddress(), advance(2), value);
        return this;
    }

    @Override
    public ByteCursor putInt(int value) {
        NativeBridge.pokeInt(ref.getAddress(), advance(4), value);
        return this;
    }

    @Override
    public ByteCursor putLong(long value) {
        NativeBridge.pokeLong(ref.getAddress(), advance(8), value);
        return this;
    }

    @Override
    public ByteCursor putBoolean(boolean value) {
        NativeBridge.pokeByte(ref.getAddress(), nextIndex(), value ? (byte) 1 : (byte) 0);
        return this;
    }

    @Override
    public ByteCursor putFloat(float value) {
        // Raw bits keep NaN payloads; readFloat rebuilds the float from readInt.
        putInt(Float.floatToRawIntBits(value));
        return this;
    }

    @Override
    public ByteCursor putDouble(double value) {
        putLong(Double.doubleToRawLongBits(value));
        return this;
    }

    @Override
    public ByteCursor putIntAt(int index, int value) {
        NativeBridge.pokeInt(ref.getAddress(), checkIndex(index, 4), value);
        return this;
    }

    @Override
    public ByteCursor putLongAt(int index, long value) {
        NativeBridge.pokeLong(ref.getAddress(), checkIndex(index, 8), value);
        return this;
    }

    // Copies bytes out of this buffer into the given array.
    @Override
    public ByteCursor getBytes(byte[] bytes) {
        int length = bytes.length;
        // advance(length) claims the bytes and gives the source position; NativeBridge fills bytes
        // starting at index 0.
        NativeBridge.peekBytes(ref.getAddress(), advance(length), bytes, 0, length);
        return this;
    }

    @Override
    public ByteCursor putBytes(byte[] bytes) {
        putBytesRange(bytes, 0, bytes.length);
        return this;
    }

    // Copies the given array into this buffer at the given index.
    @Override
    public ByteCursor putBytesAt(int index, byte[] bytes) {
        putBytesRangeAt(index, bytes, 0, bytes.length);
        return this;
    }

    @Override
    public ByteCursor putBytesRange(byte[] bytes, int offset, int length) {
        NativeBridge.pokeBytes(ref.getAddress(), advance(length), bytes, offset, length);
        return this;
    }

    @Override
    public ByteCursor putBytesRangeAt(int index, byte[] bytes, int offset, int length) {
        NativeBridge.pokeBytes(ref.getAddress(), checkIndex(index, length), bytes, offset, length);
        return this;
    }

    // Resizes the mapping: shrinking unmaps the tail, growing maps anew and releases the old mapping.
    @Override
    public MappedBuffer slice(int size) {
        try {
            NativeByteBuffer result;
            // Asking for the current capacity returns this buffer unchanged, with no remapping.
            if (size != getCapacity()) {
                NativeRef npRef = ref;
                FileDescriptor fd = npRef.fd;
                // Memory without a file descriptor is released with NativeBridge.free and can't be
                // remapped, so resizing it is refused.
                if (fd == null) {
                    throw new UnsupportedOperationException("Can't resize on non-map memory.");
                }
                int oldSize = npRef.size;
                if (size < oldSize) {
                    long address = npRef.getAddress();
                    // Shrinking keeps the start address and unmaps only the tail: going from 8192
                    // to 4096 bytes unmaps 4096 bytes starting at address + 4096.
                    AppVersionHelper.munmap(size + address, npRef.size - size);
                    // Zeroing the old ref's address hands the kept range to the new ref, so
                    // closing or finalizing the old buffer won't unmap it; the old buffer then
                    // throws Closed on any access.
                    npRef._address = 0L;
                    npRef = new NativeRef(address, size, npRef.fd, npRef.offset, npRef.readOnly, npRef.shared);
                } else if (size > oldSize) {
                    // Growing maps a fresh region of the full new size at the same file offset
                    // before touching the old one, so a failed mmap leaves the old mapping intact.
                    NativeRef oRef = new NativeRef(map(fd, npRef.offset, size, npRef.readOnly, npRef.shared),
                            size, fd, npRef.offset, npRef.readOnly, npRef.shared);
                    // The old mapping is released only after the new one exists; the IOException
                    // that Closeable.close declares is ignored.
                    try {
                        ((Closeable) npRef).close();
                    } catch (IOException e) {
                        //Ignore
                    }
                    npRef = oRef;
                }
                result = new NativeByteBuffer(npRef);
            } else {
                result = this;
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows the checked ErrnoException or IOException from map without declaring them;
            // sneakyThrow never returns, so this throw only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public synchronized void close() {
        // synchronized so two closes through this buffer can't run at once; NativeRef.close also
        // does nothing once the address is zero.
        ref.close();
    }

    @Override
    public final void finalize() {
        // Releases the memory if the buffer is dropped without close; after an explicit close this
        // does nothing because the ref's address is already zero.
        close();
    }

    @Override
    public String toString() {
        return "NativeByteBuffer(ref=" + ref + ") " + super.toString();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
