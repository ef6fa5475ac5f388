/*
 * Blends beauty effects into a lock-frame mask bitmap, or returns the mask unchanged when beauty
 * data is missing. invoke checks the item's beauty settings, the BEAUTY category at maskTimestamp
 * and the stored segmentation path. It reads that file into a BeautySegDetection under readLocked
 * and submits a render request to the holder's mask-cache pool. Every path ends in finish, which
 * calls the callback and then destroys that pool.
 */
package com.eltator.vanilla.activity.video.lockframe

import android.graphics.Bitmap
import app.video.mask.blend.MaskRecognizeHolder as LockFrameRecoProcessor
import beauty.render.BeautyRenderManager
import beauty.render.RenderCallback
import app.file.external.ExternalFilesDirectory
import recognize.mask.RecognizeTrack
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.fx.beauty.BeautySegFrameReadAction
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautySegDetection

class BeautyMaskCallback(
    private val holder: LockFrameRecoProcessor,
    private val item: RecognizeTrack,
    private val maskTimestamp: Long,
    private val callback: (Bitmap) -> Unit
) : (Bitmap) -> Unit {
    override fun invoke(maskBitmap: Bitmap) {
        // Each exit path calls finish once, so the callback always gets a bitmap and
        // renderPool.destroy() runs after it, even on failure.
        val finish: (Bitmap) -> Unit = { bitmap ->
            callback(bitmap)
            holder.maskCache.renderPool.destroy()
        }

        // Without beauty data for this frame, the mask is handed back unblended
        item as Video
        if (item.beauty.isBeautyEmpty()) {
            finish(maskBitmap)
            return
        }
        val recognizedMap = item.recognizedMap
        // If getCategories yields null at maskTimestamp, the run block finishes with the raw mask
        // and returns from invoke.
        val rangeCategory: Map<FeatureEnum, String> =
            item.getRecognizeCategoryRange(FeatureEnum.BEAUTY)
                .getCategories(maskTimestamp)
                ?: kotlin.run {
                    finish(maskBitmap)
                    return
                }
        // Both the recognized map and a BEAUTY key among the range categories are required before
        // a segmentation path is looked up.
        if (recognizedMap == null || !rangeCategory.containsKey(FeatureEnum.BEAUTY)) {
            finish(maskBitmap)
            return
        }
        // A null at any step (no entry, no path at maskTimestamp, or nothing read) finishes with
        // the original mask.
        val beautySegDetection: BeautySegDetection =
            recognizedMap.getEntry(FeatureEnum.BEAUTY, FeatureEnum.BEAUTY.name)
                ?.getPathAtPosition(maskTimestamp)
                ?.let { filePath ->
                    val frameReader = holder.frameRecognizer
                    ExternalFilesDirectory.INSTANCE.readLocked(
                        filePath,
                        BeautySegDetection::class.java,
                        BeautySegFrameReadAction(filePath, frameReader)
                    )
                }
                ?: kotlin.run {
                    finish(maskBitmap)
                    return
                }

        val renderManager = holder.maskCache
        // Rendering is asynchronous, so finish runs from RenderCallback rather than here, and the
        // pool is destroyed only after the result arrives.
        renderManager.renderPool.submit(
            BeautyRenderManager.RendRequest(
                maskBitmap,
                item.beauty,
                beautySegDetection
            ),
            renderManager.renderer,
            RenderCallback(
                { result ->
                    finish(result)
                },
                {
                    // The second RenderCallback function still delivers the unblended mask.
                    finish(maskBitmap)
                }
            )
        )
    }
}
