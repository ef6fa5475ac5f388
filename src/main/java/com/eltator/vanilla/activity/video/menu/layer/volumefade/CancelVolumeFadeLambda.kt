/*
 * Wraps a presenter and one clip as a no-argument callback that passes the clip to the op
 * manager's changeVolumeFade.
 */
package com.eltator.vanilla.activity.video.menu.layer.volumefade

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip

class CancelVolumeFadeLambda(
  private val presenter: VideoEditPresenter,
  private val clip: Clip
) : () -> Unit {

  override fun invoke() {
    presenter.opManager.changeVolumeFade(clip)
  }
}
