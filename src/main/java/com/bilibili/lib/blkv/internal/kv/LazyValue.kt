/*
 * Holds a stored value that may still be encoded, decoding the bytes on the first read and caching
 * the result. Equality, hashing and printing all go through that read.
 */
package com.bilibili.lib.blkv.internal.kv

import blkv.util.readValue
import blkv.value.BlkvSizeCalculator
import storage.blkv.ByteBuffersKt

class LazyValue(@JvmField var value: Any? = null, private var rawBytes: ByteArray? = null) {
    fun getValue(): Any? {
        val bytes = rawBytes
        if (bytes != null) {
            try {
                value = ByteBuffersKt.wrap(bytes, 0, bytes.size).readValue()
            } catch (e: Exception) {
                BlkvSizeCalculator.blkvLogger.logLazy(e) {
                    "readValue failed: ${bytes.contentToString()}"
                }
            } finally {
                // This runs even when decoding throws, so a failed decode is logged once. Later
                // reads return the earlier value (null unless one was passed in) without retrying.
                rawBytes = null
            }
        }
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LazyValue

        if (getValue() != other.getValue()) return false

        return true
    }

    override fun hashCode(): Int {
        return getValue().hashCode()
    }

    override fun toString(): String {
        return "LazyValue(value=${getValue()})"
    }
}
