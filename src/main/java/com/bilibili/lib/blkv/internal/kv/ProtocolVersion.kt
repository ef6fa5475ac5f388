/*
 * Maps each protocol number to a reader that takes one key and its value from a byte cursor. The
 * older format decodes the value at once; the newer one keeps the bytes for LazyValue to decode on
 * first access.
 */
package com.bilibili.lib.blkv.internal.kv

import blkv.util.readBytes
import blkv.util.readString
import blkv.value.BlkvValue
import storage.blkv.ByteCursor

enum class ProtocolVersion(
    val ver: Int,
    val reader: (ByteCursor) -> Pair<String, LazyValue>
) {
    V1_0(1, reader = { byteReader ->
        val key = BlkvValue.ValueFactory.INSTANCE.readValue(byteReader).value
        if (key !is String) {
            // A record whose key does not decode to a String aborts the read.
            throw IllegalArgumentException("Expected String , but is ${key.javaClass}")
        }
        val tagged = BlkvValue.ValueFactory.INSTANCE.readValue(byteReader)
        // A stored Unit marks a removed entry
        val value = LazyValue(if (tagged.value is Unit) null else tagged.value)
        key to value
    }),

    V1_1(2, reader = { reader ->
        val key = reader.readString()
        val value = LazyValue(null, reader.readBytes())
        key to value
    });

    companion object
}
