/*
 * Applies beauty effects to a video clip through each presenter that asList returns, in one of two
 * ways: to one clip with a confirm step, or to every video found for that clip. While the work
 * runs, the layer's touch input is off and the navigation hook reports pre and next as enabled,
 * and the finish callbacks restore both. Each path does the same steps: sync the presenter,
 * resolve the target video with resolveBeautyState, apply it in playback, and run segmentation
 * only for videos marked as edited. The hook is registered at construction and removed in release.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.shape.apply

import app.log.AppLog
import app.editor.clip.action.VideoEditSubtitlePresenter
import app.video.edit.action.VideoEditPresenter
import app.editor.menu.Navigable
import beauty.effect.BeautyAutoAdjuster
import app.video.beauty.slider.ProgressEffect
import app.video.beauty.apply.BeautyApplyTask
import beauty.context.AbstractBeautyContext
import app.video.beauty.effect.BaseEffect
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import recognize.mask.RecognizeTrack
import com.eltator.vanilla.activity.video.menu.layer.background.confirmBeautyAll
import com.eltator.vanilla.activity.video.menu.layer.background.prepareBeautySeg
import com.eltator.vanilla.activity.video.menu.layer.background.resolveBeautyState
import com.eltator.vanilla.activity.video.menu.layer.beauty.layer.BeautyPopLayer
import com.eltator.vanilla.activity.video.menu.layer.beauty.seg.applyAllBeautySeg
import com.eltator.vanilla.activity.video.menu.layer.beauty.seg.applyBeautySeg
import com.eltator.vanilla.activity.video.menu.layer.beauty.seg.applyBeautyWithConfirmSeg
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.bean.StBeautyValueEffect

class StBeautyApply(private val layerContext: AbstractBeautyContext) : BeautyAutoAdjuster {

    /**
     * Read only by opHook; both flags are true from the start of adjustToClip until onOneFinished
     * runs.
     */
    private var preEnabled = false
    private var nextEnabled = false

    /**
     * Reports the two flags to the layer; it is added in init and removed in release.
     */
    private val opHook = object : Navigable {
        override fun onPre() = preEnabled
        override fun onNext() = nextEnabled
    }

    private val instruction: VideoEditPresenter =layerContext. instruction

    init {
        layerContext.layer.addOpButtonHook(opHook)
    }

    override fun adjustToClip(
        clip: Clip,
        effects: List<BaseEffect>,
        animated: Boolean,
        onFinished: ((Clip) -> Unit)?
    ) {
        // Used only to log the elapsed time when the single-clip callback fires.
        val startTime = System.currentTimeMillis()
        preEnabled = true
        nextEnabled = true
        (layerContext.layer as BeautyPopLayer).setLayerTouchEnable(false)
        // Wraps the caller's callback so that the flags are reset and touch is turned back on.
        // Every exit goes through it, including the early return for a clip that is not a Video.
        val onOneFinished: (Clip) -> Unit = { clip1 ->
            preEnabled = false
            nextEnabled = false

            (layerContext.layer as BeautyPopLayer).setLayerTouchEnable(true)

            AppLog.infoAll(
                "StBeautyApply",
                "applyToOneFinished cost time = " + (System.currentTimeMillis() - startTime)
            )
            onFinished?.invoke(clip1)
        }

        // A clip that is not a Video finishes at once with the same clip, and no effects are
        // applied.
        val originVideo = clip as? Video
            ?: run {
                onOneFinished(clip)
                return
            }

        // One ProgressEffect anywhere in the list sends the whole list, including any plain
        // effects, down the animated path.
        val hasProgressEffect = effects.any { it is ProgressEffect }

        if (!hasProgressEffect) {
            applyBeautyWithConfirm(
                originVideo,
                effects,
                animated,
                onOneFinished
            )
        } else {
            // Progress effects are applied once the effect animation has run
            instruction.playbackController.startEffectAnim(
                originVideo, BeautyApplyTask(
                    this,
                    originVideo,
                    effects,
                    animated,
                    onOneFinished
                )
            )
        }
    }

    fun applyBeautyWithConfirm(
        originVideo: Video,
        effects: List<BaseEffect>,
        animated: Boolean,
        onFinished: ((Clip) -> Unit)?
    ) {
        instruction.asList().forEach { instruction ->

            val onClipSwitched: (Clip, VideoEditPresenter) -> Unit = { targetClip, targetInstruction ->
                layerContext.runSilently {

                    targetInstruction.removeClip(targetClip)
                }
            }

            val onVideoFinished: (Video) -> Unit = { video ->
                onFinished?.invoke(video)
            }

            instruction.asList().forEach { instruction ->

                val originVideo = instruction.findClip(originVideo.id) as? Video ?: originVideo

                // Syncs first, so the beauty values and state lookups below work on current data.
                instruction.syncManager.syncNow()

                // Built before the values are set, then either handed to segmentation or called
                // directly further down.
                val onAllVideoFinished =
                    instruction.applyBeautyWithConfirmSeg(animated, onVideoFinished)

                effects
                    .forEach { effect ->
                        if (effect is StBeautyValueEffect) {
                            instruction.seekPresenter.setBeautyValue(
                                originVideo,
                                effect.beautyEffect.beautyId,
                                effect.getApplyEffectValue()
                            )
                        }
                    }

                // Returns the video to apply to and whether it needs segmentation.
                val (targetVideo, hasEdit) = instruction.resolveBeautyState(originVideo)
                // Identity check: if a different video comes back, the tracking pair's second
                // element gets its originClip pointed at that video.
                if (targetVideo !== originVideo) {
                    instruction.seekPresenter.getTrackingPair(originVideo)
                        ?.second
                        ?.run { originClip = targetVideo }
                }

                instruction.playbackController.applyBeauty(targetVideo)

                // An edited video finishes through prepareBeautySeg with applyBeautySeg's
                // callback; otherwise the finish callback runs at once with the target.
                if (hasEdit) {
                    instruction.prepareBeautySeg(
                        listOf(targetVideo as RecognizeTrack),
                        instruction.applyBeautySeg(
                            onAllVideoFinished,
                            targetVideo
                        )
                    )
                } else {
                    onAllVideoFinished(targetVideo)
                }

                // After applying, the switched target is removed from this presenter, with no
                // visible update.
                if (targetVideo !== originVideo) {
                    onClipSwitched(targetVideo, instruction)
                }
            }
        }
    }

    /**
     * A clip that is not a Video finishes with an empty list. Otherwise editing is locked and
     * touch is turned off until applyFinished confirms everything, unlocks editing and turns touch
     * back on.
     */
    override fun autoAdjust(clip: Clip, effects: List<BaseEffect>, onFinished: ((List<Clip>) -> Unit)?) {

        val originVideo = clip as? Video ?: run {
            onFinished?.invoke(arrayListOf())
            return
        }

        (layerContext.activityCtrl as VideoEditSubtitlePresenter).lockEditing()

        (layerContext.layer as BeautyPopLayer).setLayerTouchEnable(false)

        val applyFinished: (List<Clip>, VideoEditPresenter) -> Unit = { list, ins ->
            ins.confirmBeautyAll()

            (layerContext.activityCtrl as VideoEditSubtitlePresenter).unlockEditing()

            (layerContext.layer as BeautyPopLayer).setLayerTouchEnable(true)

            onFinished?.invoke(list)
        }

        instruction.asList().forEach { instruction ->

            val originVideo = instruction.findClip(originVideo.id) as? Video ?: originVideo

            instruction.syncManager.syncNow()

            val originVideoGroup = instruction.seekPresenter.findAllVideos(originVideo)
            val videoGroup: List<Pair<Video, Boolean>> = originVideoGroup.map {
                instruction.resolveBeautyState(it as Video)
            }
            // For example, if three videos resolve and only one is marked edited, applyAllBeauty
            // gets all three targets but prepareBeautySeg gets just the one.
            val hasEditVideoGroup = videoGroup.filter { it.second }.map { it.first }
            val targetVideoGroup = videoGroup.map { it.first }
                .also {
                    instruction.playbackController.applyAllBeauty(it)
                }

            instruction.prepareBeautySeg(
                hasEditVideoGroup.map { it as RecognizeTrack }, instruction.applyAllBeautySeg(
                    applyFinished, targetVideoGroup, instruction
                )
            )
        }
    }

    /**
     * Undoes the hook registration made in init.
     */
    override fun release() = layerContext.layer.removeOpButtonHook(opHook)
}
