/*
 * Defers a one-clip finish callback. The returned function passes the stored Video to onFinished
 * and does nothing else, so unlike the list variant it triggers no sync.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.seg

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video

private class ApplyBeautyLambda(
    private val onFinished: (Video) -> Unit,
    private val newClip: Video
) : Function0<Unit> {
    override fun invoke() {
        onFinished(newClip)
    }
}

/**
 * The callback that StBeautyApply hands to prepareBeautySeg for one clip.
 */
fun VideoEditPresenter.applyBeautySeg(onFinished: (Video) -> Unit, newClip: Video): () -> Unit =
    ApplyBeautyLambda(onFinished, newClip)
