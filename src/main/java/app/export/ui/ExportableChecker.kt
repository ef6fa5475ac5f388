package app.export.ui

import com.eltator.vanilla.pay.AliPayHelper
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

/**
 * Runnable wrapper passing the shared flag and latch to checkExportable.
 */
class ExportableChecker(private val proFlag: Ref.BooleanRef, private val countDown: CountDownLatch) : Runnable {
    override fun run() {
        // Blocks this thread until the export check has run
        runBlocking { checkExportable(proFlag, countDown) }
    }
}

/**
 * Asks the subscription server whether the user subscribes, stores the answer in the flag, then
 * releases the thread waiting on the latch.
 */
private suspend fun checkExportable(proFlag: Ref.BooleanRef, countDown: CountDownLatch) {
    proFlag.element = AliPayHelper().isSubscriptionUser()
    countDown.countDown()
}
