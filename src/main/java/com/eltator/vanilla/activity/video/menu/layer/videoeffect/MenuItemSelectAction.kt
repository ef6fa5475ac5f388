package com.eltator.vanilla.activity.video.menu.layer.videoeffect

import app.videoeffect.menu.VideoEffectMenuPresenter

/**
 * The presenter passed in is not stored as a property.
 */
internal class MenuItemSelectAction(videoEffectMenuPresenter: VideoEffectMenuPresenter) : (VideoEffectMenuItem, Int) -> Unit {
    override fun invoke(menuItem: VideoEffectMenuItem, index: Int) {
        // the presenter is not kept, so this always fails
        throw NullPointerException()
    }

}
