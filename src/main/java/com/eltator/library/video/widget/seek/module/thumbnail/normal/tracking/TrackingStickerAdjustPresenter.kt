/*
 * Edits key frames of the tracking 3D items shown under one tracking clip, working on whichever
 * item is selected. setDisplays or onRecordPause fill itemsById, and onSelectItem picks the
 * selection. Timeline time goes through toLocalTimeStamp before each lookup, and lookups search a
 * radius of the drawer's half icon width around that time. invalidate cross-fades animators when
 * the key frame under the playhead changes. With nothing selected, most methods return null, false
 * or -1.
 */
package com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import com.eltator.library.record.AbsRecord
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrame
import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrameResult
import app.timeline.selector.SelectorEventListener
import app.tracking.stickeradjust.OwnerInvalidateListener
import app.tracking.stickeradjust.OwnerInvalidateUpdater
import app.tracking.stickeradjust.RemoveKeyFrameOnEnd
import app.tracking.stickeradjust.RemoveKeyFrameOnEndAlt
import app.tracking.stickeradjust.TrackingStickerController
import app.video.bridge.RecordListener

class TrackingStickerAdjustPresenter : TrackingStickerController(),
    SelectorEventListener, RecordListener {

    lateinit var trackingItem: ITrackingItem

    var selectedItem: AbsTracking3DItem? = null

    var selectedId: String? = null

    var lastKeyFrame: TrackingKeyFrame? = null

    /**
     * Keyed by clip id in insertion order; a null value keeps the slot when no matching tracking
     * item was found.
     */
    val itemsById = linkedMapOf<String, AbsTracking3DItem?>()

    /**
     * Maps each clip id to its tracking 3D item's id, so onRecordPause can find the same item in a
     * fresh record.
     */
    private val idMap = hashMapOf<String, String>()

    var selectionListener: ((AbsTracking3DItem?) -> Unit)? = null

    fun invalidate() {
        val result = findKeyFrame(dataSource.currentTimeStamp, drawer.getHalfIconWidth())
        val keyFrame = result?.keyFrame
        // When the playhead moves to a different non-null key frame, the old one fades 1 to 0 and
        // the new one 0 to 1 over 300 ms; ending any stored animator first keeps one animator per
        // frame.
        if (keyFrame != lastKeyFrame) {
            keyFrame?.let {frame ->
                lastKeyFrame?.let {
                    drawer.animators.remove(it)?.end()
                    val animator = ValueAnimator().apply {
                        setFloatValues(1f, 0f)
                        interpolator = DecelerateInterpolator()
                        duration = 300
                        addUpdateListener(OwnerInvalidateUpdater(drawer))
                        addListener(RemoveKeyFrameOnEndAlt(drawer, it))
                        start()
                    }
                    drawer.animators[it] = animator
                }
                drawer.animators.remove(frame)?.end()
                val animator = ValueAnimator().apply {
                    setFloatValues(0f, 1f)
                    interpolator = DecelerateInterpolator()
                    duration = 300
                    addUpdateListener(OwnerInvalidateListener(drawer))
                    addListener(RemoveKeyFrameOnEnd(drawer, frame))
                    start()
                }
                drawer.animators[frame] = animator
            }
        }
        // Stored even when null so the next call compares against the current result.
        lastKeyFrame = keyFrame
    }

    var onMoveKeyframeFinished: () -> Unit = {}

    fun removeKeyFrameAt(timeStamp: Long): TrackingKeyFrameResult? {
        val result = findKeyFrame(timeStamp, drawer.getHalfIconWidth())
        // Nothing is removed when no key frame lies within the icon radius, and null is returned.
        if(result != null) {
            selectedItem?.removeKeyFrame(result.keyframeTime)
        }
        return result
    }

    override fun onRecordStart(record: AbsRecord) {
    }

    override fun release() {
        seekView.addOnSelectorChangedListener(this)
    }

    override fun onRecordPause(record: AbsRecord) {
        // onRecordPause does nothing until setDisplays has set trackingItem.
        if (!this::trackingItem.isInitialized) return
        val newItem = record.getClip(trackingItem.id) as ITrackingItem
        val newItems = newItem.getTracking3DItems()
        // Drop displays whose clips are no longer in the record
        val iterator = itemsById.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (record.getClip(entry.key) == null) {
                iterator.remove()
                idMap.remove(entry.key)
            }
        }
        // Each remaining clip id is matched to the new tracking item through idMap; an unmatched
        // id keeps a null slot.
        val viewData = itemsById.map { (id, _) ->
            val ownerId = idMap[id]
            val newDisplay = newItems.firstOrNull { it.id == ownerId }
            if (newDisplay == null) {
                id to null
            } else {
                id to newDisplay
            }
        }
        setDisplays(newItem, viewData, selectedId)
    }

    override fun onRecordStop(record: AbsRecord) {
    }

    fun updateKeyFrame(
        time: Long,
        translates: FloatArray?,
        rotations: FloatArray?,
        scale: Float?
    ): TrackingKeyFrameResult? = getOrAddKeyFrame(time)?.apply {
        // Only non-null arguments overwrite; the others keep the key frame's current values.
        if (translates != null) {
            keyFrame.translates = translates
        }
        if (rotations != null) {
            keyFrame.rotations = rotations
        }
        if (scale != null) {
            keyFrame.scale = scale
        }
    }

    fun addFirstKeyFrame(
        translates: FloatArray?,
        rotations: FloatArray?,
        scale: Float?
    ): TrackingKeyFrameResult? {
        val selectedItem = selectedItem ?: return null
        // The first key frame sits at local time 0, which hasEditedKeyFrames still treats as
        // unedited.
        return TrackingKeyFrameResult(0L, selectedItem.addAndGetKeyFrame(0L).also { newKeyFrame ->
            if (translates != null) {
                newKeyFrame.translates = translates
            }
            if (rotations != null) {
                newKeyFrame.rotations = rotations
            }
            if (scale != null) {
                newKeyFrame.scale = scale
            }
        })
    }

    fun getSelectedDisplay(): AbsTracking3DItem? {
        return itemsById[selectedId]
    }

    fun getOrAddKeyFrame(timeStamp: Long): TrackingKeyFrameResult? {
        val selectedItem = selectedItem ?: return null
        // A nearby key frame counts only once custom edits exist; with just the default frame at
        // 0, a new frame is added at the local time instead.
        val existsKeyFrameResult = findKeyFrame(timeStamp, drawer.getHalfIconWidth())
            .takeIf { hasCustomKeyFrames() }
        if (existsKeyFrameResult == null) {
            val localTimeStamp = toLocalTimeStamp(timeStamp)
            // Outside 0..duration of the selected item no key frame is added.
            if (isTimeInRange(localTimeStamp).not()) {
                return null
            }
            return TrackingKeyFrameResult(
                localTimeStamp,
                selectedItem.addAndGetKeyFrame(localTimeStamp)
            )
        }
        return existsKeyFrameResult
    }

    override fun onSelectItem(clip: Clip?) {
        // A clip not shown here clears the selection; a shown id whose slot is null also selects
        // null.
        if (clip == null || clip.id !in itemsById) {
            selectedId = null
            selectedItem = null
            selectionListener?.invoke(null)
            return
        }
        selectedId = clip.id
        selectedItem = itemsById[clip.id]
        selectionListener?.invoke(itemsById[clip.id])
    }

    fun setDisplays(
        item: ITrackingItem,
        displays: List<Pair<String, AbsTracking3DItem?>>,
        selectedId: String?
    ) {
        trackingItem = item
        itemsById.clear()
        displays.forEach { pair ->
            itemsById[pair.first] = pair.second
            // Slots without an item are stored but get no idMap entry.
            val id = pair.second?.id ?: return@forEach
            idMap[pair.first] = id
        }
        this.selectedId = selectedId
        selectedItem = itemsById[selectedId]
        // Cleared so the next invalidate treats the current key frame as new and animates it in.
        lastKeyFrame = null
        selectionListener?.invoke(selectedItem)
    }

    // Looks up an existing key frame of the selected item within timeStamp ± radius
    fun findKeyFrame(timeStamp: Long, radius: Long): TrackingKeyFrameResult? {
        val sticker = selectedItem ?: return null
        // Example: timeStamp 1000 with radius 50 searches local times for 950, 1000 and 1050, each
        // converted and shifted by the item's start.
        val leftTime = toLocalTimeStamp(timeStamp - radius)
        val rightTime = toLocalTimeStamp(radius + timeStamp)
        return sticker.getExistsKeyFrame(leftTime, toLocalTimeStamp(timeStamp), rightTime)
    }

    fun resetKeyFrame(timeStamp: Long) {
        val display = selectedItem ?: return
        // Falls back to the key frame at local time 0 when none is near; the chosen frame gets
        // zero translation and rotation and scale 1.
        val candidate = findKeyFrame(timeStamp, drawer.getHalfIconWidth())?.keyFrame
            ?: display.getKeyFrame(0L)
        candidate?.let {
            it.translates = floatArrayOf(0f, 0f, 0f)
            it.rotations = floatArrayOf(0f, 0f, 0f)
            it.scale = 1f
        }
    }

    fun toLocalTimeStamp(timeStamp: Long): Long {
        val display = selectedItem ?: return -1L
        // Example: if conversion gives 2500 and the item starts at 2000 in the master, the local
        // time is 500.
        return trackingItem.convertInternalTimeStamp(timeStamp) - display.startInMaster
    }

    fun isTimeInRange(localTimeStamp: Long): Boolean {
        val display = selectedItem ?: return false
        // Both ends are inclusive, so a time equal to the duration is still in range.
        return localTimeStamp in 0L..display.getDuration()
    }

    fun hasCustomKeyFrames(): Boolean {
        val item = selectedItem ?: return false
        return hasEditedKeyFrames(item)
    }

    fun hasEditedKeyFrames(trackingSticker: AbsTracking3DItem): Boolean {
        val keyFrames = trackingSticker.keyFrames
        if (keyFrames.isEmpty()) {
            return false
        }
        // Example: keys {0} mean untouched (false); {0, 500} or {200} count as edited (true).
        return keyFrames.containsKey(0L).not() || keyFrames.size != 1
    }

    fun createKeyFrame(timeStamp: Long): TrackingKeyFrame? {
        val item = selectedItem ?: return null
        val localTimeStamp = toLocalTimeStamp(timeStamp)
        if (isTimeInRange(localTimeStamp).not()) {
            return null
        }
        return item.createKeyFrameAtTimeStamp(localTimeStamp)
    }

}
