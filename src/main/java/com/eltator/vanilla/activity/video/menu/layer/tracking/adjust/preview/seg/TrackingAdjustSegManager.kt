package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.seg

import app.video.edit.action.VideoEditPresenter
import app.video.keyframe.adjust.SeekEditorPresenter
import com.eltator.library.video.core.VideoTextureView
import com.eltator.library.video.widget.seek.VideoSeekView
import recognize.mask.RecognizeTrack
import tracking.mask.TrackingMaskController

/**
 * The segmentation of the tracking adjust preview: while bound, its own mask presenter segments the
 * preview's videos instead of the editor's background segmentation, which it gets back on release.
 */
class TrackingAdjustSegManager {

    private val controller = TrackingMaskController()
    private var bound = false

    fun bind(
        instruction: VideoEditPresenter,
        presenterManager: SeekEditorPresenter,
        textureView: VideoTextureView,
        seekView: VideoSeekView
    ) {
        controller.bind(instruction, presenterManager, textureView, seekView)
        bound = true
    }

    /**
     * Prepares the segmentation resources of the tracking item; the preview redraws when they are
     * ready.
     */
    fun prepareSegResource(recognizeItem: RecognizeTrack, force: Boolean) {
        controller.startSegment(recognizeItem, force, PrepareSegResourceAction)
    }

    /** Hands segmentation back to the editor; a second call (view and fragment both end) does nothing. */
    fun release(instruction: VideoEditPresenter) {
        if (!bound) {
            return
        }
        bound = false
        controller.unbind(instruction)
    }
}
