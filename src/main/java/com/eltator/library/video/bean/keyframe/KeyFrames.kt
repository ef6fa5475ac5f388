/*
 * Stores a clip's keyframes in a TreeMap ordered by timestamp and gives the clip's state at any
 * time. It returns a stored frame when one sits at that time, and otherwise blends the stored
 * neighbours below and above. To blend matrices, it removes the clip's base matrix and splits each
 * side into center offset and scale with matrixToValues and into rotation with getRotation. It
 * blends these parts and rebuilds a matrix that re-applies the base. Add, move, remove, fill and
 * reverse call notifyDirty, and stored frames have their mClip pointed at the owning clip or
 * cleared when dropped.
 */
package com.eltator.library.video.bean.keyframe

import android.graphics.Matrix
import android.graphics.RectF
import com.eltator.library.video.bean.attachitem.IAttachSize
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.ClipMatrix
import com.eltator.library.video.bean.flag.ClipDirtyFlag
import com.eltator.library.video.bean.overlay.Overlay
import com.eltator.library.video.bean.utils.IVideoUtils
import java.io.Serializable
import java.util.Collections
import java.util.SortedMap
import java.util.TreeMap
import kotlin.math.max
import kotlin.math.min

class KeyFrames(clip: Clip) : Serializable {
    /**
     * Left out of serialization. Assigning it re-points every stored frame's mClip at the new
     * clip, so the owner and its frames stay in step.
     */
    @Transient
    var mClip: Clip = clip
        set(value) {
            field = value
            frames.forEach { it.value.mClip = mClip}
        }

    /**
     * Ascending timestamp order lets lowerEntry and higherEntry find neighbours. Fill and reverse
     * replace the whole map, so an earlier view from getUnModifierFrames keeps showing the old
     * map.
     */
    private var frames: TreeMap<Long, KeyFrame> = TreeMap()

    /**
     * Keeps only the frames whose keys fall in the inclusive range and detaches the rest. It then
     * adds an interpolated frame at each fill timestamp that has no frame yet. Example: frames at
     * 0, 100 and 200, range 50..150, fill [50,150] gives 100 kept, 50 blended from 0 and 100 at
     * rate 0.5, and 150 blended from 100 and 200.
     */
    fun fillKeyFrameAtTimestamp(startWithEnd: Long, endWithOutEnd: Long, fillTimestamps: LongArray, mMatrix: Matrix?): Map<Long, KeyFrame> {
        // Both bounds are inclusive. This is a live view of frames, not a copy.
        val set = frames.subMap(startWithEnd, true, endWithOutEnd, true)

        // These are the frames outside the range. Clearing their mClip detaches them from the
        // clip.
        val oldSet = HashMap(frames).minus(set.keys)
        oldSet.forEach {
            it.value.mClip = null
        }

        val fillSet = TreeMap(set)
        fillTimestamps.forEach {
            if (!fillSet.containsKey(it)) {
                // getFrame still reads the full old map here, so fill frames can blend with frames
                // that are being dropped. With nearest=false, a timestamp before the first or
                // after the last frame yields null and is skipped.
                val frame = getFrame(it, mMatrix, false) ?: return@forEach
                frame.mClip = mClip
                fillSet[it] = frame
            }
        }
        frames = fillSet
        notifyDirty()

        // Returns the new internal map itself, not a copy.
        return frames
    }

    /**
     * Maps the item's width×height corners through the matrix. values[0] and values[1] are the
     * average of the mapped corners minus the box center. For a pure translate(10,20) on a 100×50
     * item, that is (60,45)−(50,25) = (10,20). values[2] is the mapped top-edge length divided by
     * width.
     */
    private fun matrixToValues(matrix: Matrix): FloatArray {
        // Throws ClassCastException unless the attach item is IAttachSize. getFrame checks this
        // before calling.
        val item = mClip.getAttachItem() as IAttachSize
        val values = FloatArray(4)
        val points = FloatArray(8)
        points[0] = 0f
        points[1] = 0f
        points[2] = item.getWidth()
        points[3] = 0f
        points[4] = item.getWidth()
        points[5] = item.getHeight()
        points[6] = 0f
        points[7] = item.getHeight()
        matrix.mapPoints(points)

        values[0] = (points[0] + points[2] + points[4] + points[6]) / 4f - item.getWidth() / 2f
        values[1] = (points[1] + points[3] + points[5] + points[7]) / 4f - item.getHeight() / 2f
        values[2] = IVideoUtils.get().distance(points[0], points[1], points[2], points[3]) * 1f / item.getWidth()

        val f1 = floatArrayOf(0f, 0f, 1f, 0f)
        val f2 = floatArrayOf(0f, 0f , 1f, 0f)
        // mapVectors ignores translation and writes the mapped x-axis unit vector into f1 while f2
        // keeps the source. values[3] compares the angles of the two.
        matrix.mapVectors(f1, f2)

        values[3] = IVideoUtils.get().degree(f2[3], f2[2], f2[1], f2[0]) - IVideoUtils.get().degree(f1[3], f1[2], f1[1], f1[0])

        return values
    }

