/*
 * Only asks the seek presenter to prepare moving p; no playback or history change is made here.
 */
package com.eltator.vanilla.activity.video.menu.layer.background

import com.eltator.library.video.bean.clip.Master
import app.video.edit.action.VideoEditPresenter

internal class MoveReplaceMasterPrepareAction(
    private val presenter: VideoEditPresenter,
    private val p: Master
):  ()->Unit {

    override fun invoke() {
        presenter.seekPresenter.prepareMoveReplaceMaster(p)
    }
}
