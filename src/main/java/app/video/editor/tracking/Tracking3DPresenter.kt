/*
 * Keeps the 3D tracking items attached to a clip consistent when that clip is synced. onClipSync
 * deletes items that no longer fit the clip, clamps and records the rest as position or speed
 * changes keyed by item id, and marks the clip for a sticker reset. When a clip is left with no
 * tracking items and no recognize data, the mask wrapper is removed and the selection moved to its
 * replacement. applyCommit and getOps read the shared map and set, and finishCommit clears them.
 */
package app.video.editor.tracking

import app.sync.SyncTarget
import app.video.editor.timeline.TimelineEditor
import app.video.op.VideoOp
import app.video.util.attachPresenter
import app.video.util.consumeBack
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.MaskMaster
import com.eltator.library.video.bean.clip.MaskPicInPic
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.bean.flag.ClipDirtyFlag
import com.eltator.library.video.bean.flag.Dirty
import com.eltator.library.video.bean.track.Track
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackItemChangePositionOp
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackItemChangeSpeedOp
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackItemResetOp
import recognize.mask.RecognizeTrack
import kotlin.math.max
import kotlin.math.min

class Tracking3DPresenter : SyncTarget {

    /**
     * Keyed by item id, so a second sync of the same item before finishCommit replaces the earlier
     * entry.
     */
    private val entriesById = HashMap<String, Tracking3DEntry>()
    /**
     * Every tracking clip seen is added, even when all its items end up deleted.
     */
    private val clipsToReset = HashSet<Clip>()

    /**
     * Pairs a tracking item with the clip it was synced against and one of the TYPE_ constants.
     */
    class Tracking3DEntry(var tracking3DItem: AbsTracking3DItem, var targetClip: Clip, var changeType: Int)

    override fun onClipSync(
        presenterManager: TimelineEditor,
        track: Track<*>?,
        clip: Clip,
        dirty: Dirty,
        flagObj: Any?
    ) {
        // Tracking clips are later cast to Clip and RecognizeTrack, and in applyCommit to Video.
        if (clip !is ITrackingItem) {
            return
        }

        clipsToReset.add(clip)

        // 修改tracking item
        // 1. 删除不合适的item对象
        // 2. 修改临时对象, 存储到entries里持久化
        val items = clip.tracking3DItems

        val delItems = ArrayList<AbsTracking3DItem>()
        val iterator = items.iterator()

        for (item in iterator) {
            // An item is kept only if it starts at or after the clip start and still has length
            // after its end is clamped. For a clip at 2000..6000, an item at 3000..8000 becomes
            // 3000..6000. An item at 7000..9000 clamps to 7000..6000 and is deleted, and one at
            // 1000..4000 is deleted outright.
            if ((clip as Clip).start <= item.startInMaster) {
                item.startInMaster = max(item.startInMaster, (clip as Clip).start)
                item.endInMaster = min(item.endInMaster, (clip as Clip).end)
                if (item.startInMaster < item.endInMaster) {
                    // Items without an originClip are skipped but not deleted, and no entry is
                    // recorded for them.
                    val originClip = item.originClip ?: continue
                    val entry = if (dirty.isDirty(ClipDirtyFlag.SPEED_DIRTY)) {
                        // 处理原有流程, originMasterClip的速度从targetClip倍数设置
                        if (originClip is Video) {
                            // The dirty extra must be the previous speed as a Double. The origin
                            // keeps its ratio to the clip: origin 2.0, previous speed 1.0 and new
                            // clip speed 1.5 give an origin speed of 3.0.
                            val lastSpeed = dirty.getDirtyExtra(ClipDirtyFlag.SPEED_DIRTY) as Double
                            val originSpeed = originClip.speed

                            val divid = originSpeed / lastSpeed
                            originClip.speed = (clip as Clip).speed * divid
                        }
                        // A speed entry is recorded even when the origin is not a Video and its
                        // speed was left unchanged.
                        Tracking3DEntry(item, clip, TYPE_CHANGE_SPEED)
                    } else {
                        Tracking3DEntry(item, clip, TYPE_CHANGE_POSITION)
                    }
                    entriesById[item.id] = entry
                    item.syncOriginClip(clip)
                    continue
                }
            }
            delItems.add(item)
        }

        // Deletions are collected and removed after the loop, because removing from the list while
        // iterating it would throw for the standard collections.
        items.removeAll(delItems)

        // 如果已经不存在任何item, 且没有其他类型的附着对象, 将其删除
        val recognizeTrack = clip as RecognizeTrack
        if (items.size == 0 && !recognizeTrack.hasExistsRecognize()) {
            // Only Master and PicInPic clips are handled; any other type throws
            // IllegalStateException. The removal call returns an object whose clip replaces the
            // removed one.
            val ts = when (clip) {
                is Master -> {
                    presenterManager.removeMasterMask(clip as MaskMaster)
                }
                is PicInPic -> {
                    presenterManager.removePicInPicMask(clip as MaskPicInPic)
                }
                else -> {
                    error("Wrong type")
                }
            }
            // 此处需要主动将选择的clip更新为正确对象
            if (presenterManager.getSelection()?.selected == clip) {
                // The previous select mode is read before select and re-entered afterward if it
                // was on.
                val oldSelectMode = presenterManager.isSelectMode()
                ts.clip.also {
                    presenterManager.select(it)
                    if (oldSelectMode) {
                        presenterManager.enterSelectMode()
                    }
                }
            }
        }
    }

    override fun applyCommit(presenterManager: TimelineEditor, videoOp: VideoOp) {
        for (entry in entriesById.values) {
            // Entries with an unknown changeType are ignored here.
            when (entry.changeType) {
                TYPE_CHANGE_POSITION -> videoOp.changeTracking3DItemPosition(entry.tracking3DItem)// 移动位置
                TYPE_CHANGE_SPEED -> videoOp.changeTracking3DItemSpeed(entry.tracking3DItem)
            }
        }
        for (clip in this.clipsToReset) {
            videoOp.resetTracking3DStickers(clip as Video)
        }
    }

    override fun getOps(): List<BaseOp> {
        val result = ArrayList<BaseOp>()
        for (item in this.entriesById.values) {
            result.add(
                when (item.changeType) {
                    TYPE_CHANGE_POSITION -> {
                        TrackItemChangePositionOp(
                            item.targetClip,
                            item.tracking3DItem.originClip!!.id
                        )
                    }
                    TYPE_CHANGE_SPEED -> {
                        TrackItemChangeSpeedOp(
                            item.targetClip,
                            item.tracking3DItem.originClip!!.id
                        )
                    }
                    else -> {
                        // The continue skips the add, so entries with an unknown type produce no
                        // op. The !! above relies on entries being created only when originClip
                        // was non-null.
                        continue
                    }
                }
            )
        }
        for (clip in this.clipsToReset) {
            result.add(TrackItemResetOp(clip))
        }
        return result
    }

    override fun finishCommit() {
        this.entriesById.clear()
        this.clipsToReset.clear()
    }

    override fun isIgnoreSync(): Boolean {
        consumeBack(this)
        return false
    }

    override fun isSyncable(): Boolean {
        // Unlike FollowClipPresenter, this presenter reports itself as syncable.
        return true
    }

    override fun syncPresenter(presenterManager: TimelineEditor) {
        attachPresenter(this, presenterManager)
    }

    companion object {

        private const val TYPE_CHANGE_POSITION = 0
        private const val TYPE_CHANGE_SPEED = 1

    }
}
