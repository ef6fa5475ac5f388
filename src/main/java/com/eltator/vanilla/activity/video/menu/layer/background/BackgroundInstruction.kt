/*
 * Helpers for the video editor's layer menu that replace the master clip's background, check
 * whether an isUHDVideoSrc source must be recompressed first, drive beauty segmentation, and read
 * a text asset. Several edits run through the presenter's syncManager.runSynced, where the seek
 * presenter changes the model first and the result is then passed on to playbackController and
 * opManager. The beauty helpers act on every presenter returned by asList(). resolveBeautyState
 * switches a clip between its plain and mask forms so that its BEAUTY recognize range agrees with
 * whether beauty is valid.
 */
package com.eltator.vanilla.activity.video.menu.layer.background

import android.content.Context
import android.text.TextUtils
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.attachitem.VideoAttachItem
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.MaskMaster
import com.eltator.library.video.bean.clip.MaskPicInPic
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.statistics.channel.ClipChannel
import com.eltator.vanilla.activity.video.menu.layer.backgroundcolor.CancelBgColorAction
import com.eltator.vanilla.activity.video.menu.layer.beauty.ConfirmBeautyAction
import com.eltator.vanilla.activity.video.menu.layer.beauty.seg.PrepareBeautySegCallback
import com.eltator.vanilla.activity.video.menu.layer.beauty.seg.previewCurrent
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import kotlinx.coroutines.launch
import app.video.util.VideoUtils
import app.util.store.AppContext
import app.log.AppLog
import recognize.mask.RecognizeTrack
import app.videocheck.CompressRequest
import app.videocheck.ReCompressOperation
import app.videocheck.VideoCheckPop
import beauty.context.BeautyContext
import lib.app.ui.video.edit.menu.layer.action.clip.ClipInstruction
import app.video.edit.action.VideoEditPresenter
import app.editor.menu.LayerManager
import app.video.edit.clip.task.FrameResponseCallback
import java.io.BufferedReader
import java.io.InputStreamReader

// 默认不做处理
fun validateClip(callback: BeautyContext.BeautyContextCallback, clip: Clip) {
}

// 回调参数总是按默认值 null 传入
fun applyClipsDefault(
    instruction: ClipInstruction, clip: Clip, list: List<*>, refresh: Boolean,
    callback: Function1<*, *>?, mask: Int, marker: Any?
) {
    instruction.applyClips(clip, list, refresh, null)
}

/**
 * Builds a replacement master inside runSynced and, when one is produced, hands it first to
 * playback and then to the undo history. The block yields true whether or not a replacement was
 * built, and the function returns whatever runSynced returns for that block.
 */
internal fun replaceMasterBackground(presenter: VideoEditPresenter, attachItem: VideoAttachItem, fromUser: Boolean): Boolean {
    return presenter.syncManager.runSynced {
        val result = presenter.seekPresenter.createReplaceMaster(attachItem, -1L, fromUser)
        if (result != null) {
            presenter.playbackController.replaceMaster(result)
            presenter.opManager.replaceMasters(result)
        }
        true
    }
}



/**
 * Starts background replacement for master. An isUHDVideoSrc source first goes through
 * VideoCheckPop with a ReCompressOperation checker and a single CompressRequest. On success,
 * PrepareBackgroundReplaceAction runs on the main thread with the request's compressPath; on
 * failure, the layer selection is cleared. Any other source goes straight to
 * PrepareBackgroundReplaceAction with a null compressPath, which leaves the mask's source and size
 * as they are.
 */
