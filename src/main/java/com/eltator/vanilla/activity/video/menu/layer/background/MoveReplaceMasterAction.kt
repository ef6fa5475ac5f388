/*
 * Moves a replacement master to new in and out points. The seek presenter computes the change, and
 * only a non-null result is passed on to playback and the undo history.
 */
package com.eltator.vanilla.activity.video.menu.layer.background

import com.eltator.library.video.bean.clip.Master
import app.video.edit.action.VideoEditPresenter

internal class MoveReplaceMasterAction(
    private val presenter: VideoEditPresenter,
    private val p: Master,
    private val toInPoint: Long,
    private val toOutPoint: Long
):  () -> Unit {

    override fun invoke() {
        val seekItem = presenter.seekPresenter.moveReplaceMaster(p, toInPoint, toOutPoint)
        if(seekItem!=null) {
            presenter.playbackController.moveReplaceMaster(seekItem)
            presenter.opManager.moveReplaceMasters(seekItem)
        }
    }
}
