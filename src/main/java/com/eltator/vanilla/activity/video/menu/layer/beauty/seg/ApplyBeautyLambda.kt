package com.eltator.vanilla.activity.video.menu.layer.beauty.seg

import com.eltator.library.video.bean.clip.Video

/**
 * Holds the clip and passes it to the callback when invoked.
 */
private class ApplyBeautyLambda(
    private val onFinished: (Video) -> Unit,
    private val newClip: Video
) : Function0<Unit> {
    override fun invoke() {
        onFinished(newClip)
    }
}
