/*
 * Drives the mask caption shown while background segmentation runs on the current clip, picking a
 * caption status from the mask feature, whether a cached range exists, the A/B flag and the clip's
 * recognize progress. updateStatus is the main entry: for a recognize track it updates the seg
 * range, starts or stops a job that polls progress every 500 ms, and can start a countdown job
 * that calls back into updateStatus when it ends. Both jobs run in the given scope and are kept in
 * fields, so each start first cancels or checks the earlier one. refreshSeg, scheduleForceRender
 * and dispatch map editor events onto these calls.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import app.video.util.VideoUtils
import app.video.edit.action.VideoEditPresenter
import com.eltator.library.recognize.bean.MaskMaterial
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.clip.Clip
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import recognize.mask.RecognizeTrack

class BackgroundSegDispatcher(val instruction: VideoEditPresenter, val maskPresenter: MaskPresenter, val coroutineScope: CoroutineScope) {

    /**
     * Polling job from startRefreshFpsInfoJob; a new start is ignored while this one is still
     * active.
     */
    var refreshFpsJob: Job? = null

    /**
     * Countdown job from forceRenderDelay, cancelled before each new countdown is launched.
     */
    var forceRenderJob: Job? = null

    /**
     * Checked by applyCaptionStatus and before the polling loop's finish caption; nothing in this
     * class sets it.
     */
    var released: Boolean = false

    /** Off while a chroma clip is being prepared (MaskLayerPresenterPrepareListener). */
    var chromaSegEnabled: Boolean = true

    /**
     * When isRecognizeTrack is false, recognizing is turned off, the countdown is cancelled and
     * polling follows the cache range, with no caption change. Otherwise the current clip must be
     * a RecognizeTrack, or the call does nothing.
     */
    fun updateStatus(
        maskMaterial: MaskMaterial,
        isAbTest: Boolean,
        isRecognizeTrack: Boolean,
        showMaskEditText: Boolean = false,
        needForceRecognize: Boolean = false
    ) {
        val hasRange = VideoUtils.hasCacheRange(maskMaterial)
        if (!isRecognizeTrack) {
            instruction.setRecognizing(false)
            cancelForceRenderJob()
            if (!hasRange) {
                cancelRefreshFpsJob()
            } else {
                startRefreshFpsInfoJob()
            }
            return
        }
        val clip = instruction.getCurrentClip()
        if (clip == null || clip !is RecognizeTrack) {
            return
        }
        val list = mutableListOf<RecognizeTrack>()
        list.add(clip)
        // The seg range update runs only when a seek presenter exists, and the list holds just the
        // current clip.
        instruction.seekPresenter?.let {
            instruction.maskPresenter.updateSegRange(list, instruction.playbackController.getCurrentPosition(), instruction.playbackController.getMaxDuration())
        }
        if (hasRange) {
            startRefreshFpsInfoJob()
        } else {
            cancelRefreshFpsJob()
        }
        // A forced recognize calls forceRenderDelay, which cancels the polling job started just
        // above, so the countdown replaces it until it calls back here.
        if (!needForceRecognize) {
            cancelForceRenderJob()
        } else {
            forceRenderDelay(maskMaterial, isAbTest)
        }
        applyCaptionStatus(maskMaterial.featureId, VideoUtils.hasCacheRange(maskMaterial), isAbTest = isAbTest, showMaskEditText = showMaskEditText)
    }

    /**
     * If progress is already out of range, only the caption is refreshed. Otherwise recognizing is
     * turned off, both jobs are cancelled and a countdown is launched. A timeSec of 0 or less
     * calls updateStatus at once without a countdown.
     */
    fun forceRenderDelay(maskMaterial: MaskMaterial, edit: Boolean, timeSec: Int = 3) {
        if (VideoUtils.isProgressOutOfRange(instruction)) {
            cancelForceRenderJob()
            applyCaptionStatus(maskMaterial.featureId, VideoUtils.hasCacheRange(maskMaterial), isAbTest = edit)
            return
        }
        instruction.setRecognizing(false)
        cancelForceRenderJob()
        cancelRefreshFpsJob()
        forceRenderJob = coroutineScope.launch {
            if (timeSec <= 0) {
                updateStatus(maskMaterial, edit, true)
                return@launch
            }
            // With the default of 3, the caption shows 3, 2 and 1 after seconds 1, 2 and 3, and
            // the third pass calls updateStatus. That call passes needForceRecognize false, so no
            // new countdown starts. The shown number is 3 - index, not timeSec - index.
            for (index in 0 until timeSec) {
                // Progress is checked both before and after each wait, so leaving the range ends
                // the countdown and shows the caption without a number.
                if (VideoUtils.isProgressOutOfRange(instruction)) {
                    applyCaptionStatus(maskMaterial.featureId, VideoUtils.hasCacheRange(maskMaterial), isAbTest = edit)
                    break
                }
                delay(1000)
                if (VideoUtils.isProgressOutOfRange(instruction)) {
                    applyCaptionStatus(maskMaterial.featureId, VideoUtils.hasCacheRange(maskMaterial), isAbTest = edit)
                    break
                }
                if (isActive) {
                    applyCaptionStatus(maskMaterial.featureId, VideoUtils.hasCacheRange(maskMaterial), 3 - index, edit)
                }
                if (index >= timeSec - 1) {
                    updateStatus(maskMaterial, edit, true)
                    break
                }
            }
        }
    }


    /**
     * Dispatches on the enum ordinal: 1 and 3 get percentage captions, 4 gets custom captions, 0
     * gets ORIGIN, and any other ordinal leaves the caption unchanged. The second argument is 0 or
     * more only when called from the countdown, and it then shows RENDER_PREPARE. Example with a
     * range: progress 0.42 with showMaskEditText true gives HUMAN_EDIT 42, and with it false the
     * caption is left as it was.
     */
    fun applyCaptionStatus(featureEnum: FeatureEnum, hasRange: Boolean, second: Int = -1, isAbTest: Boolean, showMaskEditText: Boolean = false) {
        if (released) {
            return
        }
        // dispatch on the feature's position in FeatureEnum
        when (featureEnum.ordinal) {
            1, 3 -> {
                val progress = getRecognizeProgress2()
                if (hasRange) {
                    if (second >= 0) {
                        maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.RENDER_PREPARE, second)
                    } else {
                        // Progress of 1 or more, or a negative progress, falls to RENDER_FINISH.
                        if (progress >= 0f && progress < 1f) {
                            if (showMaskEditText) {
                                maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.HUMAN_EDIT, (progress * 100).toInt())
                            }
                        } else {
                            maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.RENDER_FINISH)
                        }
                    }
                } else {
                    if (isAbTest) {
                        if (progress >= 1.0f) {
                            maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.RENDER_FINISH)
                        } else {
                            maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.HUMAN_EDIT, (progress * 100).toInt())
                        }
                    } else {
                        // Outside A/B, both 0 and values between 0 and 1 show HUMAN_PREVIEW with
                        // the percentage (0.25 gives 25). A value of 1 or more, or a negative one,
                        // shows RENDER_FINISH.
                        when {
                            progress == 0f -> maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.HUMAN_PREVIEW, (progress * 100).toInt())
                            progress > 0f && progress < 1f -> maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.HUMAN_PREVIEW, (progress * 100).toInt())
                            else -> maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.RENDER_FINISH)
                        }
                    }
                }
            }
            // Same range and countdown logic as above, but the edit and preview captions carry no
            // percentage.
            4 -> {
                if (hasRange) {
                    if (second >= 0) {
                        maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.RENDER_PREPARE, second)
                    } else {
                        val progress = getRecognizeProgress2()
                        if (progress >= 0.0f && progress < 1.0f) {
                            if (showMaskEditText) {
                                maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.CUSTOM_EDIT)
                            }
                        } else {
                            maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.RENDER_FINISH)
                        }
                    }
                } else {
                    if (isAbTest) {
                        maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.CUSTOM_EDIT)
                    } else {
                        maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.CUSTOM_PREVIEW)
                    }
                }
            }
            0 -> {
                maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.ORIGIN)
            }
        }
    }

    /**
     * Only an active job is cancelled; the field keeps its reference either way.
     */
    fun cancelForceRenderJob() {
        if (forceRenderJob?.isActive == true) {
            forceRenderJob?.cancel()
        }
    }

    fun cancelRefreshFpsJob() {
        if (refreshFpsJob?.isActive == true) {
            refreshFpsJob?.cancel()
        }
    }

    /**
     * Reports 0 when there is no current clip or it is not a RecognizeTrack.
     */
    fun getRecognizeProgress2(): Float {
        val clip = instruction.getCurrentClip()
        return if (clip == null || clip !is RecognizeTrack) {
            0.0f
        } else clip.getRecognizeProgress()
    }


    /**
     * jobCancel stops both jobs before the caption is recomputed, so neither job overwrites it
     * afterwards.
     */
    fun refreshStatus(maskMaterial: MaskMaterial, isAbTest: Boolean, jobCancel: Boolean) {
        if (jobCancel) {
            cancelRefreshFpsJob()
            cancelForceRenderJob()
        }
        applyCaptionStatus(maskMaterial.featureId, VideoUtils.hasCacheRange(maskMaterial), isAbTest = isAbTest)
    }

    /** ORIGIN (and a seg result) only refresh the caption status. */
    fun refreshSeg(maskMaterial: MaskMaterial, isAbTest: Boolean, jobCancel: Boolean) =
        refreshStatus(maskMaterial, isAbTest, jobCancel)

    /** A seg feature was edited: the forced render starts after the countdown. */
    fun scheduleForceRender(maskMaterial: MaskMaterial, isAbTest: Boolean) = forceRenderDelay(maskMaterial, isAbTest)

    /**
     * A seg feature's state after playing or painting: the status is updated for the edited track,
     * with a forced render when rendering.
     */
    fun dispatch(maskMaterial: MaskMaterial, isAbTest: Boolean, playing: Boolean, rendering: Boolean) =
        updateStatus(maskMaterial, isAbTest, playing, needForceRecognize = rendering)

    /**
     * Every 500 ms, the change in progress is turned into a frame rate by using the clip's frame
     * count. The loop ends with RENDER_FINISH once progress reaches 1, or when the job is
     * cancelled.
     */
    fun startRefreshFpsInfoJob() {
        if (refreshFpsJob?.isActive == true) {
            return
        }
        refreshFpsJob = coroutineScope.launch {
            if (!isActive) return@launch
            val clip = instruction.getCurrentClip()
            // The frame count is 0 when there is no recognize track, which makes the reported rate
            // 0.
            var targetFps = if (clip == null || clip !is RecognizeTrack) {
                0
            } else {
                val targetCount = VideoUtils.durationToFrameCount(clip.getDuration())
                targetCount
            }
            var progress = getRecognizeProgress2()
            delay(500)
            while (true) {
                val current = getRecognizeProgress2()
                val timeFps = ((current - progress) * targetFps).toInt()
                // Example: 300 frames with progress going from 0.10 to 0.12 gives 6 frames per 500
                // ms, shown as 12. The max keeps a falling progress from showing a negative rate.
                val renderFPS = kotlin.math.max(0, timeFps * 2)
                // Negative progress skips the caption update, but the loop keeps polling.
                if (!(current < 0f)) {
                    if (current >= 1f) {
                        if (!released) {
                            maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.RENDER_FINISH)
                        }
                        break
                    }
                    maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.RENDER_RUNNING, (current * 100).toInt())
                    maskPresenter.iMaskCaptionControl.updateMaskCaptionFPS(renderFPS)
                }
                if (!isActive) {
                    break
                }
                // The frame count is read again on each pass, so a change of current clip is
                // reflected in the next sample.
                val nextClip = instruction.getCurrentClip()
                targetFps = if (nextClip == null || nextClip !is RecognizeTrack) {
                    0
                } else {
                    val targetCount = VideoUtils.durationToFrameCount(nextClip.getDuration())
                    targetCount
                }
                progress = getRecognizeProgress2()
                delay(500)
            }
        }
    }
}
