/*
 * Replaces the attach item of an unavailable clip with a placeholder. Videos get an image item
 * sized to their original source, and audio clips get one shared music item. Available clips, and
 * clips of any other type, keep their own item. The video item and its path are held in two fields
 * and rebuilt when the path changes, while the audio item is built once and kept. Visibility is
 * forced on for unavailable clips.
 */
package app.editor.intercept

import android.graphics.Bitmap
import app.core.VideoUtils
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.video.bean.Wave
import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.clip.Audio
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.IClipAttributeIntercept
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import recognize.mask.RecognizeTrack
import java.io.File

/**
 * Supplies placeholder attach items for clips whose source is unavailable.
 */
class EmptyAttachInterceptor : IClipAttributeIntercept {

    private var videoAttachItem: IAttachItem? = null
    private var videoAttachPath: String? = null
    private var audioAttachItem: IAttachItem? = null

    /**
     * Only builds the path: for example, 1920 by 1080 gives "1920_1080_empty_video.png" in the
     * EMPTY files dir, and nothing is written here.
     */
    fun getEmptyFile(width: Int, height: Int): File {
        return File(
            FileUtils.getFilesDir(FileUtils.FILE.EMPTY),
            "${width}_${height}_" + "empty_video.png"
        )
    }

    override fun <T : IAttachItem> interceptAttachItem(clip: Clip, attach: T): T? {

        if (clip.isAvailable) {
            return attach
        }
        return (when (clip) {
            is Video -> {
                val originAttachItem = clip.originAttachItem
                // Width and height are truncated to Int, and these values choose the placeholder's
                // file name.
                val width = originAttachItem.width.toInt()
                val height = originAttachItem.height.toInt()
                // The video placeholder is cached and reused while later unavailable videos
                // have the same size; a different size creates a new one.
                val emptyPath = getEmptyFile(
                    width,
                    height
                ).absolutePath
                videoAttachItem?.takeIf { videoAttachPath == emptyPath } ?: (IAttachItem.asImage()).asItem(
                    emptyPath
                ).create().also {
                    videoAttachItem = it
                    videoAttachPath = emptyPath
                }
            }
            is Audio -> {
                // The audio placeholder is reused for every unavailable audio clip and points at
                // the 1 by 1 file name, but each call still resets the clip's wave to an empty
                // Wave.
                val item = audioAttachItem ?: (IAttachItem.asAudio()).asMusic(
                    getEmptyFile(1, 1).absolutePath,
                    VideoUtils.sAppContext.getString(R.string.audio_file_loss)
                ).create().also { audioAttachItem = it }
                clip.wave = Wave()
                item
            }
            else -> return attach
        }) as T
    }

    override fun interceptMaskBitmap(clip: RecognizeTrack, bitmap: Bitmap): Bitmap? {
        return bitmap
    }

    override fun interceptVisible(clip: Clip): Boolean {
        // Unavailable clips are always visible so their placeholder shows; available ones use
        // isVisibleFiled.
        return if (!clip.isAvailable) {
            true
        } else clip.isVisibleFiled
    }

}
