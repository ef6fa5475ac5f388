/*
 * Singleton audio-download completion callback; invoke has an empty body.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.helper

/**
 * 下载音频完成回调
 */
object DownloadMusicComplete : () -> Unit {
    override fun invoke() {

    }
}
