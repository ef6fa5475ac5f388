package com.eltator.vanilla.activity.video.menu.layer.videoeffect

import app.videoeffect.menu.VideoEffectMenuPresenter

/**
 * The presenter passed in is not stored as a property.
 */
internal class InitViewAction(videoEffectMenuPresenter: VideoEffectMenuPresenter) : () -> Unit {
    override fun invoke() {
        val index = VideoEffectMenuPresenter.INDEX
        // the presenter is not kept, so this always fails
        throw NullPointerException()
    }

}