    /**
     * A change to any frame can alter the matrix, adjustments or opacity, so all three flags are
     * raised together.
     */
    private fun notifyDirty() {
        mClip.setDirty(ClipDirtyFlag.MATRIX_DIRTY)
        mClip.setDirty(ClipDirtyFlag.ADJUST_DIRTY)
        mClip.setDirty(ClipDirtyFlag.OPACITY_DIRTY)
    }

    /**
     * Replaces any frame already stored at the same timestamp without clearing that frame's mClip.
     */
    fun addFrame(timestamp: Long, keyFrame: KeyFrame): KeyFrameResult {
        frames[timestamp] = keyFrame
        keyFrame.mClip = mClip

        notifyDirty()

        return KeyFrameResult(timestamp, keyFrame)
    }


    /**
     * Runs the callback with each frame's non-null matrix as receiver. Nothing is marked dirty
     * here.
     */
    fun changeMatrixes(resetCallBack: ClipMatrix.(keyFrame: KeyFrame) -> Unit) {
        for (entry in frames) {
            val keyFrame = entry.value
            val matrix = keyFrame.getMatrix()
            if (matrix != null) {
                matrix.resetCallBack(keyFrame)
            }
        }
    }

    /**
     * Each frame is cloned against the new clip and written straight into the new map, so the
     * target clip is not marked dirty.
     */
    fun clone(clip: Clip): KeyFrames {
        val keyFrames = KeyFrames(clip)
        val set = keyFrames.frames
        for (entry in frames) {
            set[entry.key] = entry.value.clone(clip)
        }
        return keyFrames
    }


    /**
     * Returns the earliest stored frame in the inclusive window, or null if the window is empty.
     */
    fun getExistsFrame(startTs: Long, endTs: Long): KeyFrameResult? {
        val set = frames.subMap(startTs, true, endTs, true)
        if (set.isEmpty()) return null
        return KeyFrameResult(set.firstEntry().key, set.firstEntry().value)
    }

