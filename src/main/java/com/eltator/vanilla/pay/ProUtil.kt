package com.eltator.vanilla.pay

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Checks whether this device's subscription is still running (the server's expiry time).
 */
object ProUtil {
    /**
     * Sets isProIns to the answer, then counts the latch down for the waiting caller.
     */
    suspend fun checkDeviceProCoroutine(isProIns: Ref.BooleanRef, countDown: CountDownLatch) {
        ProCheckTask(isProIns, countDown).check()
    }
}
