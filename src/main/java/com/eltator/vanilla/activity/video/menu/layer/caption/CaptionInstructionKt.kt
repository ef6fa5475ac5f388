/*
 * Top-level helpers that caption, chroma, opacity and speed menus call to push one edit to every
 * presenter returned by presenter.asList(). The caption helpers check each presenter for a
 * trackingPair whose second element has a Caption originClip, and edit that Caption in place of
 * the one passed in. applyOpacity, changeSpeed, selectCaptionAnim and refreshCaptionText run their
 * work through each presenter's syncManager.runSynced. The chroma helpers work only on the given
 * presenter's player. applyEditingCaptionToAll copies one caption's center and style onto every
 * recognized caption of the same kind and records them all in one call.
 */
@file:JvmName("CaptionInstructionKt")

package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.util.VideoUtils
import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.CaptionAnim
import com.eltator.library.video.bean.Chroma
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.ClipMatrix
import com.eltator.library.video.bean.clip.CombinedCaptionStyle
import com.eltator.library.video.bean.clip.RecognizeCaption
import com.eltator.library.video.bean.clip.RecognizeLyricCaption
import com.eltator.library.video.bean.clip.RecognizeVoiceCaption
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException
import com.eltator.vanilla.activity.video.menu.layer.opacity.ApplyOpacityContinuouslyAction
import com.eltator.vanilla.activity.video.menu.layer.speed.ChangeSpeedAction

/** Apply the editing caption's position and style to all recognized captions of the same kind. */
fun applyEditingCaptionToAll(presenter: VideoEditPresenter, editingCaption: Caption) {
    // Returns before any change when the editing caption has key frames, and the loop below also
    // skips any target that has them.
    if (editingCaption.isKeyFramesAvailable()) return
    val clips1 = mutableListOf<RecognizeCaption>()
    val textType: Int
    // A lyric caption gathers lyric clips with textType 1, and any other caption gathers voice
    // clips with textType 0, which later goes to changeAllVoiceCaptionStyle.
    if (editingCaption is RecognizeLyricCaption) {
        clips1.addAll(presenter.seekPresenter.getClipsOfType(RecognizeLyricCaption::class.java, true))
        textType = 1
    } else {
        clips1.addAll(presenter.seekPresenter.getClipsOfType(RecognizeVoiceCaption::class.java, true))
        textType = 0
    }

    // Maps the local center (width/2, height/2) through the editing caption's matrix. For example,
    // a 200x50 caption with only a translate of (100, 300) gets center (200, 325).
    val matrix = editingCaption.matrix
    val points = FloatArray(2)
    points[0] = editingCaption.getWidth() / 2f
    points[1] = editingCaption.getHeight() / 2f
    matrix.mapPoints(points)
    val points2 = FloatArray(2)
    for (recognizeCaption in clips1) {
        if (recognizeCaption.isKeyFramesAvailable()) continue
        // Move each caption so that its center lands on the editing caption's center
        val newMatrix = ClipMatrix(matrix)
        points2[0] = recognizeCaption.getWidth() / 2f
        points2[1] = recognizeCaption.getHeight() / 2f
        newMatrix.mapPoints(points2)
        // Shifts by the gap between the two centers. Under the same translate, a 100x50 target
        // maps its center to (150, 325), so postTranslate adds (50, 0) to reach (200, 325).
        newMatrix.postTranslate(points[0] - points2[0], points[1] - points2[1])
        recognizeCaption.setMatrix(newMatrix)
        recognizeCaption.copyStyle(editingCaption)
        recognizeCaption.captionAnim.changeCaptionAnim(recognizeCaption)
        // Passes a null combined style with needRefresh and needRecord both false, so the undo
        // record comes only from the single changeAllVoiceCaptionStyle call after the loop.
        updateCombinedCaptionStyle(presenter, recognizeCaption, null, editingCaption, false, false)
    }
    // This call runs even when the list is empty, and it writes one record that covers the whole
    // list.
    presenter.opManager.changeAllVoiceCaptionStyle(clips1, textType)
    // Only the given presenter's player is refreshed, not every presenter from asList().
    presenter.playbackController.refresh()
}

/**
 * For each presenter, applies the combined style with defaultCaption in the model and updates the
 * player's text, style and matrix. It records for undo only when needRecord is true, and it calls
 * each presenter directly rather than through runSynced.
 */
fun updateCombinedCaptionStyle(
    presenter: VideoEditPresenter,
    caption: Caption,
    combinedCaptionStyle: CombinedCaptionStyle?,
    defaultCaption: Caption,
    needRefresh: Boolean,
    needRecord: Boolean
) {
    for (impl in presenter.asList()) {
        // The passed caption is kept when there is no trackingPair, when its second element is
        // null, or when its originClip is not a Caption.
        var currentCaption = caption
        val pair = impl.trackingPair
        if (pair != null) {
            val clip = pair.second?.originClip
            if (clip is Caption) currentCaption = clip
        }
        impl.seekPresenter.applyCombinedCaptionStyle(currentCaption, combinedCaptionStyle, defaultCaption)
        impl.playbackController.updateCaptionTextAndStyleAndMatrix(currentCaption, needRefresh)
        if (needRecord) {
            impl.opManager.changeCaptionTextAndStyle(currentCaption)
        }
    }
}

