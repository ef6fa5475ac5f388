/*
 * Moves an AI mask edit off the calling thread. The constructor only holds the frame position, pen
 * mask, rectangles, presenter, recorder and material copies. dispatch hands all of them unchanged
 * to a new AiEditResultSaver and suspends until its save finishes on the default dispatcher.
 * dispatch must be called from a coroutine, and the saver itself switches to the main thread for
 * its final callback.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Pair
import com.eltator.library.recognize.bean.MaskMaterial
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange
import com.eltator.library.video.bean.clip.Video
import recognize.mask.RecognizeTrack as SegItem
import media.editor.ui.video.menu.layer.mask.record.MaskEditRecorder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [AiEditResultSaver] in a named background coroutine.
 */
class AiEditResultDispatcher(
    private val segItem: SegItem,
    private val globalPosition: Long, // microsecond
    private val presenter: MaskLayerPresenter,
    private val selectMaskMaterial: MaskMaterial,
    private val tempCategory: String,
    private val penMode: Boolean,//正负笔标记
    private val paintMaskBmp: Bitmap,
    private val paintRectF: RectF,
    private val visibleRectF: RectF,
    private val segVideo: Video,
    private val recognizerCategoryRange: FrameRecognizerCategoryRange,
    private val recorder: MaskEditRecorder,
    private val deepCopySelectMaskMaterial: MaskMaterial,
    private val categories: List<Pair<FeatureEnum, String>>
) {


   suspend fun dispatch() {
        // The default dispatcher keeps the bitmap work and the file copy off the main thread; the
        // coroutine name only labels the work and does not change scheduling.
        withContext(Dispatchers.Default + CoroutineName("ai-result")) {
            val resultSaver = AiEditResultSaver(
                segItem,
                globalPosition,
                presenter,
                selectMaskMaterial,
                tempCategory,
                penMode,
                paintMaskBmp,
                paintRectF,
                visibleRectF,
                segVideo,
                recognizerCategoryRange,
                recorder,
                deepCopySelectMaskMaterial,
                categories
            )
            // Exceptions from save, such as a rethrown selectMask failure or the IOException for a
            // missing result mask, propagate out of dispatch to its caller.
            resultSaver.save()
        }
    }

}
