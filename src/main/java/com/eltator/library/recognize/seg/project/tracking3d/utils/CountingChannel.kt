/*
 * Wraps a coroutine Channel and tracks pendingCount, which is completed sends minus completed
 * receives, changing it under a lock on this instance; subclasses can override send and receive.
 */
package com.eltator.library.recognize.seg.project.tracking3d.utils

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

open class CountingChannel<E>(
    val capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    val onUndeliveredElement: ((E) -> Unit)? = null
) {
    val channel: Channel<E> = Channel(capacity, onBufferOverflow, onUndeliveredElement)

    // 待收/待发个数
    @Volatile
    var pendingCount = 0

    open suspend fun send(element: E) = sendImpl(element)

    open suspend fun receive() = receiveImpl()

    private suspend fun receiveImpl(): E = channel.receive().also {
        synchronized(this) { pendingCount-- }
    }

    private suspend fun sendImpl(element: E) {
        // The count rises only after send returns, so an element still waiting for buffer space or
        // a receiver is not yet counted.
        channel.send(element)
        synchronized(this) { pendingCount++ }
    }
}