fun checkChangeBackgroundNeedCompress(presenter: VideoEditPresenter, master: Master, listener: MaskPresenter.ItemCallback) {
    val attachItem = master.attachItem
    if (attachItem.isUHDVideoSrc) {
        val function: (CompressRequest) -> Unit = {
            AppContext.Holder.instance.mainHandler.post {
                presenter.syncManager.runSynced(PrepareBackgroundReplaceAction(presenter, master, listener, it.compressPath))
            }
        }

        val failed: () -> Unit = {
            AppContext.Holder.instance.mainHandler.post {
                AppLog.debug("checkChangeBackgroundNeedCompress", "on failed invoke")
                (presenter.environment as LayerManager).selectClip(null, null)
            }
        }

        val pop = VideoCheckPop(presenter.activity)
        val requests = ArrayList<CompressRequest>()
        val videoSrcInfo = attachItem
        val videoSrcCompressRequest = CompressRequest(
            videoSrcInfo.originPath, videoSrcInfo.compressPath, videoSrcInfo.reverse, videoSrcInfo.reversePath,
            videoSrcInfo.isVideo, videoSrcInfo.isUHDVideoSrc
        )
        requests.add(videoSrcCompressRequest)
        val checkCallback = FrameResponseCallback(function, failed)
        pop.checker = ReCompressOperation()
        pop.startCheck(requests, checkCallback)
    } else {
        presenter.syncManager.runSynced(PrepareBackgroundReplaceAction(presenter, master, listener, null))
    }
}


/**
 * With no tracks, the callback runs at once and nothing is launched. Otherwise previewCurrent runs
 * in a coroutine on maskPresenter, and the callback is only handed to a PrepareBeautySegCallback
 * rather than called here. The playback position is read before the launch, so the preview uses
 * the position at call time.
 */
fun VideoEditPresenter.prepareBeautySeg(segments: List<RecognizeTrack>, callback: () -> Unit) {
    val presenter = this
    if (segments.isEmpty()) {
        callback()
        return
    }

    val maskPresenter = presenter.maskPresenter
    val position = presenter.playbackPosition

    val localCallback = PrepareBeautySegCallback(presenter, segments, callback)

    maskPresenter.launch { previewCurrent(maskPresenter, segments, position, localCallback) }
}

/**
 * Returns null when no clip is selected, PIP when the current clip is a PicInPic, and Main for any
 * other clip.
 */
fun VideoEditPresenter.getClipChannel(): ClipChannel? {
    val presenter = this
    if (presenter.currentClip == null) {
        return null
    }
    return if (presenter.currentClip is PicInPic) {
        ClipChannel.PIP
    }else{
        ClipChannel.Main
    }
}

/**
 * 确认全部美颜效果
 */
fun VideoEditPresenter.confirmBeautyAll() {
    val presenter = this

    // Each item has its beauty layers removed before ConfirmBeautyAction runs on that item's
    // own syncManager.
    for (item in presenter.asList()) {
        // applyBeauty receives item itself, so it removes BEAUTY from every presenter in
        // item.asList(), not only from item.
        applyBeauty(item)
        item.syncManager.runSynced(ConfirmBeautyAction(item))
    }
}

/**
 * 移除换背景色效果并撤回一步
 */
fun cancelBgColor(presenter: VideoEditPresenter, sdkType: Int) {
    // The layer is removed at once, then restoring the saved colour is queued, then one undo
    // step is taken.
    VideoUtils.removeLayer(presenter, "CHANGE_BG_COLOR")
    presenter.syncManager.runSynced(CancelBgColorAction(presenter, sdkType))
    presenter.opManager.prev(true)
}

/**
 * 移除各实现中的美颜图层
 */
fun applyBeauty(presenter: VideoEditPresenter) {
    for (item in presenter.asList()) {
        VideoUtils.removeLayer(item, "BEAUTY")
    }
}

/**
 * Keeps the beauty edits of each impl: its BEAUTY layer joins the history (the beauty menu's
 * confirm; the layer was opened with setFunctionTag when the menu was shown).
 */
fun commitPreview(presenter: VideoEditPresenter) {
    for (item in presenter.asList()) {
        VideoUtils.applyLayer(item, "BEAUTY")
    }
}

/**
 * 校正模型类型
 */
