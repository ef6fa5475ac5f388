/*
 * Stores the reported enough flag before counting the latch down, so a coroutine waiting on the
 * latch sees the flag already set.
 */
package com.eltator.vanilla.activity.memory

import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

internal class ModelMemoryAllocCallback(
    private val enoughRef: AtomicBoolean,
    private val latch: CoroutineCountDownLatch
) : (Boolean, Long) -> Unit {

    override fun invoke(enough: Boolean, size: Long) {
        enoughRef.set(enough)
        latch.countDown()
    }
}
