package app.export.ui

import app.coroutine.CoroutineUtils
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Runnable wrapper passing the shared flag and latch to checkExportable.
 */
class ExportableChecker(private val proFlag: Ref.BooleanRef, private val countDown: CountDownLatch) : Runnable {
    override fun run() {
        // Blocks this thread until the export check has run
        CoroutineUtils.runInBlock { checkExportable(proFlag, countDown) }
    }
}
