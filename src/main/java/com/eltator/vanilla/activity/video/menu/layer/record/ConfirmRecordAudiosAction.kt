/*
 * Confirms recorded audios. It selects one of them through the presenter manager and refreshes,
 * then reports an analytics event built from fixed key and value strings.
 */
package com.eltator.vanilla.activity.video.menu.layer.record

import app.track.impl.TrackerHub
import app.util.atOffsetBack
import app.util.checkedPairMap
import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.ISelectable
import com.eltator.library.video.bean.clip.RecordAudio

class ConfirmRecordAudiosAction(
        private val presenter: VideoEditPresenter,
        private val audios: List<RecordAudio>
) : () -> Unit {

    override fun invoke() {
        // The element picked by atOffsetBack is cast to ISelectable, so a result of any other type
        // throws.
        presenter.presenterManager.selectItemAndRefresh(atOffsetBack(audios, 1) as ISelectable, true, false, false)
        val map = checkedPairMap("voice", "channel", "channel", "voice")
        TrackerHub.trackValues("Auto_Audio_Import_Done", map as Map<String, *>)
    }
}
