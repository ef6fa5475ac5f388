/*
 * Callable action that only notifies the operation manager of the clip's volume, setting no value
 * on seek or playback.
 */
package com.eltator.vanilla.activity.video.menu.layer.volumn

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip

class CancelVolumeTask(
  private val presenter: VideoEditPresenter,
  private val video: Clip
) : () -> Unit {

  override fun invoke() {
    presenter.opManager.changeVolumn(video)
  }
}