/**
 * Queues an ApplyOpacityContinuouslyAction with the same tmpVideo on every presenter's
 * syncManager, without any tracked-clip substitution.
 */
fun applyOpacity(presenter: VideoEditPresenter, tmpVideo: Video, opacity: Float, needRecord: Boolean) {
    for (impl in presenter.asList()) {
        val action = ApplyOpacityContinuouslyAction(impl, tmpVideo, opacity, needRecord)
        impl.syncManager.runSynced(action)
    }
}

/**
 * Each presenter's ChangeSpeedAction receives that presenter's own trackingPair, which may be
 * null. TrackNumLimitException is declared for callers.
 */
@Throws(TrackNumLimitException::class)
fun changeSpeed(presenter: VideoEditPresenter, tmpClip: Clip, speed: Float, needRecord: Boolean) {
    for (impl in presenter.asList()) {
        val pair = impl.trackingPair
        val action = ChangeSpeedAction(impl, tmpClip, pair, speed, needRecord)
        impl.syncManager.runSynced(action)
    }
}

// The presenter-receiver forms the mask panel calls (MaskLayerPresenter, SyncChromaSegInternal).
/** A null chroma takes the key off the clip. The JVM name keeps it apart from applyChroma(presenter, clip, chroma). */
@JvmName("applyOrRemoveChroma")
fun VideoEditPresenter.applyChroma(clip: Clip?, chroma: Chroma?) {
    // Both branches ignore a null clip and throw RuntimeException for any clip that is not a
    // Video.
    if (chroma == null) removeChroma(this, clip) else applyChroma(this, clip, chroma)
}

/**
 * Receiver form of removeChroma. The JvmName keeps its JVM signature apart from
 * removeChroma(presenter, clip).
 */
@JvmName("removeChromaOf")
fun VideoEditPresenter.removeChroma(clip: Clip?) = removeChroma(this, clip)

/** Applies the clip's own speed again, without an undo record. */
@Throws(TrackNumLimitException::class)
fun VideoEditPresenter.changeSpeed(clip: Clip) = changeSpeed(this, clip, clip.speed.toFloat(), false)

/**
 * Only the given presenter's player gets the chroma key, so a null clip does nothing and a
 * non-Video clip throws.
 */
fun applyChroma(presenter: VideoEditPresenter, clip: Clip?, chroma: Chroma) {
    if (clip != null) {
        if (clip !is Video) {
            throw RuntimeException("Type does not match")
        }
        presenter.playbackController.applyChromaSeg(clip, chroma)
    }
}

/**
 * Calls VideoUtils.removeLayer with "FILTER" for every presenter and does nothing else.
 */
fun refreshFilterTrack(presenter: VideoEditPresenter) {
    for (impl in presenter.asList()) {
        VideoUtils.removeLayer(impl, "FILTER")
    }
}

/**
 * success is read at the start of each pass and set inside the runSynced block. Once a block has
 * returned false, the remaining presenters are skipped and the result is false. The failing
 * presenter keeps its model change and redraw but gets no undo record.
 */
fun selectCaptionAnim(presenter: VideoEditPresenter, tempCaption: Caption, animChild: CaptionAnim.CaptionAnimChild?, type: Int): Boolean {
    var success = true
    for (impl in presenter.asList()) {
        if (!success) break
        // Uses the same tracked-Caption substitution as updateCombinedCaptionStyle.
        var currentCaption = tempCaption
        val pair = impl.trackingPair
        if (pair != null) {
            val clip = pair.second?.originClip
            if (clip is Caption) currentCaption = clip
        }
        // Gives the block below a fixed value to capture, because currentCaption is a var.
        val finalCaption = currentCaption
        impl.syncManager.runSynced(object : () -> Unit {
            override fun invoke() {
                impl.seekPresenter.setCaptionAnim(finalCaption, animChild, type)
                success = impl.playbackController.captionAnimSelect(finalCaption, animChild, type)
                if (success) {
                    impl.opManager.changeCaptionTextAndStyle(finalCaption)
                }
                impl.touchView.invalidate()
            }
        })
    }
    return success
}

/**
 * Sets the text, which may be null and is passed as is, in the model and player of each
 * presenter's caption. It then redraws the touch view and the 3D tracking container, and makes no
 * undo record.
 */
fun refreshCaptionText(presenter: VideoEditPresenter, tempCaption: Caption, text: String?) {
    for (impl in presenter.asList()) {
        var currentCaption = tempCaption
        val pair = impl.trackingPair
        if (pair != null) {
            val clip = pair.second?.originClip
            if (clip is Caption) currentCaption = clip
        }
        val finalCaption = currentCaption
        impl.syncManager.runSynced(object : () -> Unit {
            override fun invoke() {
                impl.seekPresenter.setCaptionText(finalCaption, text)
                impl.playbackController.changeCaptionText(finalCaption, text)
                impl.touchView.invalidate()
                impl.tracking3DTouchContainer.invalidate()
            }
        })
    }
}

/**
 * Mirrors applyChroma: a null clip is ignored, a non-Video clip throws, and only the given
 * presenter's player drops the key.
 */
fun removeChroma(presenter: VideoEditPresenter, clip: Clip?) {
    if (clip != null) {
        if (clip !is Video) {
            throw RuntimeException("Type does not match")
        }
        presenter.playbackController.removeChromaSeg(clip)
    }
}
