package com.eltator.vanilla.activity.video.menu.layer.videoeffect.bean

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem

/**
 * One effect category of the menu, as the server names it. Its effects are not held here:
 * VideoEffectListPresenter fetches them by categoryId.
 */
data class VideoEffectCategory(val categoryId: String?, val categoryName: String?) : ILocalModel<VideoEffectMenuItem> {
    override fun getItems(): List<VideoEffectMenuItem> = emptyList()
}
