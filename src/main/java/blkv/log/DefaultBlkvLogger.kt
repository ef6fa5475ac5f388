package blkv.log

import android.util.Log

/** Writes to logcat under [tag] at WARN level, with the stack trace of the failure. */
class DefaultBlkvLogger(private val tag: String) : BlkvLogger {
    override fun logLazy(e: Throwable, msg: () -> Any) {
        Log.println(Log.WARN, tag, msg.invoke().toString() + "\n" + Log.getStackTraceString(e))
    }
}
