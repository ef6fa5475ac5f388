/*
 * Runs the suspending device pro check under runBlocking, sharing the result flag and latch with a
 * caller that waits.
 */
package app.pro.subscribe

import com.eltator.vanilla.pay.ProUtil
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

class ProCheckRunnable(
    private val isProIns: Ref.BooleanRef,
    private val countDown: CountDownLatch
) : Runnable {
    override fun run() {
        runBlocking {
            ProUtil.checkDeviceProCoroutine(isProIns, countDown)
        }
    }
}
