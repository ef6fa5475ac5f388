/*
 * Implements RecognizeSource for segmenting one target category in a video frame.
 * prepareRecognizer builds a recognizer map for a video and loads each category's stored
 * descriptions into the shared RecognizeThingDescManager cache. recognizeThing then assembles a
 * ThingSegmentTask from the source frame bitmap, a mask, an optional describe record and an input
 * box. IFRAME finds use a CUSTOM feature mask and take their box from its opaque pixels. Other
 * find types need a stored describe record and reuse a box from earlier descriptions. release
 * clears both the mask store and that cache.
 */
package com.eltator.library.recognize.seg.project.thing.pre

import android.graphics.Bitmap
import android.graphics.Color
import app.core.VideoUtils
import app.recognize.score.BoxUtil
import app.log.AppLog
import app.recognize.grab.BitmapLoader
import app.recognize.grab.GrabberBitmapLoader
import app.recognize.spi.VideoProbe
import recognize.mask.map.RecognizedMap
import app.reco.attach.SegResource
import recognize.model.UniqueManagers
import segment.thing.SegThingIntermediate
import recognize.describe.DescribeDescInfo
import recognize.describe.DescribeStore
import app.r5.rule.RecognizeDescSaver
import recognize.mask2.LowerMaskInfo
import recognize.mask2.MaskStore
import recognize.mask2.MaskStoreImpl
import recognize.preprocess.RecognizeSource
import recognize.preprocess.ThingSegmentTask
import app.recognize.save.SavePaths
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.exception.MaskNotFoundException
import com.eltator.library.recognize.seg.exception.OriNotFoundException
import com.eltator.library.recognize.seg.exception.SegException
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.recognize.seg.project.thing.r5.R5Manager
import com.eltator.library.recognize.seg.project.thing.r5.exception.R5NotFoundException

class PreSegThingManager : RecognizeSource {

    override fun getMaskStore(): MaskStore = recognizerManager

    override fun getDescribeStore(): DescribeStore = r5Manager

    private val helper = RecognizeDescSaver.INSTANCE

    private val bitmapSource: BitmapLoader = GrabberBitmapLoader()
    private val recognizerManager: MaskStore =
        MaskStoreImpl()
    private val r5Manager: DescribeStore = R5Manager()

