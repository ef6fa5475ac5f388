package com.eltator.library.recognize.seg.project.tracking3d.utils

import app.tracking.model.TrackingPreInfo
import kotlinx.coroutines.channels.BufferOverflow

/**
 * Buffers up to 32 items; further sends suspend until one is received.
 */
class PreInputInfoChannel : ChannelKt<TrackingPreInfo>(32, BufferOverflow.SUSPEND, null) {
    val cache = HashMap<String, TrackingPreInfo>()

    override suspend fun send(element: TrackingPreInfo) {
        // Path and timestamp are joined with no separator.
        val key = "${element.path}${element.timestamp}"
        channel.send(element)
        cache[key] = element
    }

    override suspend fun receive(): TrackingPreInfo {
        return channel.receive().also {
            cache.remove("${it.path}${it.timestamp}")
        }
    }
}
