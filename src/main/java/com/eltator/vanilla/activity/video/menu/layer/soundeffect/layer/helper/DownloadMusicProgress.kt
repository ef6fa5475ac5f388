/*
 * Singleton audio-download progress callback; invoke ignores the progress value.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.helper

/**
 * 下载音频进度回调
 */
object DownloadMusicProgress : (Int) -> Unit {
   override fun invoke(progress: Int) {

    }
}
