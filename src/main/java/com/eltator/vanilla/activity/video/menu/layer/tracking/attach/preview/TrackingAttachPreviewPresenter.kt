/*
 * Runs a tracking-attach preview in a separate work space, with its own seek view, texture view
 * and timeline editor, and carries the result into the main editor reached through instruction.
 * Work-space state is looked up through the find* helpers, keyed by trackingItemId,
 * trackableClipId and trackingStickerId, so these ids and every lateinit field must be set before
 * any method runs. applyChangeToMainSpaceInternal opens a sync, compares the work input with the
 * work timeline, and edits the main data and player to match. It may wait for mask resources, then
 * LastDoAction runs the callback and commits. changedInfo keeps the last recorded change so that
 * resumeMainSpace can act on it once.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

import app.video.util.VideoUtils
import app.core.VideoUtils.getString
import app.video.edit.action.VideoEditPresenter
import app.video.editor.page.main.work.WorkSpace
import app.tracking.TrackingInput
import tracking.mask.TrackingMaskController
import app.video.editor.timeline.TimelineEditor
import recognize.mask.RecognizeTrack
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.MaskMaster
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Sticker
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackable
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.bean.track.PasterTrack
import com.eltator.library.video.bean.track.PicInPicTrack
import com.eltator.library.video.core.VideoTextureView
import com.eltator.library.video.widget.seek.VideoSeekView
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import com.eltator.vanilla.activity.video.op.OpManager
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackingWorkToMainOp.TrackingAttachWorkChangedInfo

class TrackingAttachPreviewPresenter {

    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var workSeekView: VideoSeekView
    lateinit var workTextureView: VideoTextureView
    lateinit var workSegManager: TrackingMaskController
    lateinit var workPresenterManager: TimelineEditor
    lateinit var opManager: OpManager
    lateinit var trackingAdjustPresenter: TrackingStickerAdjustPresenter
    lateinit var instruction: VideoEditPresenter
    lateinit var input: TrackingInput
    lateinit var trackingItemId: String
    lateinit var trackableClipId: String
    /**
     * When null, hasTracking3DItem returns false and findTracking3DItem returns null. The 3D-to-2D
     * branch of applyChangeToMainSpaceInternal force-unwraps it.
     */
    var trackingStickerId: String? = null
    /**
     * Added to the work player position in seekToOffset, and passed to replaceTrackingSticker when
     * a 3D sticker is written into the main timeline.
     */
    var seekOffset: Long = 0

    /**
     * Read by updateTrackingStickers, which looks up each pair's sticker again by id in the
     * current tracking item.
     */
    val trackingPairs = mutableListOf<Pair<String, AbsTracking3DItem?>>()

    /**
     * Set by ApplyChangeCallback, and read then cleared by resumeMainSpace.
     */
    var changedInfo: TrackingAttachWorkChangedInfo? = null

    fun notifyTrackingAttachChanged(toast: String = "") {
        opManager.applyTrackingAttachChanged(trackingItemId, trackingStickerId, toast)
    }

    /**
     * 将work空间的改动同步到主空间，并记录改动信息
     */
    fun applyChangeToMainSpace(onFinished: () -> Unit = EmptyDoneAction) {
        // ApplyChangeCallback stores the info in changedInfo and records an op when the info is
        // non-null, then calls onFinished.
        applyChangeToMainSpaceInternal(ApplyChangeCallback(this, onFinished))
    }

    /**
     * 确认联动，同步到主空间后刷新主空间的状态
     */
    fun confirmAttach() {
        // Unlike applyChangeToMainSpace, this path records the op but does not store changedInfo.
        // finishAttach runs even when nothing changed.
        val doLast = {
            finishAttach()
        }
        applyChangeToMainSpaceInternal { info ->
            if (info != null) {
                instruction.opManager.clipTrackingAttachToVideo(info, getString(R.string.tracking_attach_reset))
            }
            doLast()
        }
    }

    /**
     * Stops the work space's player before its changes are taken to the main space.
     */
    fun releaseWorkSpace(onReleased: () -> Unit) {
        // The player is stopped before onReleased runs, so the callback never sees the work space
        // still playing.
        workTextureView.stop()
        onReleased()
    }

    /**
     * Same as applyChangeToMainSpace: the change is applied, recorded and kept in changedInfo.
     */
    fun syncToMainSpace(onFinished: () -> Unit) {
        applyChangeToMainSpace(onFinished)
    }

    /**
     * The end of a confirmed attach once the main space holds the change (confirmAttach's last
     * step): the 3D item is selected in main, the work space closed, the recognized map refreshed
     * and the first-frame depths cleared.
     */
    fun finishAttach() {
        // The lookup goes through the main presenterManager, so it finds the sticker that
        // applyChangeToMainSpaceInternal wrote there.
        val item = findTracking3DItem(instruction.presenterManager)
        if (item != null) {
            instruction.presenterManager.selectTrackingItem(item, false)
        }
        (instruction.workSpace as WorkSpace).close()
        val recognizeItem = instruction.presenterManager.findClip(trackingItemId) as? RecognizeTrack
        if (recognizeItem != null) {
            instruction.presenterManager.setRecognizedMap(recognizeItem.recognizedMap)
        }
        clearFirstFrameDepths()
    }

    /**
     * The work master was segmented: it takes the tracking video's 3D stickers, the work timeline
     * its recognized map, and the player shows the stickers before the queued init runs.
     */
    fun onTrackingItemPrepared(trackingVideo: Video, master: MaskMaster, onFinished: () -> Unit) {
        // Clearing before addAll makes the master's list an exact copy of the video's stickers
        // rather than a merge.
        if (trackingVideo is ITrackingItem) {
            master.tracking3DItems.clear()
            master.tracking3DItems.addAll(trackingVideo.tracking3DItems)
        }
        // The recognized map, the player's stickers and the seek view are all refreshed before
        // onFinished, so the caller's init sees the new state.
        workPresenterManager.setRecognizedMap(master.recognizedMap)
        workTextureView.resetTracking3DStickers(master)
        workSeekView.invalidate()
        onFinished()
    }

    fun applyChangeToMainSpaceInternal(onFinished: (TrackingAttachWorkChangedInfo?) -> Unit = NoOpChangeCallback) {
        val instruction = instruction

        // Paired with syncManager.commitTransaction in LastDoAction, which runs only after
        // onFinished.
        instruction.syncManager.beginSync2()

        val input = this.input

        // 是视频内部的联动
        val isWorkTrackable = input.trackable is AbsTracking3DItem
        // Both flags come from findTracking3DItem with its default argument, the work timeline.
        // The flag is true when the work tracking item holds a 3D item whose id is
        // trackingStickerId.
        val isMainTrackable = hasTracking3DItem()

        val presenter = instruction.presenterManager.trackingStickerPresenter
        // 操作 mainClip 中的 TrackingSticker
        var changedInfo: TrackingAttachWorkChangedInfo? = null
        // 主轨道变为视频内部联动
        if (isWorkTrackable.not() && isMainTrackable) {//isWorkTrackable false，isMainTrackable true
            // The work timeline now holds a 3D sticker for a trackable that started as a plain
            // clip. The clip is removed from the main data and player, and the sticker goes onto
            // the main tracking item.
            val stickerClip = findTracking3DItem()!!
            val trackableId = trackableClipId
            val trackingItem = trackingItemId
            val seekOffset = this.seekOffset
            val trackableClip = presenter.dataSource.findClip(trackableId)

            // 添加联动主区域的时候
            // 1 remove主轨道的Trackable
            presenter.dataSource.removeClip(trackableClip)
            // 2 增加trackingSticker
            presenter.replaceTrackingSticker(trackingItem, stickerClip, seekOffset)
            // The player deletion comes after the data removal, and passes false as its second
            // argument.
            instruction.playbackController.delete(trackableClip, false)

            // The record holds trackableClipId but no added clip id.
            changedInfo = TrackingAttachWorkChangedInfo(trackingItemId, trackableClipId, this@TrackingAttachPreviewPresenter.trackingStickerId, null)
        }
        // 联动变为主区域
        else if (isWorkTrackable && isMainTrackable.not()) {//isWorkTrackable true,isMainTrackable false
            // The input was a 3D sticker that the work timeline no longer holds. It is removed
            // from the main tracking item and its origin clip comes back as a 2D clip.
            val trackingItemId = trackingItemId
            val trackingStickerId = trackingStickerId!!
            // Throws ClassCastException if the main clip is not an ITrackingItem.
            val trackingItem = presenter.dataSource.findClip(trackingItemId) as ITrackingItem

            val stickers = trackingItem.tracking3DItems
            // The sticker must be present: if it is missing, indexOfFirst gives -1 and removeAt
            // throws.
            val tagIndex = stickers.indexOfFirst {
                trackingStickerId == it.id
            }
            val trackingSticker = stickers.removeAt(tagIndex)
            val iconClip = trackingSticker.originClip
            // A clone of the sticker's origin clip goes back into the timeline, then is added to
            // the player as a plain 2D clip on its matching track. Only PicInPic, Sticker and
            // Caption are handled.
            val add2dClip = iconClip.clone()

            // findTrack below looks up add2dClip, so the clone is inserted into the data before
            // that lookup.
            if (add2dClip is PicInPic) {
                presenter.dataSource.insertPicInPic(add2dClip)
            } else if (add2dClip is Sticker) {
                presenter.dataSource.insertSticker(add2dClip, false)
            } else if (add2dClip is Caption) {
                presenter.dataSource.addCaption(add2dClip)
            }

            // Despite the local name, this is the main timeline editor.
            val workPresenter = instruction.presenterManager

            val mainTrack = workPresenter.findTrack(add2dClip)
            if (add2dClip is PicInPic) {
                instruction.playbackController.addPicInPic(workPresenter.trackList, mainTrack as PicInPicTrack, add2dClip)
            } else if (add2dClip is Sticker) {
                val track = mainTrack as PasterTrack
                instruction.playbackController.addSticker(workPresenter.trackList, track, add2dClip)
            } else if (add2dClip is Caption) {
                val track = mainTrack as PasterTrack
                instruction.playbackController.addCaption(workPresenter.trackList, track, add2dClip)
            }

            // The record carries the clone's id and leaves out the trackable id.
            changedInfo = TrackingAttachWorkChangedInfo(trackingItemId, null, this@TrackingAttachPreviewPresenter.trackingStickerId, add2dClip.id)
        }
        // 联动不变
        else if (isWorkTrackable && isMainTrackable) {
            // Both sides are 3D, so only the sticker on the main tracking item is replaced, with
            // seekOffset applied again.
            val trackingItemId = trackingItemId
            val sticker = findTracking3DItem()!!
            presenter.replaceTrackingSticker(trackingItemId, sticker, seekOffset)

            changedInfo = TrackingAttachWorkChangedInfo(this.trackingItemId, null, trackingStickerId, null)
        }
        // 两边都没有联动
        else if (isWorkTrackable.not() && isMainTrackable.not()) {
            // With a null record, ApplyChangeCallback records no op and the confirmAttach lambda
            // skips its op.
            changedInfo = null
        } else {
            throw RuntimeException("un support changed")
        }

        // Throws ClassCastException if the main clip is not a Video.
        val mainTrackingItem = instruction.presenterManager.findClip(trackingItemId) as Video
        val lastDo = LastDoAction(
            thisApply = instruction,
            mainTrackingItem = mainTrackingItem,
            onFinished = onFinished,
            changedInfo = changedInfo
        )
        // A tracking item is cast to RecognizeTrack and its mask resources are prepared first;
        // LastDoAction runs from the item callback. Any other video finishes at once.
        if (mainTrackingItem is ITrackingItem) {
            instruction.maskPresenter.prepareResource(mainTrackingItem as RecognizeTrack, false, TrackingAttachDoneCallback(lastDo), null)
        } else {
            lastDo.invoke()
        }
    }

    /**
     * Adapts a no-argument callback to the info-taking callback applyChangeToMainSpaceInternal
     * expects.
     */
    private class ApplyChangeCallback(
        private val presenter: TrackingAttachPreviewPresenter,
        private val onFinished: () -> Unit
    ) : (TrackingAttachWorkChangedInfo?) -> Unit {
        override fun invoke(n: TrackingAttachWorkChangedInfo?) {
            presenter.changedInfo = n
            n?.let {
                presenter.instruction.opManager.clipTrackingAttachToVideo(it, getString(R.string.tracking_attach_reset))
            }

            onFinished()
        }
    }

    /**
     * Ignores the prepared track and only signals completion.
     */
    private class TrackingAttachDoneCallback(
        private val onDone: () -> Unit
    ) : MaskPresenter.ItemCallback {
        override fun onItem(n: RecognizeTrack) {
            onDone()
        }
    }

    /**
     * Default callback that discards the change info.
     */
    private object NoOpChangeCallback : (TrackingAttachWorkChangedInfo?) -> Unit {
        override fun invoke(p1: TrackingAttachWorkChangedInfo?) {
        }

    }

    /**
     * Holds everything needed to finish once resources are ready, so the finishing work can run
     * later from the mask callback.
     */
    private class LastDoAction(
        private val thisApply: VideoEditPresenter,
        private val mainTrackingItem: Clip,
        private val onFinished: (TrackingAttachWorkChangedInfo?) -> Unit,
        private val changedInfo: TrackingAttachWorkChangedInfo?
    ) : () -> Unit {

        override fun invoke() {
            thisApply.run {
                // Stickers are reset and the callback runs before the commit, so onFinished runs
                // inside the open sync.
                playbackController.resetTracking3DStickers(mainTrackingItem as Video)
                playbackController.printVideoMsg(mainTrackingItem)

                onFinished(changedInfo)

                syncManager.commitTransaction()
            }
        }
    }

    /**
     * Default no-op for applyChangeToMainSpace.
     */
    private object EmptyDoneAction : () -> Unit {
        override fun invoke() {
        }
    }


    /**
     * Reads the main timeline and throws if the clip is not a Video.
     */
    fun getAttachedVideo(): Video {
        return instruction.presenterManager.findClip(trackingItemId) as Video
    }

    /**
     * 获取帖纸Clip can be null
     */
    fun getTrackingStickerClip(): Clip? {
        // Returns null when nothing is selected in the adjust presenter, or when its data source
        // has no clip with that id.
        return trackingAdjustPresenter.run {
            selectedId?.let {
                dataSource.findClip(it)
            }
        }
    }

    /**
     * Affects only the work player; the clip stays in the work timeline data.
     */
    fun removeTrackableClipFromView() {
        workTextureView.delete(workPresenterManager.findClip(trackableClipId))
        workTextureView.refresh()
    }

    /**
     * Does nothing when the main clip is not an ITrackingItem.
     */
    fun clearFirstFrameDepths() {
        val clip = instruction.presenterManager.findClip(trackingItemId)
        if (clip is ITrackingItem) {
            clip.firstFrameDepths.clear()
        }
    }

    /**
     * Undoes the attach inside the work space. The 3D sticker is dropped from the work tracking
     * item, and the trackable clip is re-added to the work player if it is missing.
     */
    fun resetTrackingAttach(showToast: Boolean) {
        if (hasTracking3DItem()) {
            val item = findTrackingItem()
            // 移除work视图下的3D帖纸
            val index = item.tracking3DItems.indexOfFirst {
                it.id == trackingStickerId
            }
            // A missing sticker is skipped, but the player's stickers are still reset.
            if (index != -1) {
                item.tracking3DItems.removeAt(index)
            }
            workTextureView.resetTracking3DStickers(item as Video)
        }

        // Only a clip that is no longer shown is re-added, so repeated calls do not add it twice.
        if (isTrackableInView().not()) {
            val origin = workPresenterManager.findClip(trackableClipId)

            val mainTrack = workPresenterManager.findTrack(origin)
            if (origin is PicInPic) {
                workTextureView.addPicInPic(workPresenterManager.trackList, mainTrack as PicInPicTrack, origin)
            } else if (origin is Sticker) {
                val track = mainTrack as PasterTrack
                workTextureView.addSticker(workPresenterManager.trackList, track, origin)
            } else if (origin is Caption) {
                val track = mainTrack as PasterTrack
                workTextureView.addCaption(workPresenterManager.trackList, track, origin)
            }
        }

        if (showToast) {
            notifyTrackingAttachChanged()
        }
    }

    // 用于截取
    fun runTrackingSegmentation() {
        // Segments the work tracking item at the in point of the sticker's origin clip, then loads
        // its recognized map into the work timeline.
        val iTrackingItem = findTrackingItem() as RecognizeTrack
        // Throws when the work timeline no longer holds the sticker.
        val trackingStickerClip = findTracking3DItem(workPresenterManager)
            ?: throw RuntimeException("tracking sticker had deleted")

        val recognizeItem = findTrackingItem(workPresenterManager) as RecognizeTrack
        val inPoint = trackingStickerClip.originClip.inPoint
        workSegManager.maskPresenter.doTrackingIFrameSeg(listOf(recognizeItem), inPoint)

        workPresenterManager.setRecognizedMap(iTrackingItem.recognizedMap)
    }

    /**
     * Builds the adjust presenter's display list from trackingPairs, with each sticker looked up
     * again by id, or null if it is gone. The current trackable is appended last, paired with the
     * current 3D item or null.
     */
    fun updateTrackingStickers() {
        val trackingItem = findTrackingItem()
        val tracking3DClip = findTracking3DItem()

        val pairs = mutableListOf<Pair<String, AbsTracking3DItem?>>()

        val tracking3Ds = trackingItem.tracking3DItems
        this.trackingPairs.forEach { (id, sticker) ->
            val find = tracking3Ds.firstOrNull {
                it.id == sticker?.id
            }
            pairs.add(Pair(id, find))
        }

        pairs.add(Pair(trackableClipId, tracking3DClip))

        val displays = pairs
        trackingAdjustPresenter.setDisplays(findTrackingItem(), displays, trackableClipId)
    }

    fun refreshRecognizedMap() {
        // The cast to RecognizeTrack happens before the early return, so a wrong type still throws
        // even when no sticker exists.
        val iTrackingItem = findTrackingItem() as RecognizeTrack

        if (findTracking3DItem(workPresenterManager) == null) {
            return
        }
        workPresenterManager.setRecognizedMap(iTrackingItem.recognizedMap)
    }

    /*
    按偏移量把主空间的播放和进度条定位到work视图的当前位置
     */
    fun seekToOffset() {
        // A work position of 1200 with a seekOffset of 3000 seeks both the main player and the
        // main seek view to 4200.
        val time = workTextureView.currentPosition + seekOffset

        instruction.playbackController.seekTo(time)
        instruction.seekView.seekTo(time)
    }

    fun getVideoTextureView(): VideoTextureView {
        // Throws ClassCastException if playbackController is not a VideoTextureView.
        return instruction.playbackController as VideoTextureView
    }

    /**
     * 恢复主页面状态
     */
    fun resumeMainSpace() {
        // Acts only once per recorded change: it removes the layer, records the op, calls
        // opManager.prev(true), and then clears the record.
        changedInfo?.let {
            VideoUtils.removeLayer(instruction, "TRACKING_ATTACH_LAYER")
            instruction.opManager.clipTrackingAttachToVideo(it, getString(R.string.tracking_attach_reset))
            instruction.opManager.prev(true)

            this.changedInfo = null
        }
    }

    /**
     * 是否是联动主轨的Clip
     */
    fun hasTracking3DItem(): Boolean {
        // Checks the work timeline, since findTracking3DItem defaults to workPresenterManager.
        trackingStickerId ?: return false
        val iTracking = findTracking3DItem()
        return iTracking != null
    }

    fun isTrackableInView(): Boolean {
        // Casts the trackable to Clip and asks the work player whether it is showing that clip.
        return workTextureView.hasClip(findTrackable() as Clip)
    }

    /**
     * Defaults to the work timeline and throws if the clip is not an ITrackable.
     */
    fun findTrackable(presenterManager: TimelineEditor = workPresenterManager): ITrackable {
        return presenterManager.findClip(trackableClipId) as ITrackable
    }

    /**
     * Defaults to the work timeline and throws if the clip is not an ITrackingItem.
     */
    fun findTrackingItem(presenterManager: TimelineEditor = workPresenterManager): ITrackingItem {
        return presenterManager.findClip(trackingItemId) as ITrackingItem
    }

    /**
     * Returns null when there is no sticker id, when the clip is absent or not a tracking item, or
     * when no 3D item has that id.
     */
    fun findTracking3DItem(presenterManager: TimelineEditor = workPresenterManager): AbsTracking3DItem? {
        trackingStickerId ?: return null
        val iTracking = presenterManager.findClip(trackingItemId) ?: return null
        return if (iTracking is ITrackingItem) {
            iTracking.tracking3DItems.firstOrNull { theModel ->
                theModel.id == trackingStickerId
            }
        } else null
    }
}
