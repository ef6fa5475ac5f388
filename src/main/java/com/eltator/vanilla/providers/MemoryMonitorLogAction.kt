/*
 * A function object that forwards each tag and message to AppLog.debug.
 */
package com.eltator.vanilla.providers

import app.log.AppLog

object MemoryMonitorLogAction : (String, String) -> Unit {
    override fun invoke(tag: String, str: String) {
        AppLog.debug(tag, str)
    }
}
