package shared.core.library.recognition.seg.executor.thread.pool

import java.util.concurrent.ExecutorService

/**
 * The executor shared by the seg work of one mask panel session. The panel shuts it down and
 * clears it when it closes, so later readers see null rather than a shut-down executor.
 */
object SegThreadPool {
    @JvmStatic
    @Volatile
    var executor: ExecutorService? = null
}
