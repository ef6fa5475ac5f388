/*
 * Callable action that sets the clip's fade durations on the seek presenter, then updates playback
 * and the operation manager.
 */
package com.eltator.vanilla.activity.video.menu.layer.volumefade

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip

class ChangeVolumeFadeAction(
  private val presenter: VideoEditPresenter,
  private val clip: Clip,
  private val fadeInDuration: Long,
  private val fadeOutDuration: Long
) : () -> Unit {

  override fun invoke() {
    presenter.seekPresenter.changeVolumeFade(clip, fadeInDuration, fadeOutDuration)
    // Playback reads the fade back from the clip's own fields, after the seek presenter call, not
    // from the constructor arguments.
    presenter.getPlaybackController().changeVolumeFade(clip, clip.volumeFadeIn, clip.volumeFadeOut)
    presenter.opManager.changeVolumeFade(clip)
  }
}
