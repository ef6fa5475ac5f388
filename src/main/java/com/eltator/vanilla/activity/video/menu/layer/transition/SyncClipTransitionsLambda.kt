/*
 * Syncs transition clips after a timeline change. The model reports leaked, aligned and
 * reload-needed items, and the preview track is updated from them. Each listed master then gets
 * its transition applied again against its next clip, using the transition's own stored settings.
 * The result is returned to the caller.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import app.video.util.applyClipTransitionInternal
import com.eltator.library.video.bean.clip.Master
import com.eltator.vanilla.activity.video.op.SyncCtResult

/**
 * 同步转场片段
 */
class SyncClipTransitionsLambda(
    private val presenter: VideoEditPresenter
) : () -> SyncCtResult {

    override fun invoke(): SyncCtResult {
        // The cast throws when syncClipTransitions returns anything other than a SyncCtResult.
        val result = presenter.seekPresenter.syncClipTransitions() as SyncCtResult

        // 处理t轨道
        presenter.playbackController.syncTransitionClips(
            result.leakedTransitionClips,
            result.alignedTransitionClips,
            null,
            null
        )

        // 处理转场片段
        result.needReloadMasters.forEach {
            (presenter.seekPresenter.getNextClip(it) as? Master)?.let { nextVideo ->
                val transition = it.transition
                // A master whose next clip is missing or is not a Master is skipped; no callback
                // is passed for these reloads.
                applyClipTransitionInternal(
                    presenter, it, nextVideo,
                    transition.serverId,
                    transition.uuid,
                    transition.duration,
                    transition.uuidResPath,
                    transition.uuidLicPath,
                    null
                )
            }
        }

        return result
    }
}
