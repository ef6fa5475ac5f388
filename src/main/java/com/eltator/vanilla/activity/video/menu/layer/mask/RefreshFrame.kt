/*
 * Replaces the current mask material with a target one and restarts segmentation. Pending I-frame
 * and first-frame tasks are cancelled first. Then the mode, cache range and category are copied
 * across, the segment result is reported, and auto-segmentation seeks to the given position.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import app.reco.attach.SegResource
import com.eltator.library.recognize.bean.MaskMaterial
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.video.bean.clip.Clip

/**
 * 刷新帧缓存，并把目标遮罩素材同步到当前素材
 */
internal suspend fun MaskLayerPresenter.refreshFrame(
        targetRefreshMaskMaterial: MaskMaterial,
        currentMaskMaterial: MaskMaterial,
        keepEditMode: Int,
        segItem: Clip?,
        seekToPosition: Long,
        currentCacheRange: FrameRecognizerCategoryRange?,
        refreshCacheRange: FrameRecognizerCategoryRange?,
        segResource: SegResource?,
        cacheCategory: String
) {
    val refreshType = listOf(FindSegType.IFRAME, FindSegType.FIRST)
    maskPresenter.cancelTasks(refreshType, RefreshFrameCallback(currentCacheRange, refreshCacheRange, segResource,
            cacheCategory,segItem = segItem, presenter = this)
    )
    // The mode comes from resolveRefreshMode, which combines keepEditMode with the target
    // material.
    refreshMaterial(targetRefreshMaskMaterial, currentMaskMaterial, resolveRefreshMode(keepEditMode, targetRefreshMaskMaterial))
    // When the current material has no cache range, this step is skipped.
    currentMaskMaterial.cacheRange?.reset(targetRefreshMaskMaterial.cacheRange)
    currentMaskMaterial.category = targetRefreshMaskMaterial.category
    onSegResult(segItem)
    val position = seekToPosition
    maskPresenter.doSeekMaskAutoSeg(instruction.timelineEditor.getRecognizerClips(),position)

}
