/*
 * Writes single values and nested collections to a ByteCursor as tagged bytes, and reads them
 * back. Each write function puts its tag and then its payload, and writeAny picks the function
 * from an element's runtime type, so arrays, sets and maps recurse through it. readValue reads the
 * tag and rebuilds the value, calling itself for ARRAY, SET and MAP elements. The writer and the
 * reader must therefore agree on tag numbers and payload order.
 */
package blkv.util

import app.util.AppVersionHelper
import storage.blkv.ByteCursor

/*
 * The V1_1 value encoding of the key-value file: one tag byte, then the payload; lengths and
 * counts are varints (AppVersionHelper.writeSize), numbers little-endian. The sizes match
 * BlkvSizeCalculator.valueSize.
 */
private const val NULL = 0
private const val STRING = 1
private const val INT = 2
private const val BOOLEAN = 3
private const val BYTE = 4
private const val SHORT = 5
private const val LONG = 6
private const val FLOAT = 7
private const val DOUBLE = 8
private const val CHAR = 9
private const val INT_ARRAY = 10
private const val BYTE_ARRAY = 11
private const val BOOLEAN_ARRAY = 12
private const val LONG_ARRAY = 13
private const val SHORT_ARRAY = 14
private const val FLOAT_ARRAY = 15
private const val DOUBLE_ARRAY = 16
private const val CHAR_ARRAY = 17
private const val STRING_ARRAY = 18
private const val ARRAY = 19
private const val SET = 20
private const val MAP = 21

/** Reads a varint written by AppVersionHelper.writeSize. */
fun ByteCursor.readSize(): Int {
    // Each byte gives seven bits, lowest group first, and a set high bit means more bytes follow.
    // For example, 0xAC 0x02 gives 44 | (2 shl 7) = 300. The masks use only the low eight bits of
    // the signed byte, so 0xAC read as -84 still yields 44 and a set high bit. A varint longer
    // than five bytes throws.
    var result = 0
    var shift = 0
    while (true) {
        val b = readByte().toInt()
        result = result or ((b and 0x7f) shl shift)
        if (b and 0x80 == 0) return result
        shift += 7
        if (shift > 28) throw IllegalArgumentException("Bad varint")
    }
}

/** Reads a varint length, then that many bytes. */
fun ByteCursor.readBytes(): ByteArray {
    val size = readSize()
    // The length is checked before the array is made, so a corrupt length throws here. A five-byte
    // varint can even come out negative.
    if (size < 0 || size > remaining()) throw IllegalArgumentException("Illegal size: $size")
    val bytes = ByteArray(size)
    getBytes(bytes)
    return bytes
}

/** Reads a varint length, then that many UTF-8 bytes. */
fun ByteCursor.readString(): String = String(readBytes(), Charsets.UTF_8)

/** Reads one tagged value, as ValueWriter.writeKV wrote it after the size. */
fun ByteCursor.readValue(): Any? {
    return when (val tag = readByte().toInt()) {
        NULL -> null
        STRING -> readString()
        INT -> readInt()
        BOOLEAN -> readBoolean()
        BYTE -> readByte()
        SHORT -> readShort()
        LONG -> readLong()
        FLOAT -> readFloat()
        DOUBLE -> readDouble()
        CHAR -> readShort().toInt().toChar()
        INT_ARRAY -> IntArray(readSize()) { readInt() }
        BYTE_ARRAY -> ByteArray(readSize()) { readByte() }
        BOOLEAN_ARRAY -> BooleanArray(readSize()) { readBoolean() }
        LONG_ARRAY -> LongArray(readSize()) { readLong() }
        SHORT_ARRAY -> ShortArray(readSize()) { readShort() }
        FLOAT_ARRAY -> FloatArray(readSize()) { readFloat() }
        DOUBLE_ARRAY -> DoubleArray(readSize()) { readDouble() }
        CHAR_ARRAY -> CharArray(readSize()) { readShort().toInt().toChar() }
        STRING_ARRAY -> Array(readSize()) { readString() }
        // Elements carry their own tags and are read by recursion, so the result is always an
        // Array<Any?>, whatever array type was written.
        ARRAY -> arrayOfNulls<Any>(readSize()).also { for (i in it.indices) it[i] = readValue() }
        // Insertion order follows the data. A repeated element is kept once, so the set can be
        // smaller than the count read.
        SET -> LinkedHashSet<Any?>().also { s -> repeat(readSize()) { s.add(readValue()) } }
        // The key is read before the value, matching writeMap. A repeated key keeps its first
        // position and the last value read.
        MAP -> LinkedHashMap<Any?, Any?>().also { m -> repeat(readSize()) { m[readValue()] = readValue() } }
        else -> throw IllegalArgumentException("Unknown tag $tag")
    }
}

private fun ByteCursor.tag(tag: Int) = putByte(tag.toByte())

