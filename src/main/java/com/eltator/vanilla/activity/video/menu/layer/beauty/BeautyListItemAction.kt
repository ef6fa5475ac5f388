/*
 * Handles a chosen beauty option: logs a Beauty_Choose event with the option's name, makes the
 * option the controller's current beauty, and applies its effect to the current clip.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty

import app.video.beauty.BeautyMenu
import app.track.impl.TrackerHub

class BeautyListItemAction(
    private val menu: BeautyMenu,
) : (BeautyListBean) -> Unit {



    override fun invoke(it: BeautyListBean) {
        val controller = menu.controller
        val clip = controller.instruction.currentClip
        TrackerHub.instance
            .trackValues(
                "Beauty_Choose",
                hashMapOf("channel" to it.name)
            )
        controller.currentBeauty = it
        val beautyEffect = it.beautyEffect
        // An option without an effect still becomes current, but the layer is left unchanged.
        if (beautyEffect != null) {
            controller.layer.updateEffect(beautyEffect, clip)
        }
    }

}