    override suspend fun recognizeThing(
        intermediate: SegThingIntermediate,
        mapInfo: SegResource
    ): ThingSegmentTask {
        val frameResult = intermediate.findSegThingFrameResult
        val findSegType = frameResult.segFindType
        val timestamp = frameResult.timestamp
        // Integer division turns the timestamp into a frame index: for example, 100000 / 33333
        // gives 3, and the mask's frame is checked against this index.
        val targetFrameIndex = (timestamp / 33333L).toInt()
        val target = frameResult.category
        // Falls back to an empty RecognizeDesc, so the returned task always carries one.
        val recognizeDesc =
            RecognizeThingDescManager.getRecognizeDesc(target, VideoUtils.alignToFrame(timestamp)) ?: RecognizeDesc()
        // Any find type but IFRAME takes the describe-store path and fails with
        // R5NotFoundException when no record exists.
        val useR5 = frameResult.segFindType != FindSegType.IFRAME
        val describe = if (useR5) {
            r5Manager.loadLatestDescribe(mapInfo.resPath, timestamp, target)
                ?: throw R5NotFoundException(mapInfo.resPath, target, timestamp)
        } else {
            null
        }
        val descInfo = DescribeDescInfo(mapInfo.resPath, timestamp, target)
        val bitmap = bitmapSource.loadBitmap(
            mapInfo.resPath,
            mapInfo.resType == 0,
            timestamp
        ) ?: throw OriNotFoundException(mapInfo.resPath, mapInfo.resType, timestamp)
        // Suspends until the preceding lock, if one is set, completes, so the mask is read only
        // after it; a null locker means no wait.
        intermediate.sequenceLocker.preLocker?.await()
        val lowerMaskInfo = if (useR5) {
            recognizerManager.loadLowerMask(mapInfo.resPath, timestamp, target)
        } else {
            // Wraps the CUSTOM feature mask with the target frame index; a null mask on either
            // path ends in MaskNotFoundException.
            val maskArray = recognizerManager.findFeature(
                mapInfo,
                timestamp,
                FeatureEnum.CUSTOM,
                target
            )
            maskArray?.let { LowerMaskInfo(targetFrameIndex, false, it) }
        } ?: throw MaskNotFoundException(mapInfo.resPath, target, timestamp)

        // && binds tighter than ||, so the result is imprecise when the mask frame is neither the
        // target frame nor the one before it, or when the mask is already flagged imprecise. For
        // example, with target 3, frame 2 passes and frame 1 does not.
        var imprecise = lowerMaskInfo.frame != targetFrameIndex && lowerMaskInfo.frame != targetFrameIndex - 1 || lowerMaskInfo.imprecise

        if (findSegType == FindSegType.FORCE) {
            //强制搜索时不标记为不精确
            imprecise = false
        }

        val inputBBoxInfo = if (useR5) {
            // 最多尝试两次，查找宽高都大于 1/64 的 bbox
            var retryCount = 0
            var lastTarget: Pair<*, RecognizeDesc?>? = null
            // Looks back at most twice (retryCount 0 and 1) for a box whose width and height, at
            // indices 2 and 3, both exceed the threshold. If neither passes, retryCount ends at 2
            // and the second lookup's box is kept.
            while (retryCount < 2) {
                lastTarget = RecognizeThingDescManager.getRecognizeDescBeforeBy(target, timestamp, retryCount)
                val currentScale = lastTarget?.second?.outputBBox

                val hasValidBbox =
                    currentScale != null && currentScale[2] > 0.015625f && currentScale[3] > 0.015625f
                if (hasValidBbox) {
                    break
                }
                retryCount++
            }
            val outputBBox = lastTarget?.second?.outputBBox
            // With no box at all, the whole frame [0, 0, 1, 1] is used with reason -1. A box that
            // failed both size checks is still expanded but is tagged with reason 128.
            val (bbox, reason) = if (outputBBox == null) {
                floatArrayOf(0f, 0f, 1f, 1f) to -1
            } else {
                BoxUtil.expandBox(outputBBox, 1.8f, 1.8f) to (if (retryCount >= 2) 128 else -1)
            }
            RecognizeDesc.SegIntermediateState(
                bbox,
                null,
                reason
            )
        } else {
            // 从 ALPHA_8 蒙版中计算非透明区域的归一化 bbox
            val maskBitmap = lowerMaskInfo.maskBmp.bitmap
            require(maskBitmap.config == Bitmap.Config.ALPHA_8)
            // getPixels with a stride equal to the width fills the array row by row, hence the
            // index width * y + x.
            val pixels = IntArray(maskBitmap.width * maskBitmap.height)
            maskBitmap.getPixels(pixels, 0, maskBitmap.width, 0, 0, maskBitmap.width, maskBitmap.height)
            // The range starts inverted, so the first opaque pixel sets all four edges.
            var left = maskBitmap.width
            var top = maskBitmap.height
            var right = 0
            var bottom = 0
            for (x in 0 until maskBitmap.width) {
                for (y in 0 until maskBitmap.height) {
                    if (Color.alpha(pixels[maskBitmap.width * y + x]) > 0) {
                        if (left > x) {
                            left = x
                        }
                        if (top > y) {
                            top = y
                        }
                        if (right < x) {
                            right = x
                        }
                        if (bottom < y) {
                            bottom = y
                        }
                    }
                }
            }
            // Yields [x, y, width, height] as fractions: opaque pixels spanning x 10..29 and y
            // 5..14 in a 100x50 mask give [0.1, 0.1, 0.19, 0.18].
            val bbox = floatArrayOf(
                left.toFloat() / maskBitmap.width,
                top.toFloat() / maskBitmap.height,
                (right - left).toFloat() / maskBitmap.width,
                (bottom - top).toFloat() / maskBitmap.height
            )
            // Unlike the describe path, this keeps the unexpanded box as the second field and uses
            // reason 0.
            RecognizeDesc.SegIntermediateState(
                BoxUtil.expandBox(bbox, 1.8f, 1.8f), bbox,
                0
            )
        }
        AppLog.debug(
            "PreSegThingBBox",
            "frame:${VideoUtils.frameIndex(timestamp)},isIFrame:${!useR5},bbox:${inputBBoxInfo.inputBox.contentToString()},reason:${inputBBoxInfo.reason}"
        )
        return ThingSegmentTask(
            bitmap,
            lowerMaskInfo,
            describe,
            descInfo,
            frameResult.segThingFrameTime,
            recognizeDesc,
            imprecise,
            inputBBoxInfo
        )
    }

    override fun release() {
        recognizerManager.release()
        RecognizeThingDescManager.removeAllCache()
    }

    override fun setResult(managers: UniqueManagers) {
        recognizerManager.setResult(managers)
        bitmapSource.setResult(managers)
    }

    override suspend fun prepareRecognizer(
        target: String,
        iFrames: Boolean,
        override: Boolean,
        targetCategories: List<android.util.Pair<FeatureEnum, String>>
    ): RecognizedMap {
        // A null video size ends in SegException, and the first two entries of the size array are
        // passed on in order.
        val size = VideoProbe.holder.get().getVideoSize(target)
            ?: throw SegException("$target add target error size is null")
        val duration = VideoProbe.holder.get().getDuration(target)
        val recognizerMap =
            recognizerManager.prepareRecognizerMap(
                target,
                size[0],
                size[1],
                iFrames,
                duration,
                override,
                targetCategories
            )
        // Each subdirectory of the CUSTOM feature folder is read as the descriptions of the
        // category it is named after. listFiles returns null when the folder is absent, and then
        // nothing is loaded.
        SavePaths.featureDir(recognizerMap.path, FeatureEnum.CUSTOM).listFiles()?.forEach {
            if (it.isDirectory) {
                val category = it.name
                RecognizeThingDescManager.readRecognizeItemDesc(category, it)
            }
        }
        return recognizerMap
    }
}
