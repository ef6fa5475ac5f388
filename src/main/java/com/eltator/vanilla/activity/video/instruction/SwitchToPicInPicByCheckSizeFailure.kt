/*
 * Failure callback that only logs a debug message under its tag.
 */
package com.eltator.vanilla.activity.video.instruction

import app.log.AppLog

object SwitchToPicInPicByCheckSizeFailure : () -> Unit {
    override fun invoke() {
        AppLog.debug("switchToPicInPicByCheckSize", "压缩失败")
    }
}
