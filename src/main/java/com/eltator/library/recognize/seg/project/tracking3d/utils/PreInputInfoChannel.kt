/*
 * Queues TrackingPreInfo items in a 32-slot suspending channel, while a cache keyed by path
 * followed by timestamp holds each item from send until it is received.
 */
package com.eltator.library.recognize.seg.project.tracking3d.utils

import app.tracking.model.TrackingPreInfo
import kotlinx.coroutines.channels.BufferOverflow

class PreInputInfoChannel : CountingChannel<TrackingPreInfo>(32, BufferOverflow.SUSPEND, null) {
    val cache = HashMap<String, TrackingPreInfo>()

    override suspend fun send(element: TrackingPreInfo) {
        val key = "${element.path}${element.timestamp}"
        // The entry is stored before sending, so it is visible while send waits for room.
        synchronized(cache) { cache[key] = element }
        try {
            channel.send(element)
        } catch (e: Throwable) {
            // If send fails or is cancelled, the entry is removed so that it does not stay behind.
            synchronized(cache) { cache.remove(key) }
            throw e
        }
    }

    override suspend fun receive(): TrackingPreInfo {
        return channel.receive().also {
            synchronized(cache) { cache.remove("${it.path}${it.timestamp}") }
        }
    }
}