    /**
     * An exact hit returns the stored instance, so changes to it persist. Outside the stored span,
     * it returns the end frame when nearest is true and null otherwise. Between two frames, it
     * builds a new KeyFrame that is not stored. Example: left 100, right 300, timestamp 150 gives
     * rate 0.25, so opacity 0.2→1.0 becomes 0.4.
     */
    fun getFrame(timestamp: Long, mMatrix: Matrix?, nearest: Boolean = true): KeyFrame? {
        val keyFrame = frames[timestamp]
        return if (keyFrame == null) {
            val mAttachItem = mClip.getAttachItem()
            val left = frames.lowerEntry(timestamp)
            val right = frames.higherEntry(timestamp)
            when {
                left == null && right == null -> null
                // The timestamp lies before the first frame.
                left == null -> if (nearest)  right!!.value else null
                right == null -> if (nearest)  left.value else null
                else -> {
                    val temp = KeyFrame()
                    val leftTimestamp = left.key
                    val rightTimestamp = right.key
                    val leftKeyFrame = left.value
                    val rightKeyFrame = right.value
                    val leftMatrix = leftKeyFrame.getMatrix()
                    val rightMatrix = rightKeyFrame.getMatrix()
                    // lowerEntry and higherEntry exclude the timestamp itself, so the rate is
                    // strictly between 0 and 1 and the divisor is never zero.
                    val rate = (timestamp - leftTimestamp) * 1f / (rightTimestamp - leftTimestamp)
                    // A matrix is set only when both sides have one, a base matrix is given and
                    // the item has a size. Otherwise this code sets no matrix on temp.
                    if (leftMatrix != null && rightMatrix != null && mMatrix != null && mAttachItem is IAttachSize) {
                        val m1 = ClipMatrix(leftMatrix)
                        val m2 = ClipMatrix(rightMatrix)
                        val invertMatrix = Matrix(mMatrix)
                        // Post-concatenating the inverse strips the base transform, so both sides
                        // are compared in the item's own space. The base is re-applied further
                        // down.
                        invertMatrix.invert(invertMatrix)
                        m1.postConcat(invertMatrix)
                        m2.postConcat(invertMatrix)
                        val leftValues = matrixToValues(m1)
                        val lcx = leftValues[0]
                        val lcy = leftValues[1]
                        val ls = leftValues[2]
                        val rightValues = matrixToValues(m2)
                        val rcx = rightValues[0]
                        val rcy = rightValues[1]
                        val rs = rightValues[2]

                        val nCx = (rcx - lcx) * rate + lcx
                        val nCy = (rcy - lcy) * rate + lcy
                        val nS = (rs - ls) * rate + ls
                        // Rotation comes from ClipMatrix.getRotation, not from values[3].
                        val r1 = m1.getRotation()
                        val r2 = m2.getRotation()
                        val nR = (r2 - r1) * rate + r1
                        // Rotates and scales about the item center, then translates by the blended
                        // center offset. This mirrors the form that matrixToValues reads back.
                        val matrix = ClipMatrix()
                        matrix.postRotate(nR, mAttachItem.getWidth() / 2f, mAttachItem.getHeight() / 2f)
                        matrix.postScale(nS, nS, mAttachItem.getWidth() / 2f, mAttachItem.getHeight() / 2f)
                        matrix.postTranslate(nCx, nCy)

                        matrix.postConcat(mMatrix)
                        temp.setMatrix(matrix)
                    }

                    val leftOpacity = leftKeyFrame.getOpacity()
                    val rightOpacity = rightKeyFrame.getOpacity()
                    // Opacity and each adjustment below use left + (right − left) × rate.
                    temp.setOpacity((rightOpacity - leftOpacity) * rate + leftOpacity)
                    val leftAdjust1 = leftKeyFrame.getAdjustBrightness()
                    val rightAdjust1 = rightKeyFrame.getAdjustBrightness()
                    temp.setAdjustBrightness((rightAdjust1 - leftAdjust1) * rate + leftAdjust1)
                    val leftAdjust2 = leftKeyFrame.getAdjustContrast()
                    val rightAdjust2 = rightKeyFrame.getAdjustContrast()
                    temp.setAdjustContrast((rightAdjust2 - leftAdjust2) * rate + leftAdjust2)
                    val leftAdjust3 = leftKeyFrame.getAdjustSaturation()
                    val rightAdjust3 = rightKeyFrame.getAdjustSaturation()
                    temp.setAdjustSaturation((rightAdjust3 - leftAdjust3) * rate + leftAdjust3)
                    val leftAdjust4 = leftKeyFrame.getAdjustSharpness()
                    val rightAdjust4 = rightKeyFrame.getAdjustSharpness()
                    temp.setAdjustSharpness((rightAdjust4 - leftAdjust4) * rate + leftAdjust4)
                    val leftAdjust5 = leftKeyFrame.getAdjustDarkAngle()
                    val rightAdjust5 = rightKeyFrame.getAdjustDarkAngle()
                    temp.setAdjustDarkAngle((rightAdjust5 - leftAdjust5) * rate + leftAdjust5)
                    val leftAdjust6 = leftKeyFrame.getAdjustTemperature()
                    val rightAdjust6 = rightKeyFrame.getAdjustTemperature()
                    temp.setAdjustTemperature((rightAdjust6 - leftAdjust6) * rate + leftAdjust6)
                    val leftAdjust7 = leftKeyFrame.getAdjustTint()
                    val rightAdjust7 = rightKeyFrame.getAdjustTint()
                    temp.setAdjustTint((rightAdjust7 - leftAdjust7) * rate + leftAdjust7)
                    val leftAdjust8 = leftKeyFrame.getAdjustHighlight()
                    val rightAdjust8 = rightKeyFrame.getAdjustHighlight()
                    temp.setAdjustHighlight((rightAdjust8 - leftAdjust8) * rate + leftAdjust8)
                    val leftAdjust9 = leftKeyFrame.getAdjustShadow()
                    val rightAdjust9 = rightKeyFrame.getAdjustShadow()
                    temp.setAdjustShadow((rightAdjust9 - leftAdjust9) * rate + leftAdjust9)
                    val leftAdjust10 = leftKeyFrame.getAdjustBlackPoint()
                    val rightAdjust10 = rightKeyFrame.getAdjustBlackPoint()
                    temp.setAdjustBlackPoint((rightAdjust10 - leftAdjust10) * rate + leftAdjust10)
                    val leftAdjust11 = leftKeyFrame.getAdjustReddening()
                    val rightAdjust11 = rightKeyFrame.getAdjustReddening()
                    temp.setAdjustReddening((rightAdjust11 - leftAdjust11) * rate + leftAdjust11)
                    val leftAdjust12 = leftKeyFrame.getAdjustExposure()
                    val rightAdjust12 = rightKeyFrame.getAdjustExposure()
                    temp.setAdjustExposure((rightAdjust12 - leftAdjust12) * rate + leftAdjust12)
                    val leftOverlay = leftKeyFrame.getOverlay()
                    val rightOverlay = rightKeyFrame.getOverlay()
                    // If only one side has an overlay, that instance is used unblended. If neither
                    // has one, none is set.
                    if (leftOverlay != null || rightOverlay != null) {
                        when {
                            leftOverlay == null -> temp.setOverlay(rightOverlay)
                            rightOverlay == null -> temp.setOverlay(leftOverlay)
                            else -> {
                                /** 通过overlay中心点计算得出overlay结果 */
                                temp.setOverlay(Overlay.createCenterOverlay(leftOverlay, rightOverlay, rate))
                            }
                        }
                    }
                    temp
                }
            }
        } else {
            keyFrame
        }
    }

