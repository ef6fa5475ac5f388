/*
 * Writes the subscription check into a shared boolean reference before counting down the latch, so
 * waiting threads see the result.
 */
package com.eltator.vanilla.pay

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class ProCheckTask(
    private val isProIns: Ref.BooleanRef,
    private val countDown: CountDownLatch,
) {
    suspend fun check() {
        isProIns.element = AliPayHelper().isSubscriptionUser()
        countDown.countDown()
    }
}
