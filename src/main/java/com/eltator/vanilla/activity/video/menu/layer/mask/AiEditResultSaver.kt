/*
 * Turns one pen stroke on the current frame into a stored custom-category mask. save snaps the
 * clip time to a frame position and loads that frame. It also loads the mask to edit: the custom
 * category's own result, or the HUMAN or HEAD result combined with any earlier paint. Both go with
 * the stroke to the segmentation executor's selectMask. For HUMAN and HEAD, the preprocessor's add
 * and subtract flags then decide which alpha and mode reach buildCustomSegResult and which
 * categories are recorded. The result file is copied under a random name into the custom category
 * directory, the frame's category range is updated and snapshotted, and the presenter is notified
 * on the main thread.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Pair
import com.eltator.library.base.utils.recognize.MASK_MODE
import com.eltator.library.recognize.bean.MaskMaterial
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.ex.AiSelectArgException
import com.eltator.vanilla.ex.PreThingException
import app.video.util.VideoUtils
import media.editor.log.report.ExceptionReporter
import app.file.external.FileLocker
import recognize.mask.RecognizeTrack as SegItem
import media.editor.recognize.segment.resource.engine.pre.thing.PreThingProcessor
import media.editor.recognize.segment.storage.file.MaskFileReader
import media.editor.recognize.segment.storage.file.MaskStore
import media.editor.ui.video.menu.layer.mask.record.MaskEditRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.File
import java.io.File.separator
import java.io.IOException
import java.util.HashMap
import java.util.UUID

/**
 * Applies the AI edit to the current frame's mask and stores the result.
 */
