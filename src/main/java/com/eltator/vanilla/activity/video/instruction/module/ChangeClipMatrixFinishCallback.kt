/*
 * Commits a finished clip matrix change. Recognized voice or lyric captions go to
 * applyEditingCaptionToAll when the matching CaptionStyleLayer save flag is on. Every other clip
 * goes to the op manager's changeClipMatrix.
 */
package com.eltator.vanilla.activity.video.instruction.module

import app.video.edit.action.VideoEditPresenter
import caption.style.layer.CaptionStyleLayer
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.RecognizeLyricCaption
import com.eltator.library.video.bean.clip.RecognizeVoiceCaption
import com.eltator.vanilla.activity.video.menu.layer.caption.applyEditingCaptionToAll

class ChangeClipMatrixFinishCallback(
    private val clip: Clip,
    private val presenter: VideoEditPresenter
) : () -> Unit {
    override fun invoke() {
        if (((clip is RecognizeVoiceCaption) && CaptionStyleLayer.isVoiceSaveEnabled)
            || ((clip is RecognizeLyricCaption) && CaptionStyleLayer.isLyricSaveEnabled)
        ) {
            // This cast is reached only after an is-check on RecognizeVoiceCaption or
            // RecognizeLyricCaption has passed.
            applyEditingCaptionToAll(presenter, clip as Caption)
        } else {
            presenter.opManager.changeClipMatrix(clip)
        }
    }
}