    /**
     * A read-only live view of the current map.
     */
    fun getUnModifierFrames(): SortedMap<Long, KeyFrame> {
        return Collections.unmodifiableSortedMap(frames)
    }

    /**
     * A shallow copy: the keys and KeyFrame objects are shared with frames.
     */
    fun getUnModifierFramesAsTreeMap(): TreeMap<Long, KeyFrame> {
        return TreeMap(frames)
    }

    fun hasFrames(): Boolean {
        return frames.size > 0
    }

    /**
     * Clamps the target to between its neighbours, exclusive, or to the clip's start or end at the
     * edges. Example: neighbours 100 and 300 give to=350 → 299 and to=50 → 101. Throws
     * IllegalArgumentException when the frame removed from from is not equal to originKeyFrame.
     */
    fun moveFrame(originKeyFrame: KeyFrame, from: Long, to: Long): Long {
        val prevTimestamp = frames.lowerKey(from)
        val prevReal = if (prevTimestamp == null) mClip.getStart() else prevTimestamp + 1
        val nextTimestamp = frames.higherKey(from)
        val nextReal = if (nextTimestamp == null) mClip.getEnd() else nextTimestamp - 1
        val real = min(nextReal, to)
        val finalTs = max(prevReal, real)
        val currentFrame = frames.remove(from)
        if (currentFrame != originKeyFrame) throw IllegalArgumentException("KeyFrame not match")
        frames[finalTs] = originKeyFrame

        notifyDirty()
        return finalTs
    }

    /**
     * Scans for the first frame equal to keyFrame, removes it and clears its mClip. It returns
     * right after the map changes, so the iteration never continues over the modified map.
     */
    fun removeFrame(keyFrame: KeyFrame): KeyFrameResult? {
        val entries = frames.entries
        for (entry in entries) {
            if (entry.value == keyFrame) {
                val timestamp = entry.key
                val removeFrame = frames.remove(timestamp)
                if (removeFrame != null) {
                    removeFrame.mClip = null
                }
                notifyDirty()
                return KeyFrameResult(timestamp, keyFrame)
            }
        }
        return null
    }

    /**
     * Resets each frame's adjustments without marking the clip dirty.
     */
    fun resetAdjusts() {
        for (entry in frames.entries) {
            entry.value.resetAdjusts()
        }
    }

    /**
     * Copies the snapshot entries in as they are. It neither sets their mClip nor marks the clip
     * dirty.
     */
    fun resetFrames(snapshotFrames: Map<Long, KeyFrame>) {
        frames.clear()
        frames.putAll(snapshotFrames)
    }

    /**
     * Mirrors each key to totalTime − key. For example, totalTime 1000 turns frames at 0 and 200
     * into 1000 and 800. The mapping is one-to-one, so no frames collide.
     */
    fun reverse(totalTime: Long) {
        val set = TreeMap<Long, KeyFrame>()
        for (entry in frames.entries) {
            val newPos = totalTime - entry.key
            set[newPos] = entry.value
        }
        frames = set
        notifyDirty()
    }

    /**
     * Rotates each framed matrix 90° about the center of the item's mapped bounds, so the item
     * turns in place. No dirty flag is raised here.
     */
    fun rotate() {
        val tempRectF = RectF()
        val mAttachItem = mClip.getAttachItem()
        if (mAttachItem is IAttachSize) {
            for (entry in frames) {
                val keyFrame = entry.value
                val matrix = keyFrame.getMatrix()
                if (matrix != null) {
                    // Sets the rect to (0, 0, width, height) on every pass, because mapRect
                    // overwrites it.
                    tempRectF[0f, 0f, mAttachItem.getWidth()] = mAttachItem.getHeight()
                    matrix.mapRect(tempRectF)
                    matrix.postRotate(90f, tempRectF.centerX(), tempRectF.centerY())
                    keyFrame.setMatrix(matrix)
                }
            }
        }
    }

    /**
     * Frames without an overlay are skipped. The given overlay, which may be null, is passed to
     * syncInfo of each frame that has one.
     */
    fun syncAllOverlay(overlay: Overlay?) {
        for (entry in frames.entries) {
            val o = entry.value.getOverlay()
            if (o != null) {
                o.syncInfo(overlay)
            }
        }
    }
}
