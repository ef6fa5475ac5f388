package com.eltator.vanilla.activity.video.menu.layer.beauty.seg

import app.video.edit.action.VideoEditPresenter
import beauty.scope.BeautyScope
import recognize.mask.RecognizeTrack
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Polls the beauty recognition progress of the current clip every 500 ms and mirrors it in the mask caption.
private suspend fun CoroutineScope.renderBeautyCaption(
    editPresenter: VideoEditPresenter,
    beautyScope: BeautyScope
) {
    val maskPresenter = editPresenter.maskPresenter
    // Runs until the coroutine is cancelled, with a 500 ms pause on every path.
    while (isActive) {
        val currentClip = beautyScope.layerContext.clip
        // Uses the scope's clip if the presenter has no clip with that id.
        val clip = editPresenter.findClip(currentClip.id)
            ?: currentClip
        if (clip !is RecognizeTrack) {
            maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.BEAUTY_EMPTY)
            delay(500)
            continue
        }
        val recognizeCategoryRange = clip.getRecognizeCategoryRange(FeatureEnum.BEAUTY)
        // A track with no beauty category shows the empty caption, the same as a non-track clip.
        if (!recognizeCategoryRange.hasCategory(FeatureEnum.BEAUTY.name)) {
            maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.BEAUTY_EMPTY)
            delay(500)
            continue
        }
        val recognizeProgress = clip.getRecognizeProgress(null)
        // Progress at or below 0 shows empty and still reaches the delay at the end of the loop.
        if (recognizeProgress <= 0) {
            maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.BEAUTY_EMPTY)
        } else if (recognizeProgress >= 1) {
            maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.BEAUTY_FINISHED)
            delay(500)
            continue
        } else {
            // Progress between 0 and 1 becomes a whole percent. For example, 0.376 becomes 37,
            // because toInt drops the fraction.
            maskPresenter.setMaskCaptionStatus(
                MaskCaptionStatus.BEAUTY_RENDING,
                (recognizeProgress * 100).toInt()
            )
        }
        delay(500)
    }
}

/**
 * The caption loop BeautyPopLayer launches for each impl while the layer is shown; it ends when
 * the scope or its job is cancelled.
 */
suspend fun BeautyScope.drawCaption(editPresenter: VideoEditPresenter) = renderBeautyCaption(editPresenter, this)
