/*
 * Wraps a range of a byte array as a heap-backed ByteCursor, with a helper that fills in an
 * omitted offset or length.
 */
package storage.blkv;

import blkv.buffer.HeapByteBuffer;

public final class ByteBuffersKt {

  public static final ByteCursor wrap(byte[] bytes, int offset, int len) {
    return new HeapByteBuffer(bytes, offset, len);
  }

  public static ByteCursor wrap$default(byte[] ba, int offset, int len, int mask, Object marker) {
    return wrap(ba, (mask & 1) != 0 ? 0 : offset, (mask & 2) != 0 ? ba.length : len);
  }
}
