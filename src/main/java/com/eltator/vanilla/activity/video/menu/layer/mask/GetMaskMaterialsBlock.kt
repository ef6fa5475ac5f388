/*
 * Builds the mask materials for a video and, for each one, runs the segmentation that matches its
 * feature id (human, head or thing) on the video's media info, then records a pair of snapshot
 * maps per category. The second snapshot of each pair goes into a local map. That map is merged
 * into the presenter's frameSetButHiddenFrames only after the loop, so the field changes once, at
 * the end. Materials with any other feature id only get their view resource refreshed.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import com.eltator.library.recognize.bean.MaskMaterial
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.clip.Video
import app.video.util.VideoUtils
import java.util.concurrent.ConcurrentHashMap

suspend fun MaskPresenter.getMaskMaterialsBlock(video: Video): List<MaskMaterial> {
    val mediaInfo = VideoUtils.buildMediaInfo(video)
    val maskMaterials = video.maskMaterials
    val result = buildMaskMaterials(video, maskMaterials)
    val frameSetsMap = ConcurrentHashMap<String, RecognizedSnapshot<Unit>>()
    val frameSetButHiddenFramesMap = ConcurrentHashMap<String, RecognizedSnapshot<Unit>>()
    // Materials that share a category overwrite each other's map entries, so the last one in the
    // list wins.
    for (material in result){
        // Runs for every material, including ones whose feature id matches no branch below.
        VideoUtils.refreshMaterialViewRes(material)
        when(material.featureId){
            FeatureEnum.HUMAN -> {
                //人像类型就加载人像的抠图
                val humanResult = segManager.prepareHuman(mediaInfo, videoMode = false)
                // A human material with a category other than HUMAN also segments that category,
                // but its snapshots are still built from the human result.
                if (material.category != FeatureEnum.HUMAN.name) {
                    segManager.prepareToSegThing(mediaInfo, videoMode = false, segThings = setOf(material.category))
                }
                val snapshots = buildFrameSnapshotMap(mediaInfo, humanResult, material.category, material.featureId)
                frameSetsMap[material.category] = snapshots.first
                frameSetButHiddenFramesMap[material.category] = snapshots.second
            }
            FeatureEnum.HEAD -> {
                // Materials without a head result are skipped
                val headResult = segManager.prepareHead(mediaInfo, videoMode = false)
                if (headResult != null){
                    if (material.category != FeatureEnum.HEAD.name) {
                        segManager.prepareToSegThing(mediaInfo, videoMode = false, segThings = setOf(material.category))
                    }
                    val snapshots = buildFrameSnapshotMap(mediaInfo, headResult, material.category, material.featureId)
                    frameSetsMap[material.category] = snapshots.first
                    frameSetButHiddenFramesMap[material.category] = snapshots.second
                }
            }
            FeatureEnum.THING -> {
                val thingResult = segManager.prepareToSegThing(mediaInfo, videoMode = false, segThings = setOf(material.category))
                val snapshots = buildFrameSnapshotMap(mediaInfo, thingResult, material.category, material.featureId)
                frameSetsMap[material.category] = snapshots.first
                frameSetButHiddenFramesMap[material.category] = snapshots.second
            }
            else -> {}
        }
    }
    // putAll replaces entries whose categories match and keeps other existing entries in place.
    frameSetButHiddenFrames.putAll(frameSetButHiddenFramesMap)
    return result
}