class AiEditResultSaver(
    private val segItem: SegItem,
    private val globalPosition: Long, // microsecond
    private val presenter: MaskLayerPresenter,
    private val selectMaskMaterial: MaskMaterial,
    private val tempCategory: String,
    private val penMode: Boolean,//正负笔标记
    private val paintMaskBmp: Bitmap,
    private val paintRectF: RectF,
    private val visibleRectF: RectF,
    private val segVideo: Video,
    private val recognizerCategoryRange: FrameRecognizerCategoryRange,
    private val recorder: MaskEditRecorder,
    private val deepCopySelectMaskMaterial: MaskMaterial,
    private val categories: List<Pair<FeatureEnum, String>>
) {


    /**
     * Returns early, writing nothing and skipping the main-thread callback, when the HUMAN/HEAD
     * result is missing, no preprocessor executor exists, or preprocessing throws. selectMask
     * failures and a missing result mask throw instead. The cast to Clip throws ClassCastException
     * if segItem is not a Clip.
     */
    suspend fun save() {
        //用户可能正好在帧的范围中间操作
        val position33 =
            (segItem as Clip).convertInternalTimeStamp(globalPosition) / 33333L * 33333L

        // Integer division floors the timestamp to a multiple of 33333: an internal time of 100000
        // gives 100000 / 33333 = 3, so 99999. Non-video items always use position 0, and every
        // load and write below is keyed by recognizeSource.
        val recognizeSource = if (segItem.isVideo) position33 else 0L
        val mediaInfo = VideoUtils.buildRecognizeMediaInfo(segItem)
        // originMask is the decoded frame at recognizeSource; it is the source image for
        // selectMask and buildCustomSegResult in both branches, and its size sets the blank
        // fallback mask.
        val originMask = presenter.maskPresenter.segManager.eventDispatcher.loadFrame(
            mediaInfo.resPath, mediaInfo.resType == 0, recognizeSource
        )
        // Collects the category ids that changeFrameCategory writes for this frame; each branch
        // below decides whether it holds the feature category, the custom one, or both.
        val categoryId2CategoryName = HashMap<FeatureEnum, String>()
        val segResult = if (selectMaskMaterial.featureId == FeatureEnum.CUSTOM) {//自定义模式
            categoryId2CategoryName[FeatureEnum.CUSTOM] = tempCategory
            // With no earlier custom result for this frame, editing starts from an empty ALPHA_8
            // mask of the frame's size, so the first stroke builds the mask from nothing.
            val alphaMask = presenter.maskPresenter
                .segManager.getFeatureResult(
                mediaInfo, recognizeSource,
                FeatureEnum.CUSTOM, tempCategory
            )?.bitmap ?: Bitmap.createBitmap(
                originMask.width, originMask.height, Bitmap.Config.ALPHA_8
            )
            try {
                // penMode only decides whether paintMaskBmp is passed as the third or the fourth
                // argument of selectMask; the other slot gets null.
                if (penMode) {
                    presenter.segExecutor.selectMask(
                        originMask,
                        alphaMask,
                        paintMaskBmp,
                        null,
                        paintRectF,
                        visibleRectF
                    )
                } else {
                    presenter.segExecutor.selectMask(
                        originMask,
                        alphaMask,
                        null,
                        paintMaskBmp,
                        paintRectF,
                        visibleRectF
                    )
                }
            } catch (ex: java.lang.Exception) {
                // The report carries the source path, the reverse flag and every bitmap size and
                // rectangle, so a size mismatch shows in it; the original exception is then
                // rethrown, ending save before anything is written.
                val message = "${segVideo.attachItem.path},${segVideo.attachItem.reverse}," +
                        "$penMode,${originMask.width},${originMask.height}," +
                        "${paintMaskBmp.width},${paintMaskBmp.height},${alphaMask.width},${alphaMask.height},$paintRectF,$visibleRectF"
                val e = AiSelectArgException(message, ex)
                ExceptionReporter.report(e)
                throw ex
            }
            // The custom branch always uses ADD mode and passes null as the last argument, where
            // the HUMAN/HEAD branches pass segmentMask.
            presenter.maskPresenter.buildCustomSegResult(
                mediaInfo,
                tempCategory,
                originMask, alphaMask,
                recognizeSource,
                false,
                MASK_MODE.ADD,
                null
            )
        } else {
            // Only HUMAN and HEAD are handled; any other non-custom feature throws
            // IllegalArgumentException without a report.
            val selectedBmp = when (selectMaskMaterial.featureId) {
                FeatureEnum.HUMAN -> {
                    presenter.maskPresenter.segManager.getFeatureResult(
                        mediaInfo,
                        recognizeSource, FeatureEnum.HUMAN, FeatureEnum.HUMAN.name
                    )?.bitmap
                }
                FeatureEnum.HEAD -> {
                    presenter.maskPresenter.segManager.getFeatureResult(
                        mediaInfo,
                        recognizeSource,
                        FeatureEnum.HEAD, FeatureEnum.HEAD.name
                    )?.bitmap
                }
                else -> throw java.lang.IllegalArgumentException()
            }
            // A missing feature result ends save silently, with no file, no range change and no
            // callback.
            if (selectedBmp == null) return
            // Both !! throw NullPointerException if the item has no recognized map or no custom
            // entry under tempCategory; a null path means no paint is stored for this frame.
            val paintBuffer = segItem.recognizedMap!!.getEntry(FeatureEnum.CUSTOM, tempCategory)!!
                .getPathAtPosition(recognizeSource)
            val currentShowMask = paintBuffer?.run {
                MaskFileReader.read(this)?.run {
                    // An iFrame record already holds the full bitmap, so its frame buffer is
                    // copied directly; a missing buffer throws.
                    if (iFrame) {//切换的时候保存的bmp
                        frame?.let { buffer ->
                            Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8).apply {
                                copyPixelsFromBuffer(buffer)
                            }
                        } ?: throw RuntimeException("the paint frame buffer data error")
                    } else {
                        // Otherwise the record holds only a mask, which the helper combines with
                        // the HUMAN/HEAD bitmap and the record itself to rebuild what is currently
                        // shown.
                        val alphaBmp =
                            Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8).apply {
                                copyPixelsFromBuffer(mask)
                            }
                        // built on the segmentation executor's thread
                        withContext(presenter.segExecutor.asCoroutineDispatcher()) {
                            AiEditResultMaskHelper.currentShowMask(
                                selectedBmp, alphaBmp, this@run
                            )
                        }
                    }
                }
            }
            // With no stored paint, either because the path is null or the file reads as null, a
            // copy of the feature result is the starting point.
            val originalSegBmp =
                currentShowMask ?: Bitmap.createBitmap(selectedBmp)//paint buffer
            // extractAlpha yields a new bitmap with only the alpha channel; this segmentMask is
            // what selectMask receives and what the preprocessor later compares against
            // selectedBmp.
            val segmentMask =
                originalSegBmp.extractAlpha()
            try {
                if (penMode) {
                    presenter.segExecutor.selectMask(
                        originMask,
                        segmentMask,
                        paintMaskBmp,
                        null,
                        paintRectF,
                        visibleRectF
                    )
                } else {
                    presenter.segExecutor.selectMask(
                        originMask,
                        segmentMask,
                        null,
                        paintMaskBmp,
                        paintRectF,
                        visibleRectF
                    )
                }
            } catch (ex: java.lang.Exception) {
                val message =
                    "${segVideo.attachItem.path},${segVideo.attachItem.reverse}," +
                            "$penMode,${originMask.width},${originMask.height}," +
                            "${paintMaskBmp.width},${paintMaskBmp.height},${segmentMask.width},${segmentMask.height},$paintRectF,$visibleRectF"
                val e = AiSelectArgException(message, ex)
                ExceptionReporter.report(e)
                throw ex
            }
            // Unlike a selectMask failure, a preprocessing failure is reported as
            // PreThingException and swallowed, so save returns without writing, just as it does
            // when no executor is set.
            val maskPreProcessResult = try {
                PreThingProcessor.executor?.preProcess(selectedBmp, segmentMask) ?: return
            } catch (ex: java.lang.Exception) {
                val message = "${selectedBmp.width},${selectedBmp.height};" +
                        "${segmentMask.width},${segmentMask.height}"
                val e = PreThingException(message, ex)
                ExceptionReporter.report(e)
                return
            }
            val addMaskResult = maskPreProcessResult.addMaskResult
            val subMaskResult = maskPreProcessResult.subMaskResult
            // The flags choose the stored mask. When both are 1, segmentMask is kept under the
            // custom category only. When only add is 1, addMaskResult.alpha is stored in ADD mode,
            // and when only sub is 1, subMaskResult.alpha is stored in MINUS mode; both of these
            // record the feature and the custom category. When neither is 1, only the feature is
            // recorded and segmentMask is stored with ADD.
            when {
                addMaskResult.flag == 1 && subMaskResult.flag == 1 -> {
                    categoryId2CategoryName[FeatureEnum.CUSTOM] = tempCategory
                    presenter.maskPresenter.buildCustomSegResult(
                        mediaInfo,
                        tempCategory,
                        originMask,
                        segmentMask,
                        recognizeSource,
                        false,
                        MASK_MODE.ADD,
                        segmentMask
                    )

                }
                addMaskResult.flag == 1 -> {
                    categoryId2CategoryName[selectMaskMaterial.featureId] =
                        selectMaskMaterial.featureId.name
                    categoryId2CategoryName[FeatureEnum.CUSTOM] = tempCategory
                    presenter.maskPresenter.buildCustomSegResult(
                        mediaInfo,
                        tempCategory,
                        originMask,
                        addMaskResult.alpha,
                        recognizeSource,
                        false,
                        MASK_MODE.ADD,
                        segmentMask
                    )
                }
                subMaskResult.flag == 1 -> {
                    categoryId2CategoryName[selectMaskMaterial.featureId] =
                        selectMaskMaterial.featureId.name
                    categoryId2CategoryName[FeatureEnum.CUSTOM] = tempCategory
                    presenter.maskPresenter.buildCustomSegResult(
                        mediaInfo,
                        tempCategory,
                        originMask,
                        subMaskResult.alpha,
                        recognizeSource,
                        false,
                        MASK_MODE.MINUS,
                        segmentMask
                    )
                }
                else -> {
                    // The map gets no custom entry here, even though the mask is still built under
                    // tempCategory.
                    categoryId2CategoryName[selectMaskMaterial.featureId] =
                        selectMaskMaterial.featureId.name
                    presenter.maskPresenter.buildCustomSegResult(
                        mediaInfo,
                        tempCategory,
                        originMask,
                        segmentMask,
                        recognizeSource,
                        false,
                        MASK_MODE.ADD,
                        segmentMask
                    )
                }
            }
        }
        // segResult.mask is the path of the written result; without it there is nothing to copy,
        // so save throws IOException.
        val absoluteMaskPath = segResult.mask
            ?: throw IOException("can't save thing mask result for position $recognizeSource")
        val storeDir = MaskStore.getCategoryDir(mediaInfo.resPath, FeatureEnum.CUSTOM, tempCategory)
        val segmentMaskDir = File(storeDir.path)
        // mkdirs is attempted only when the path is missing or is not a directory.
        if (!segmentMaskDir.exists() || !segmentMaskDir.isDirectory) segmentMaskDir.mkdirs()
        //修改后的文件名
        val segMapName = UUID.randomUUID().toString()
        // maskName is relative to the category directory: recognizeSource 99999 gives 99999, a
        // separator, then the UUID. This relative form is what changeFrameCategory stores, while
        // segAbsolutePath prefixes storeDir. The random UUID puts each edit in a new file.
        val maskName = "$recognizeSource$separator$segMapName"
        val segAbsolutePath = storeDir.path + separator + maskName
        val segFile = File(segAbsolutePath)
        val originFile = File(absoluteMaskPath)
        // The copy runs inside copyFileLocked's block and overwrites segFile if it exists;
        // originFile is left in place.
        FileLocker.copyFileLocked(
            originFile,
            segFile
        ) {
            originFile.copyTo(segFile, overwrite = true)
        }
        //更改下中间结果
        recognizerCategoryRange.changeFrameCategory(
            recognizeSource,
            maskName,
            categoryId2CategoryName
        )
        // The item's own category range receives the edited range through reset, so both reflect
        // the new frame entry.
        segItem.getRecognizeCategoryRange(null).reset(recognizerCategoryRange)
        //触发下第一个位置的位置快照
        presenter.maskPresenter.refreshIFrameSnapshot(
            segItem,
            tempCategory,
            globalPosition,
            recognizeSource
        )
        // back on the main thread to record the edit and refresh the layer
        withContext(Dispatchers.Main) {
            // The callback gets the live selected material and its deep copy together with the
            // recorder and categories; it runs only after the file copy, range update and snapshot
            // above have finished.
            presenter.onAiEditResultSaved(
                recorder,
                deepCopySelectMaskMaterial,
                globalPosition,
                selectMaskMaterial,
                recognizerCategoryRange,
                segItem,
                categories
            )
        }
    }

}
