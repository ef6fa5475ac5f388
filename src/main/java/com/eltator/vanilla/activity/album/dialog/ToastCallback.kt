/*
 * Shows any non-null message as a toast on the application context and ignores null.
 */
package com.eltator.vanilla.activity.album.dialog

import app.core.VideoUtils

object ToastCallback : (String?) -> Unit {
    override fun invoke(message: String?) {
        message?.let {
            VideoUtils.showToast(VideoUtils.sAppContext, it)
        }
    }
}
