/*
 * Finishes caption editing in one of two ways: it spreads the caption to all recognized captions
 * of its kind, or it records only this caption for undo.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Save the editing caption result. */
class SaveResultAction(
    private val editingCaption: Caption,
    private val applyAllVoiceCaption: Boolean,
    private val applyAllLyricCaption: Boolean,
    private val canceled: Boolean,
    private val presenter: VideoEditPresenter,
) : Function0<Unit> {
    override fun invoke() {
        // Spreading needs no key frames, at least one apply-all flag and an edit that was not
        // canceled. Which kind gets spread follows the caption's class, not which flag is set.
        val applyChanges = !editingCaption.isKeyFramesAvailable() && (applyAllVoiceCaption || applyAllLyricCaption)
        if (applyChanges && !canceled) {
            applyEditingCaptionToAll(presenter, editingCaption)
        } else {
            presenter.opManager.changeCaptionTextAndStyle(editingCaption)
        }
    }
}
