/*
 * Callable action that sets one volume on the clip in the seek presenter and the playback
 * controller, then notifies the operation manager.
 */
package com.eltator.vanilla.activity.video.menu.layer.volumn

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip

class ChangeVolumeTask(
  private val presenter: VideoEditPresenter,
  private val video: Clip,
  private val volume: Float
) : () -> Unit {

  override fun invoke() {
    presenter.seekPresenter.changeVolumn(video, volume)
    presenter.getPlaybackController().changeVolumn(video, volume)
    presenter.opManager.changeVolumn(video)
  }
}
