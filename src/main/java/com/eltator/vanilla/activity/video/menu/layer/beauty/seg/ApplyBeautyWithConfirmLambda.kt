/*
 * Builds a per-clip finish callback. It can first confirm beauty for all clips through the
 * presenter, then runs onFinished with the clip and forces an immediate sync.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.seg

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.menu.layer.background.confirmBeautyAll

private class ApplyBeautyWithConfirmLambda(
    private val confirm: Boolean,
    private val editPresenter: VideoEditPresenter,
    private val onFinished: (Video) -> Unit
) : Function1<Video, Unit> {
    override fun invoke(it: Video) {
        // The confirmation comes before onFinished, so the callback sees its result. When confirm
        // is false, this step is skipped entirely.
        if (confirm) {
            editPresenter.confirmBeautyAll()
        }
        onFinished(it)
        // The sync always follows onFinished, whether or not the confirmation ran.
        editPresenter.syncManager.syncNow()
    }
}

/**
 * The per-clip finish callback of StBeautyApply.applyBeautyWithConfirm.
 */
fun VideoEditPresenter.applyBeautyWithConfirmSeg(confirm: Boolean, onFinished: (Video) -> Unit): (Video) -> Unit =
    ApplyBeautyWithConfirmLambda(confirm, this, onFinished)
