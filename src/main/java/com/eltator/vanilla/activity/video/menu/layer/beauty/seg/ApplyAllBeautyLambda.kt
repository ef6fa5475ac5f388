/*
 * Wraps a finish callback for a list of clips into a no-argument function. When it is invoked, it
 * passes the stored clips and presenter to that callback and then forces an immediate sync through
 * the presenter's sync manager.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.seg

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip

private class ApplyAllBeautyLambda(
    private val onFinished: (List<Clip>, VideoEditPresenter) -> Unit,
    private val applyVideos: List<Clip>,
    private val editPresenter: VideoEditPresenter
) : Function0<Unit> {
    override fun invoke() {
        onFinished(applyVideos, editPresenter)
        // Runs only after onFinished returns, so the sync sees whatever state the callback left.
        editPresenter.syncManager.syncNow()
    }
}

/**
 * The callback that StBeautyApply hands to prepareBeautySeg for all clips of a video.
 */
fun VideoEditPresenter.applyAllBeautySeg(
    onFinished: (List<Clip>, VideoEditPresenter) -> Unit,
    applyVideos: List<Clip>,
    editPresenter: VideoEditPresenter
): () -> Unit = ApplyAllBeautyLambda(onFinished, applyVideos, editPresenter)
