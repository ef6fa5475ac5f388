package com.eltator.library.recognize.seg.project.tracking3d.utils

import kotlinx.coroutines.channels.BufferOverflow

class SetChannel<E>(
    command: Int = 0,
    bufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    onUndeliveredElement: ((E) -> Unit)? = null
) : ChannelKt<E>(command, bufferOverflow, null) {
    val elements = HashSet<E>()

    override suspend fun send(element: E) {
        channel.send(element)
        // Equal elements share one entry, so receiving either copy removes it.
        elements.add(element)
    }

    override suspend fun receive(): E {
        val element = channel.receive()
        elements.remove(element)
        return element
    }
}
