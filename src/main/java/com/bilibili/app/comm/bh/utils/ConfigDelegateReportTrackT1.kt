/*
 * Kotlin function object whose invoke always returns true.
 */
package com.bilibili.app.comm.bh.utils

object ConfigDelegateReportTrackT1 : () -> Boolean {
    override fun invoke(): Boolean {
        return true;
    }
}
