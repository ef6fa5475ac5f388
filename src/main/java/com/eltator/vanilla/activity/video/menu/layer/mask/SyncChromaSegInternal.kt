/*
 * Pushes a chroma value, which may be null, into the current video clip's chroma mask material,
 * the playback instruction and the live view, then updates the chroma caption.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.Chroma
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.menu.layer.caption.applyChroma

//同步抠图seg的数据到遮罩素材、播放和view中
internal suspend fun MaskLayerPresenter.syncChromaSegInternal(chroma: Chroma?) {
    val clip = instruction.currentClip
    // A clip that is not a Video throws IllegalAccessException before anything changes.
    if (clip !is Video) throw IllegalAccessException()
    // The material, playback and the view all get the argument.
    clip.maskMaterials[FeatureEnum.CHROMA]?.chroma = chroma
    instruction.applyChroma(clip, chroma)
    instruction.playbackController.refresh()
    if (view.isAlive()) {
        view.setChroma(chroma, chromaEditing)
    }
    updateChromaCaption()
}
