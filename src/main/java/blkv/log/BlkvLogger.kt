package blkv.log

/** Logs the key-value store's recoverable failures (a broken file, failed I/O). */
interface BlkvLogger {
    /** The message is built only when it is logged. */
    fun logLazy(e: Throwable, msg: () -> Any)

    fun logError(e: Throwable, message: String) = logLazy(e) { message }
}
