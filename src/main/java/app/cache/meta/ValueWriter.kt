/*
 * Serializes one key/value entry onto a ByteCursor. The value's runtime type picks both a
 * precomputed byte size and a deferred writer lambda. Only after the type is accepted are the key,
 * the size and the value written, in that order. Sizing of strings, arrays, sets and maps is
 * delegated to BlkvSizeCalculator, and the encoding itself to the blkv.util cursor extensions.
 */
package app.cache.meta

import app.util.AppVersionHelper
import blkv.util.*
import blkv.value.BlkvSizeCalculator
import com.bilibili.lib.blkv.internal.kv.LazyValue
import storage.blkv.ByteCursor

object ValueWriter {
    /**
     * Writes [key], the encoded size of the value and then the value itself.
     * Supported values are null, primitives, String, primitive arrays, object arrays, Set and Map;
     * any other type throws [IllegalArgumentException].
     */
    @JvmStatic
    fun ByteCursor.writeKV(key: String, value: LazyValue) {
        // Each branch yields the size together with a lambda instead of writing at once, so the
        // size can be written ahead of the value bytes. An unsupported type throws here, before
        // anything is written to the cursor.
        val (valueSize, optionWriter) = when (val o = value.getValue()) {
            null -> 1 to { cursor: ByteCursor -> cursor.writeNull() }
            is String -> {
                // A string counts its encoded byte length, the varint holding that length and one
                // extra byte. Fixed types follow the same pattern: Int is 4 bytes plus 1 = 5, and
                // an IntArray of 3 elements is 12 + varintSize(3) + 1.
                val length = AppVersionHelper.encodedLength(o)
                (BlkvSizeCalculator.varintSize(length) + length + 1) to { cursor: ByteCursor -> cursor.writeString(o) }
            }
            is Int -> 5 to { cursor: ByteCursor -> cursor.writeInt(o) }
            is Boolean -> 2 to { cursor: ByteCursor -> cursor.writeBoolean(o) }
            is Byte -> 2 to { cursor: ByteCursor -> cursor.writeByte(o) }
            is Short -> 3 to { cursor: ByteCursor -> cursor.writeShort(o) }
            is Long -> 9 to { cursor: ByteCursor -> cursor.writeLong(o) }
            is Float -> 5 to { cursor: ByteCursor -> cursor.writeFloat(o) }
            is Double -> 9 to { cursor: ByteCursor -> cursor.writeDouble(o) }
            is Char -> 3 to { cursor: ByteCursor -> cursor.writeChar(o) }
            is IntArray -> (4 * o.size + BlkvSizeCalculator.varintSize(o.size) + 1) to { cursor: ByteCursor -> cursor.writeIntArray(o) }
            is ByteArray -> (1 * o.size + BlkvSizeCalculator.varintSize(o.size) + 1) to { cursor: ByteCursor -> cursor.writeByteArray(o) }
            is BooleanArray -> (BlkvSizeCalculator.varintSize(o.size) + 1 + o.size) to { cursor: ByteCursor -> cursor.writeBooleanArray(o) }
            is LongArray -> (8 * o.size + BlkvSizeCalculator.varintSize(o.size) + 1) to { cursor: ByteCursor -> cursor.writeLongArray(o) }
            is ShortArray -> (2 * o.size + BlkvSizeCalculator.varintSize(o.size) + 1) to { cursor: ByteCursor -> cursor.writeShortArray(o) }
            is FloatArray -> (4 * o.size + BlkvSizeCalculator.varintSize(o.size) + 1) to { cursor: ByteCursor -> cursor.writeFloatArray(o) }
            is DoubleArray -> (8 * o.size + BlkvSizeCalculator.varintSize(o.size) + 1) to { cursor: ByteCursor -> cursor.writeDoubleArray(o) }
            is CharArray -> (2 * o.size + BlkvSizeCalculator.varintSize(o.size) + 1) to { cursor: ByteCursor -> cursor.writeCharArray(o) }
            is Array<*> -> {
                // Only arrays whose runtime component type is exactly String take the string-array
                // path; an Array<Any> that happens to hold strings goes to the generic array
                // writer.
                if (o.javaClass.componentType == String::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    val sa = o as Array<String>
                    BlkvSizeCalculator.stringArraySize(sa) to { cursor: ByteCursor -> cursor.writeStringArray(sa) }
                } else BlkvSizeCalculator.arrayValueSize(o) to { cursor: ByteCursor -> cursor.writeArray(o) }
            }
            is Set<*> -> BlkvSizeCalculator.setValueSize(o) to { cursor: ByteCursor -> cursor.writeSet(o) }
            is Map<*, *> -> BlkvSizeCalculator.mapValueSize(o) to { cursor: ByteCursor -> cursor.writeMap(o) }
            else -> throw IllegalArgumentException("Unsupported type: ${o.javaClass.name}")
        }
        // Key first, then the precomputed size, then the value bytes through the lambda chosen
        // above.
        AppVersionHelper.writeKey(this, key)
        AppVersionHelper.writeSize(this, valueSize)
        optionWriter.invoke(this)
    }
}
