/*
 * A ByteCursor over a mapped memory region that can be closed and sliced, and can report whether
 * it is read-only or shared. The system page size is read once from NativeBridge when the class
 * initializes. It is exposed both statically and through the companion instance, which toKvs uses
 * for its default page size.
 */
package storage.blkv;

import com.bilibili.lib.blkv.internal.NativeBridge;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Closeable;

public abstract class MappedBuffer extends ByteCursor implements Closeable {

  public static final Companion companion = new Companion(null);
  private static final int pageSize = NativeBridge.pageSize();

  public MappedBuffer(int offset, int capacity) {
    super(offset, capacity);
  }

  public static final int getPageSize() {
    return pageSize;
  }

  public abstract MappedBuffer slice(int index);

  public abstract boolean isReadOnly();

  public abstract boolean isShared();

  @Override
  public String toString() {
    return "MapByteBuffer(" + "offset=" + getOffset() + ", size=" + getCapacity() + ", readOnly=" + isReadOnly() + ", shared=" + isShared() + ", mark=" + getMark() + ", position=" + getPosition() + ", limit=" + getLimit() + ')';
  }

  public static final class Companion {

    private Companion() {
    }

    public final int getPageSize() {
      return MappedBuffer.pageSize;
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
