package media.editor.log.report

import app.track.impl.TrackerHub

/** Sends a handled exception to the error tracker. */
object ExceptionReporter {
    @JvmStatic
    fun report(e: Throwable) {
        TrackerHub.trackError(e)
    }
}