private fun ByteCursor.putString(s: String) {
    // The length written is the UTF-8 byte count, not the char count: "é" writes 2 and then two
    // bytes.
    val bytes = s.toByteArray(Charsets.UTF_8)
    AppVersionHelper.writeSize(this, bytes.size)
    putBytes(bytes)
}

fun ByteCursor.writeNull() { tag(NULL) }
fun ByteCursor.writeString(v: String) { tag(STRING); putString(v) }
fun ByteCursor.writeInt(v: Int) { tag(INT); putInt(v) }
fun ByteCursor.writeBoolean(v: Boolean) { tag(BOOLEAN); putBoolean(v) }
fun ByteCursor.writeByte(v: Byte) { tag(BYTE); putByte(v) }
fun ByteCursor.writeShort(v: Short) { tag(SHORT); putShort(v) }
fun ByteCursor.writeLong(v: Long) { tag(LONG); putLong(v) }
fun ByteCursor.writeFloat(v: Float) { tag(FLOAT); putFloat(v) }
fun ByteCursor.writeDouble(v: Double) { tag(DOUBLE); putDouble(v) }
fun ByteCursor.writeChar(v: Char) { tag(CHAR); putShort(v.code.toShort()) }

fun ByteCursor.writeIntArray(v: IntArray) { tag(INT_ARRAY); AppVersionHelper.writeSize(this, v.size); v.forEach { putInt(it) } }
fun ByteCursor.writeByteArray(v: ByteArray) { tag(BYTE_ARRAY); AppVersionHelper.writeSize(this, v.size); putBytes(v) }
fun ByteCursor.writeBooleanArray(v: BooleanArray) { tag(BOOLEAN_ARRAY); AppVersionHelper.writeSize(this, v.size); v.forEach { putBoolean(it) } }
fun ByteCursor.writeLongArray(v: LongArray) { tag(LONG_ARRAY); AppVersionHelper.writeSize(this, v.size); v.forEach { putLong(it) } }
fun ByteCursor.writeShortArray(v: ShortArray) { tag(SHORT_ARRAY); AppVersionHelper.writeSize(this, v.size); v.forEach { putShort(it) } }
fun ByteCursor.writeFloatArray(v: FloatArray) { tag(FLOAT_ARRAY); AppVersionHelper.writeSize(this, v.size); v.forEach { putFloat(it) } }
fun ByteCursor.writeDoubleArray(v: DoubleArray) { tag(DOUBLE_ARRAY); AppVersionHelper.writeSize(this, v.size); v.forEach { putDouble(it) } }
fun ByteCursor.writeCharArray(v: CharArray) { tag(CHAR_ARRAY); AppVersionHelper.writeSize(this, v.size); v.forEach { putShort(it.code.toShort()) } }
fun ByteCursor.writeStringArray(v: Array<String>) { tag(STRING_ARRAY); AppVersionHelper.writeSize(this, v.size); v.forEach { putString(it) } }
/**
 * Elements are tagged one by one, so mixed and nested elements read back.
 */
fun ByteCursor.writeArray(v: Array<*>) { tag(ARRAY); AppVersionHelper.writeSize(this, v.size); v.forEach { writeAny(it) } }
fun ByteCursor.writeSet(v: Set<*>) { tag(SET); AppVersionHelper.writeSize(this, v.size); v.forEach { writeAny(it) } }
fun ByteCursor.writeMap(v: Map<*, *>) { tag(MAP); AppVersionHelper.writeSize(this, v.size); v.forEach { (k, e) -> writeAny(k); writeAny(e) } }

/** Writes an element of an array, set or map with its own tag. */
private fun ByteCursor.writeAny(o: Any?) {
    // Each value goes to the writer for its type. A value of an unlisted type throws
    // IllegalArgumentException after its container's tag and size are already in the cursor.
    when (o) {
        null -> writeNull()
        is String -> writeString(o)
        is Int -> writeInt(o)
        is Boolean -> writeBoolean(o)
        is Byte -> writeByte(o)
        is Short -> writeShort(o)
        is Long -> writeLong(o)
        is Float -> writeFloat(o)
        is Double -> writeDouble(o)
        is Char -> writeChar(o)
        is IntArray -> writeIntArray(o)
        is ByteArray -> writeByteArray(o)
        is BooleanArray -> writeBooleanArray(o)
        is LongArray -> writeLongArray(o)
        is ShortArray -> writeShortArray(o)
        is FloatArray -> writeFloatArray(o)
        is DoubleArray -> writeDoubleArray(o)
        is CharArray -> writeCharArray(o)
        is Array<*> -> if (o.javaClass.componentType == String::class.java) {
            // Only an array whose component type is exactly String takes the untagged string form.
            // An Array<Any> holding strings goes to writeArray.
            @Suppress("UNCHECKED_CAST")
            writeStringArray(o as Array<String>)
        } else writeArray(o)
        is Set<*> -> writeSet(o)
        is Map<*, *> -> writeMap(o)
        else -> throw IllegalArgumentException("Unsupported type: ${o.javaClass.name}")
    }
}
