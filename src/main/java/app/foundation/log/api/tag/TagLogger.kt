package app.foundation.log.api.tag

/** A logger bound to one tag; each call returns the logger, so calls can be chained. */
interface TagLogger {
    /** Logs a failure with a message built by [msg]. */
    fun logLazy(e: Throwable, msg: () -> Any): TagLogger
}
