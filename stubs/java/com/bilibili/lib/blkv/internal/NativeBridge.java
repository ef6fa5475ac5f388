// Stand-in for the native bridge of the vendor key-value store (com.bilibili.lib.blkv.internal), which
// no registry serves: raw memory and file calls, implemented for the host by stubs/native/blkv.
package com.bilibili.lib.blkv.internal;

import java.io.FileDescriptor;
import java.io.IOException;

/** Addresses are native pointers; index is a byte offset from the address. */
public final class NativeBridge {
    static {
        System.loadLibrary("blkv");
    }

    private NativeBridge() {
    }

    /** Size of a memory page, the unit file mappings are aligned to. */
    public static native int pageSize();

    /** Releases memory the native side allocated. */
    public static native void free(long address);

    /** Unmaps size bytes mapped at address; a failure is thrown as an (undeclared) IOException. */
    public static native void munmap(long address, long size);

    /** Reserves disk space for [offset, offset + length) of the file. */
    public static native void posix_fallocate(FileDescriptor fd, long offset, long length) throws IOException;

    public static native byte peekByte(long address, int index);

    public static native short peekShort(long address, int index);

    public static native int peekInt(long address, int index);

    public static native long peekLong(long address, int index);

    public static native void pokeByte(long address, int index, byte value);

    public static native void pokeShort(long address, int index, short value);

    public static native void pokeInt(long address, int index, int value);

    public static native void pokeLong(long address, int index, long value);

    /** Copies length bytes from address + index into bytes[offset...]. */
    public static native void peekBytes(long address, int index, byte[] bytes, int offset, int length);

    /** Copies length bytes from bytes[offset...] to address + index. */
    public static native void pokeBytes(long address, int index, byte[] bytes, int offset, int length);
}
