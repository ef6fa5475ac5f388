/*
 * Removes master from the replacement layout. When the seek presenter returns items, the same four
 * are passed in the same order to playback and to the undo history, and the action returns true; a
 * null result changes nothing and returns false.
 */
package com.eltator.vanilla.activity.video.menu.layer.background

import com.eltator.library.video.bean.clip.Master
import app.video.edit.action.VideoEditPresenter

class DeleteReplaceItemAction(
    private val presenter: VideoEditPresenter,
    private val master:Master
):()->Boolean {
     override fun invoke(): Boolean {
        val seekItem = presenter.seekPresenter.removeReplaceItem(master)
        return if(seekItem!=null) {
            presenter.playbackController.deleteReplaceItem(seekItem[0], seekItem[1], seekItem[2], seekItem[3])
            presenter.opManager.deleteReplaceItem(seekItem[0], seekItem[1], seekItem[2], seekItem[3])
            true
        } else false
    }
}
