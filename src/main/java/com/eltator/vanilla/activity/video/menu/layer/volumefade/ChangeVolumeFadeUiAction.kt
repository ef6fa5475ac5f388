/*
 * Callable action that sets the fade durations on the seek presenter and redraws the seek view,
 * without touching playback or the operation manager.
 */
package com.eltator.vanilla.activity.video.menu.layer.volumefade

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip

class ChangeVolumeFadeUiAction(
  private val presenter: VideoEditPresenter,
  private val clip: Clip,
  private val fadeInDuration: Long,
  private val fadeOutDuration: Long
) : () -> Unit {

  override fun invoke() {
    presenter.seekPresenter.changeVolumeFade(clip, fadeInDuration, fadeOutDuration)
    presenter.getSeekView().invalidate()
  }
}
