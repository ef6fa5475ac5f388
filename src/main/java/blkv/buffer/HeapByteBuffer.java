/*
 * Reads and writes primitive values and byte ranges in a window of a Java byte array, using the
 * cursor logic inherited from ByteCursor. Each access first asks the superclass for a position.
 * Sequential calls use advance or nextIndex, and calls with an explicit index use checkIndex. The
 * window offset is then added to get the array index. Shorts and the int and long writes are laid
 * out little-endian byte by byte, while int and long reads go through AppVersionHelper.
 */
package blkv.buffer;

import app.util.AppVersionHelper;

import storage.blkv.ByteCursor;

public final class HeapByteBuffer extends ByteCursor {
    /**
     * Backing storage, kept by reference rather than copied; the window occupies array[offset,
     * offset + length).
     */
    public byte[] array;

    public HeapByteBuffer(byte[] array, int offset, int length) {
        super(offset, length);
        this.array = array;
        // The check runs after super and the field assignment, so a bad window still throws; a
        // 10-byte array with offset 4 and length 7 fails because 4 + 7 = 11 exceeds 10.
        if (offset < 0 || length < 0 || offset + length > array.length) {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public int advance(int bytes) {
        // The superclass position is relative to the window; adding getOffset() turns it into an
        // index into array, so offset 16 and position 3 give array[19].
        int position = super.advance(bytes);
        return getOffset() + position;
    }

    @Override
    public int nextIndex() {
        int position = super.nextIndex();
        return getOffset() + position;
    }

    @Override
    public int checkIndex(int index, int bytes) {
        // Same translation as advance, applied to a caller-supplied index instead of the cursor.
        int position = super.checkIndex(index, bytes);
        return getOffset() + position;
    }

    @Override
    public boolean readBoolean() {
        // Any non-zero byte reads as true, matching putBoolean, which writes 1 or 0.
        return readByte() != (byte) 0;
    }

    @Override
    public ByteCursor putByte(byte value) {
        array[nextIndex()] = value;
        return this;
    }

    @Override
    public byte readByte() {
        return array[nextIndex()];
    }

    // Little-endian write of an int at an absolute array index.
    public final void writeInt(int index, int value) {
        // No window translation happens here; putInt and putIntAt pass an index already run
        // through advance or checkIndex. Writing 0x11223344 stores 44, 33, 22, 11 at index through
        // index + 3.
        byte[] array = this.array;
        array[index] = (byte) (value & 0xff);
        array[index + 1] = (byte) (value >>> 8 & 0xff);
        array[index + 2] = (byte) (value >>> 16 & 0xff);
        array[index + 3] = (byte) (value >>> 24 & 0xff);
    }

    // Little-endian write of a long at an absolute array index.
    public final void writeLong(int index, long value) {
        byte[] array = this.array;
        // Same byte order as writeInt, stretched to eight bytes: the low byte goes to index and
        // value >>> 56 goes to index + 7.
        array[index] = (byte) (int) (value & 0xffL);
        array[index + 1] = (byte) (int) (value >>> 8 & 0xffL);
        array[index + 2] = (byte) (int) (value >>> 16 & 0xffL);
        array[index + 3] = (byte) (int) (value >>> 24 & 0xffL);
        array[index + 4] = (byte) (int) (value >>> 32 & 0xffL);
        array[index + 5] = (byte) (int) (value >>> 40 & 0xffL);
        array[index + 6] = (byte) (int) (value >>> 48 & 0xffL);
        array[index + 7] = (byte) (int) (value >>> 56 & 0xffL);
    }

    @Override
    public short readShort() {
        byte[] array = this.array;
        int index = advance(2);
        // Assembles little-endian, so bytes 0x34 then 0x12 give 0x1234; the masks stop each byte
        // from sign-extending before the shift and the OR.
        int low = array[index] & 0xff;
        return (short) ((array[index + 1] & 0xff) << 8 | low);
    }

    @Override
    public int readInt() {
        return AppVersionHelper.getInt(array, advance(4));
    }

    @Override
    public long readLong() {
        return AppVersionHelper.getLong(array, advance(8));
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
        return AppVersionHelper.getInt(array, checkIndex(index, 4));
    }

    @Override
    public long getLongAt(int index) {
        return AppVersionHelper.getLong(array, checkIndex(index, 8));
    }

    @Override
    public ByteCursor putShort(short value) {
        int index = advance(2);
        byte[] array = this.array;
        array[index] = (byte) (value & 0xff);
        array[index + 1] = (byte) (value >>> 8 & 0xff);
        return this;
    }

    @Override
    public ByteCursor putInt(int value) {
        writeInt(advance(4), value);
        return this;
    }

    @Override
    public ByteCursor putLong(long value) {
        writeLong(advance(8), value);
        return this;
    }

    @Override
    public ByteCursor putFloat(float value) {
        // Raw bits keep NaN payloads unchanged, and readFloat rebuilds the float from readInt.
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
        writeInt(checkIndex(index, 4), value);
        return this;
    }

    @Override
    public ByteCursor putLongAt(int index, long value) {
        writeLong(checkIndex(index, 8), value);
        return this;
    }

    // Copies bytes out of this buffer into the given array and advances the cursor by its length.
    @Override
    public ByteCursor getBytes(byte[] bytes) {
        int length = bytes.length;
        // advance(length) both claims the bytes and yields the start index; an empty destination
        // advances by zero.
        System.arraycopy(array, advance(length), bytes, 0, length);
        return this;
    }

    @Override
    public ByteCursor putBoolean(boolean value) {
        array[nextIndex()] = value ? (byte) 1 : (byte) 0;
        return this;
    }

    // Copies the whole given array into this buffer at the cursor.
    @Override
    public ByteCursor putBytes(byte[] bytes) {
        putBytesRange(bytes, 0, bytes.length);
        return this;
    }

    @Override
    public ByteCursor putBytesAt(int index, byte[] bytes) {
        putBytesRangeAt(index, bytes, 0, bytes.length);
        return this;
    }

    @Override
    public ByteCursor putBytesRangeAt(int index, byte[] bytes, int offset, int length) {
        // Explicit-index form: the destination comes from checkIndex rather than advance, with the
        // copy length as the byte count.
        System.arraycopy(bytes, offset, array, checkIndex(index, length), length);
        return this;
    }

    // Copies a range of the given array into this buffer.
    @Override
    public ByteCursor putBytesRange(byte[] bytes, int offset, int length) {
        // The cursor moves by length, not bytes.length, so only the requested slice of the source
        // counts.
        System.arraycopy(bytes, offset, array, advance(length), length);
        return this;
    }
}
