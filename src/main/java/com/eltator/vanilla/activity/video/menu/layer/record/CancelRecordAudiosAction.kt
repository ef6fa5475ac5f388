/*
 * When invoked, this only hands the given record audio list to the operation manager's
 * addRecordAudio, without touching the model or playback directly.
 */
package com.eltator.vanilla.activity.video.menu.layer.record

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.RecordAudio

class CancelRecordAudiosAction(
        private val presenter: VideoEditPresenter,
        private val audios: List<RecordAudio>
) : () -> Unit {

    override fun invoke() {
        presenter.opManager.addRecordAudio(audios)
    }
}
