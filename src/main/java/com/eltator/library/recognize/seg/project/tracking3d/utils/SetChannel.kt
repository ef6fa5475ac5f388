/*
 * Records each element in a set from send until a receive removes it; equal elements share one set
 * entry.
 */
package com.eltator.library.recognize.seg.project.tracking3d.utils

import kotlinx.coroutines.channels.BufferOverflow

class SetChannel<E>(
    command: Int = 0,
    bufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    onUndeliveredElement: ((E) -> Unit)? = null
) : CountingChannel<E>(command, bufferOverflow, onUndeliveredElement) {
    val elements = HashSet<E>()

    override suspend fun send(element: E) {
        // The element is added before sending, so it is present while send waits.
        synchronized(elements) { elements.add(element) }
        channel.send(element)
    }

    override suspend fun receive(): E {
        val element = channel.receive()
        synchronized(elements) { elements.remove(element) }
        return element
    }
}
