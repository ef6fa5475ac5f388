package com.eltator.vanilla.activity.video.menu.layer.beauty

import com.app.editor.activity.video.menu.layer.beauty.BeautyLayer
import app.track.impl.TrackerHub

class BeautyListItemAction(
    private val menu: BeautyLayer,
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
        // An item without beautyEffect is still tracked and set as currentBeauty, but the layer is
        // not updated.
        if (beautyEffect != null) {
            controller.layer.updateEffect(beautyEffect, clip)
        }
    }

}
