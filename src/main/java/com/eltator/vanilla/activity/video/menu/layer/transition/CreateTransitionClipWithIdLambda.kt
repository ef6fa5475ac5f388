/*
 * Creates a transition clip under the sync manager, then overwrites its id with clipId so callers
 * get a clip with a known id.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.TransitionClip

class CreateTransitionClipWithIdLambda(
    private val presenter: VideoEditPresenter,
    private val preVideo: Master,
    private val nextVideo: Master,
    private val filePath: String,
    private val animDuration: Long,
    private val clipId: String
) : () -> TransitionClip {

      override fun invoke(): TransitionClip {
          val tClip = presenter.syncManager.runSynced(
              CreateTransitionClipLambda(filePath, nextVideo, animDuration, preVideo)
          ) as TransitionClip
          // The id is set after the synced call returns, outside the sync manager.
          tClip.id = clipId
          return tClip
      }
}
