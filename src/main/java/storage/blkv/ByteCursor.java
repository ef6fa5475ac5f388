/*
 * Keeps the position, limit, capacity and mark bookkeeping of a buffer cursor, with setters that
 * hold 0 <= position <= limit <= capacity. The actual typed reads and writes are left to
 * subclasses through abstract get and put methods.
 */
package storage.blkv;

/**
 * A read/write cursor type for mapped buffer
 */
public abstract class ByteCursor {

  /**
   * the current position
   */
  private int position;

  /**
   * the offset of this cursor
   */
  private final int offset;

  /**
   * the capacity of this cursor
   */
  private final int capacity;

  /**
   * the mark, or -1 if unset
   */
  private int mark;

  /**
   * the limit
   */
  private int limit;

  /**
   * A new cursor has no mark and its limit at capacity, so all of it is available.
   */
  public ByteCursor(int offset, int capacity) {
    this.offset = offset;
    this.capacity = capacity;
    position = 0;
    mark = -1;
    limit = capacity;
  }

  public final int getOffset() {
    return offset;
  }

  public final int getCapacity() {
    return capacity;
  }

  // returns limit - position
  public final int remaining() {
    return limit - position;
  }

  public final int getLimit() {
    return limit;
  }

  public final void setLimit(int limit) {
    // After a valid limit is set, position is pulled back to it and a mark beyond it is dropped.
    // For example, capacity 10, position 8 and setLimit(5) leave position 5.
    if (limit > capacity || limit < 0)
      throw new IllegalArgumentException("Bad limit " + limit + "/" + capacity);
    this.limit = limit;
    if (position > limit) {
      position = limit;
    }
    if (mark > limit) {
      mark = -1;
    }
  }

  public final int getPosition() {
    return position;
  }

  public final void setPosition(int position) {
    // position may equal limit, which leaves nothing remaining.
    if (position > limit || position < 0) {
      throw new IllegalArgumentException("Bad position " + position + "/" + limit);
    }
    this.position = position;
  }

  public final ByteCursor clear() {
    // Only the bookkeeping is reset; the bytes are not touched.
    position = 0;
    limit = capacity;
    mark = -1;
    return this;
  }

  public ByteCursor position(int newPosition) {
    setPosition(newPosition);
    return this;
  }

  public final int getMark() {
    return mark;
  }

  public final boolean hasRemaining() {
    return position < limit;
  }

  /**
   * Returns the current position and then steps past it. With position 3 and limit 4 it returns 3,
   * and the next call throws.
   */
  public int nextIndex() {
    if (position >= limit) {
      throw new IndexOutOfBoundsException("position/limit: " + position + '/' + limit);
    }
    return position++;
  }

  public abstract ByteCursor getBytes(byte[] dst);

  public abstract ByteCursor putIntAt(int index, int value);

  public abstract boolean readBoolean();

  public abstract byte readByte();

  public abstract int getInt(int index);

  public abstract long readLong();

  public abstract long getLongAt(int index);

  public abstract short readShort();

  public abstract double readDouble();

  public abstract float readFloat();

  public abstract ByteCursor putByte(byte value);

  public abstract ByteCursor putInt(int value);

  public abstract ByteCursor putLongAt(int index, long value);

  public abstract ByteCursor putBytesAt(int index, byte[] src);

  public abstract ByteCursor putBytesRangeAt(int index, byte[] src, int offset, int length);

  public abstract ByteCursor putLong(long value);

  public abstract ByteCursor putFloat(float value);

  public abstract ByteCursor putDouble(double value);

  public abstract ByteCursor putShort(short value);

  public abstract ByteCursor putBoolean(boolean value);

  public abstract ByteCursor putBytes(byte[] src);

  public abstract ByteCursor putBytesRange(byte[] src, int offset, int length);

  /**
   * length reports the limit, not the capacity, and cursor reports the position.
   */
  public final int length() {
    return limit;
  }

  public final int cursor() {
    return position;
  }

  public int advance(int shift) {
    int cursor = position;
    // Returns where the skipped region starts. With position 2 and limit 10, advance(4) returns 2
    // and leaves position 6, while advance(9) throws.
    if (remaining() < shift) {
      throw new IndexOutOfBoundsException("position/limit: " + position + '/' + limit + ", but require " + shift);
    }
    position += shift;
    return cursor;
  }

  public abstract int readInt();

  public int checkIndex(int index, int nb) {
    // Checks an absolute index against the limit and ignores position. Comparing nb with length()
    // - index avoids the int overflow that index + nb could hit.
    if ((index < 0) || (nb > (length() - index)))
      throw new IndexOutOfBoundsException("index=" + index + " out of bounds (limit=" + limit + ", nb=" + nb + ')');
    return index;
  }
}