fun VideoEditPresenter.resolveBeautyState(clip: Video): Pair<Video, Boolean> {
    // Returns the clip to keep and whether its BEAUTY range was just reset; that reset is the only
    // case that gives true. For example, a Master with valid beauty becomes its MaskMaster and
    // yields true. A MaskMaster with invalid beauty, no ranges and a non-CUSTOM feature is
    // reverted and yields the reverted clip with false.
    val presenter = this
    if (clip !is RecognizeTrack) {
        if (!clip.beauty.isBeautyValid) {
            return Pair(clip, false)
        }else{
            val segment: RecognizeTrack
            if (clip is RecognizeTrack) {
                segment = clip
            } else if (clip is Master) {
                // Conversion creates a mask track item whose clip is cast to the mask type. Clip
                // types other than Master and PicInPic end in a RuntimeException.
                segment = presenter.seekPresenter.convertToMaskMaster(clip).clip as MaskMaster
            } else if (clip is PicInPic) {
                segment = presenter.seekPresenter.convertToMaskPicInPic(clip).clip as MaskPicInPic
            } else {
                throw RuntimeException("clip类型错误")
            }
            val range = segment.getRecognizeCategoryRange(FeatureEnum.BEAUTY)
            range.reset(FeatureEnum.BEAUTY, FeatureEnum.BEAUTY.name)
            return Pair(segment as Video, true)
        }
    }
    val empty = clip.getRecognizeCategoryRange(null).rangesMap.isEmpty()
    // needClear is true when the track has any recognize range or its selected feature is CUSTOM.
    // In that case, invalid beauty clears only the BEAUTY range and the clip stays a mask track.
    val needClear = !empty || (clip as RecognizeTrack).selectFeature == FeatureEnum.CUSTOM
    val hasBeauty = clip.getRecognizeCategoryRange(FeatureEnum.BEAUTY).hasCategory(FeatureEnum.BEAUTY.name)

    val valid = clip.beauty.isBeautyValid
    if (!valid) {
        if (needClear) {
            clip.getRecognizeCategoryRange(FeatureEnum.BEAUTY).clear()
            return Pair(clip, false)
        }else{
            val result = if (clip is MaskPicInPic) {
                presenter.seekPresenter.revertMaskPicInPic(clip)
            } else if (clip is MaskMaster) {
                presenter.seekPresenter.revertMaskMaster(clip)
            } else {
                throw RuntimeException("clip类型错误")
            }
            return Pair(result.clip as Video, false)
        }
    }
    // Valid beauty with no BEAUTY category yet gets a fresh BEAUTY range; valid beauty that
    // already has one is returned unchanged with false.
    if (!hasBeauty) {
        val range = clip.getRecognizeCategoryRange(FeatureEnum.BEAUTY)
        range.reset(FeatureEnum.BEAUTY, FeatureEnum.BEAUTY.name)
        return Pair(clip, true)
    }
    return Pair(clip, false)
}


/**
 * Reads a UTF-8 asset as a single string. A null context, or a null or empty path, returns null.
 * Lines are appended without their terminators. A failure while opening or reading is logged, and
 * the text gathered so far is returned instead of null.
 */
fun readAssetJson(context: Context?, jsonPath: String?): String? {
    if (context == null) {
        return null
    }
    if (TextUtils.isEmpty(jsonPath)) {
        return null
    }
    var bufferedReader: BufferedReader? = null
    val stringBuilder = StringBuilder()
    try {
        val inputStream = context.assets.open(jsonPath!!)
        if (inputStream == null) {
            return null
        }
        bufferedReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
        var line: String? = null
        // The run block assigns the next line and yields it, so the loop ends when readLine
        // returns null at the end of the stream.
        while (run {
                line = bufferedReader.readLine()
                line
            } != null) {
            stringBuilder.append(line)
        }
    } catch (e: Exception) {
        AppLog.error("ParseJsonFile", "fail to read json$jsonPath", e)
    } finally {
        try {
            // Closing the BufferedReader also closes the InputStreamReader and the asset stream it
            // wraps; a close error is only logged.
            bufferedReader?.close()
        } catch (e: Exception) {
            AppLog.error("ParseJsonFile", "fail to close bufferedReader", e)
        }

    }
    return stringBuilder.toString()
}
