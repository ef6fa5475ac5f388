/*
 * Abstract TagLogger that writes each message, a newline and the throwable's stack trace to logcat
 * at WARN under the fixed tag.
 */
package com.bilibili.lib.foundation.log

import android.util.Log
import app.foundation.log.api.tag.TagLogger

abstract class DefaultTagLogger(private val tag: String) : TagLogger {
    override fun logLazy(e: Throwable, msg: () -> Any): TagLogger {
        Log.println(Log.WARN, tag, msg.invoke().toString() + "\n" + Log.getStackTraceString(e))
        return this
    }

    /**
     * Goes through logLazy, so the message is also written at WARN level.
     */
    fun logE(e: Throwable, message: String): TagLogger {
        logLazy(e) { message }
        return this
    }
}
