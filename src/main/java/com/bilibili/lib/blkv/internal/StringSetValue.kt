/*
 * Holds a set of strings, either decoded from a ByteCursor or given directly, and reports its
 * encoded size. That size is the sum of each element's StringValue.byteSize plus 8.
 */
package com.bilibili.lib.blkv.internal

import storage.blkv.ByteCursor
import blkv.value.BlkvValue

/*
 Reads an element count, then for each element a String TAG (64) followed by a StringValue.
 */
internal class StringSetValue : BlkvValue {

    /**
     * Built with toSet, so duplicate elements collapse and the order of first occurrence is kept.
     */
    @JvmField val value: Set<String>

    override fun getValue(): Any = value

    private val sizeLazy: Lazy<Int>

    constructor(buffer: ByteCursor) {
        // A negative count is rejected; zero gives an empty set.
        var size = buffer.readInt()
        if (size < 0) {
            throw IllegalArgumentException("Illegal StringSet size: $size")
        }
        val values = ArrayList<StringValue>(size)
        // The post-decrement condition runs the loop exactly size times.
        while (size-- > 0) {
            val tag = buffer.readInt()
            if (tag != 64 /* String TAG */) {
                throw IllegalArgumentException("Expected String TAG, but is $tag")
            }
            values.add(StringValue(buffer))
        }

        val set = ArrayList<String>(values.size)
        for (value in values) {
            set.add(value.value)
        }
        this.value = set.toSet()

        // Each element's byteSize already includes its own 8. For "a" and "bc" the sum is 9 + 10 =
        // 19, so byteSize is 27.
        var sizeSum = 0
        for (value in values) {
            sizeSum += value.byteSize()
        }
        sizeLazy = lazyOf(sizeSum)
    }

    constructor(value: Set<String>, size: Int) {
        this.value = value

        // A positive size is used as given. Zero or less makes the size be computed on first use,
        // with -1 making each element measure itself.
        sizeLazy = if (size > 0) {
            lazyOf(size)
        } else {
            lazy {
                val strings = ArrayList<StringValue>(value.size)
                for (element in value) {
                    strings.add(StringValue(element, -1))
                }

                var sizeSum = 0
                for (string in strings) {
                    sizeSum += string.byteSize()
                }
                sizeSum
            }
        }
    }

    fun byteSize(): Int {
        return sizeLazy.value + 8
    }

    override fun toString(): String {
        return "StringSetValue: $value, size: ${byteSize()}"
    }
}
