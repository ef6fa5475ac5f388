/*
 * Builds an image-based transition clip for a clip pair from the transition already set on the
 * previous clip. It adds the clip to the timeline under the sync manager, links it to that
 * transition and applies the transition's effect to it. Nothing happens when preVideoId is unknown
 * or the clip has no next clip.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.util.VideoUtils.applyAnime
import app.video.edit.action.VideoEditPresenter
import app.video.util.createTransitionClip
import com.eltator.library.video.bean.Anime
import com.eltator.library.video.bean.clip.Master
import java.io.File

class ApplyTransitionClipLambda(
    private val presenter: VideoEditPresenter,
    private val preVideoId: String,
    private val transitionImagePath: String,
    private val designatedTClipId: String
) : () -> Unit {

    override fun invoke() {
        (presenter.seekPresenter.findClipById(preVideoId) as Master?)?.let { preVideo ->
            (presenter.seekPresenter.getNextClip(preVideo) as Master?)?.let { nextVideo ->
                val transition = preVideo.transition
                // The clip length comes from transition.duration, and designatedTClipId becomes
                // the clip's id.
                val tClip = createTransitionClip(
                    presenter,
                    preVideo,
                    nextVideo,
                    transitionImagePath,
                    transition.duration,
                    designatedTClipId
                )
                // The result of AddTransitionClipLambda is not checked, so the transition is
                // linked to tClip.id even when the insertion returned null.
                presenter.syncManager.runSynced(AddTransitionClipLambda(presenter, tClip))

                transition.transitionClipId = tClip.id
                // Once an image clip is linked, the tag set by ApplyTransitionTagLambda is
                // cleared.
                transition.transitionTag = null

                // The effect runs over the clip's own play duration; its resource folder is the
                // parent directory of uuidResPath.
                val tClipDuration = tClip.playDuration
                applyAnime(
                    presenter,
                    tClip,
                    transition.serverId,
                    transition.uuid,
                    File(transition.uuidResPath).parent,
                    transition.uuidLicPath,
                    transition.uuidResPath,
                    Anime.toTypeInt(Anime.TYPE.IN),
                    tClipDuration,
                    true,
                    false
                )
            }
        }
    }
}
