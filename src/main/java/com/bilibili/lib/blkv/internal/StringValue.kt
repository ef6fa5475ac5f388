/*
 * Holds a string, either decoded from a ByteCursor or given directly, and reports its encoded size
 * as the byte length plus BASE_SIZE.
 */
package com.bilibili.lib.blkv.internal

import storage.blkv.ByteCursor
import blkv.value.BlkvValue

/*
 Reads a byte length followed by that many UTF-8 bytes.
 */
internal class StringValue : BlkvValue {
    @JvmField val value: String

    override fun getValue(): Any = value

    private val sizeLazy: Lazy<Int>

    companion object {
        // Added to the raw byte length in byteSize.
        private const val BASE_SIZE = 8
    }

    constructor(buffer: ByteCursor) {
        val bytesSize = buffer.readInt()
        if (bytesSize < 0) {
            throw IllegalArgumentException("Illegal String size: $bytesSize")
        }
        val byteArray = ByteArray(bytesSize)
        buffer.getBytes(byteArray)
        // Decodes with the platform default charset, which is UTF-8 on Android.
        value = String(byteArray)

        // Stores the raw byte count: "abc" gives 3, so byteSize is 11.
        sizeLazy = lazyOf(bytesSize)
    }

    constructor(value: String, size: Int) {
        this.value = value
        // Zero or less computes the UTF-8 length on first use: "é" gives 2.
        sizeLazy = if (size > 0) {
            lazyOf(size)
        } else {
            lazy { value.toByteArray().size }
        }
    }

    fun byteSize(): Int {
        return sizeLazy.value + BASE_SIZE
    }

    override fun toString(): String {
        return "StringValue: $value, size: ${byteSize()}"
    }
}
