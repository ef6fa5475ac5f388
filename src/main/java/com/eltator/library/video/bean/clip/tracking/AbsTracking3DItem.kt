/*
 * Keeps a tracked overlay's key frames, each holding a translation, a uniform scale and an
 * axis-angle rotation, keyed by time relative to startInMaster in a sorted map. getModelMatrix
 * interpolates a frame for a master time and builds a translate-rotate-scale matrix from it. The
 * public getViewMatrix asks the parent tracking item for its matrix and multiplies it by a rigid
 * matrix, taken from either a stored matrix or RigidData converted by the pose. syncOriginClip
 * pushes the master range into the wrapped clip's points, and syncStartAndEndInMaster pulls it
 * back, both through the parent's time conversions.
 */
package com.eltator.library.video.bean.clip.tracking

import android.opengl.Matrix

import com.eltator.library.recognize.bean.RigidData
import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.attachitem.IAttachSize
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.ISelectable

import java.io.Serializable
import java.util.Collections
import java.util.SortedMap
import java.util.TreeMap
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

abstract class AbsTracking3DItem : Serializable, ITrackable, ISelectable

{


    // copy keeps the source's id unless newId is true.
    var id: String = UUID.randomUUID().toString()

    // Set by syncStartAndEndInMaster in the parent's internal time; getModelMatrix subtracts
    // startInMaster, so key-frame keys are offsets from it.
    var startInMaster: Long = 0
    var endInMaster: Long = 0

    // Must stay sorted: interpolation and nearest-frame lookup rely on floor and ceiling queries.
    val keyFrames: TreeMap<Long, TrackingKeyFrame> = TreeMap()

    // Width, height and sync calls fail if this is never set; only setTracking checks
    // isInitialized first.
    open lateinit var originClip: Clip

    // rigid and rigidMatrix are kept exclusive: each setter clears the other.
    private var rigid: RigidData? = null
    private var rigidMatrix: FloatArray? = null

    private var mTracking = false

    // Applied after the key frame's scale in getModelMatrix, on X and Y only, even when there are
    // no key frames.
    var baseScaleX = 1.0f
    var baseScaleY = 1.0f

    // multiplyMM gives parent × rigid, so the rigid transform acts first in object space.
    private fun getViewMatrix(parentMatrix: FloatArray, pose3D: ITrackingPose3D): FloatArray {
        val rigidMatrix = this.toRigidMatrix(pose3D)
        val modelMatrix = FloatArray(16)
        Matrix.multiplyMM(modelMatrix, 0, parentMatrix, 0, rigidMatrix, 0)
        return modelMatrix
    }

    // The frame is stored before it is returned, so changes the caller makes to it land in the
    // map; an empty map yields a frame with zero translation, scale 1 and zero rotation.
    fun addAndGetKeyFrame(time: Long): TrackingKeyFrame {
        var keyFrame = keyFrames[time]
        if (keyFrame != null) {
            return keyFrame
        }
        keyFrame = createKeyFrameAtTimeStamp(time)
        if (keyFrame == null) {
            keyFrame = TrackingKeyFrame(FloatArray(3), 1.0f, FloatArray(3))
        }
        keyFrames[time] = keyFrame
        return keyFrame
    }

    override fun clearKeyFrames() {

    }

    abstract fun clone(newId: Boolean): AbsTracking3DItem


    // A null source is a no-op; rigid data, the matrix, every key frame and the clip are cloned,
    // so source and copy share no mutable state.
    open fun copy(item: AbsTracking3DItem?, newId: Boolean) {
        if (item == null) return
        if (!newId) {
            this.id = item.id
        }
        this.rigid = item.rigid?.deepClone()
        this.rigidMatrix = item.rigidMatrix?.clone()
        this.startInMaster = item.startInMaster
        this.endInMaster = item.endInMaster
        this.keyFrames.clear()
        item.keyFrames.iterator().forEach {
            this.keyFrames[it.key] = it.value.clone()
        }
        this.originClip = item.originClip.clone(newId)
        this.baseScaleX = item.baseScaleX
        this.baseScaleY = item.baseScaleY
        this.mTracking = item.mTracking
    }

    // Linearly interpolates between the nearest key frames around the given time.
    fun createKeyFrameAtTimeStamp(time: Long): TrackingKeyFrame? {
        // When time equals a key, both lookups return that entry; dropping the second sends it
        // through the single-neighbour branch, which copies the frame and avoids a zero-length
        // division.
        var nearFrameM0 = keyFrames.floorEntry(time)
        var nearFrameM1 = keyFrames.ceilingEntry(time)
        if (nearFrameM0 == nearFrameM1) {
            nearFrameM1 = null
        }

        val key0: Long? = nearFrameM0?.key
        val value0: TrackingKeyFrame? = nearFrameM0?.value

        val key1: Long? = nearFrameM1?.key
        val value1: TrackingKeyFrame? = nearFrameM1?.value

        val translates: FloatArray = FloatArray(3)
        var scale: Float = 0.0f
        val rotations: FloatArray = FloatArray(3)

        // An empty map gives null; before the first key or after the last, the nearest frame is
        // copied, which clamps the animation. New arrays are filled so the result never aliases
        // stored data.
        if (value0 == null && value1 == null) {
            return null
        } else if (value0 == null) {
            translates[0] = value1!!.translates[0]
            translates[1] = value1!!.translates[1]
            translates[2] = value1!!.translates[2]
            scale = value1!!.scale
            rotations[0] = value1!!.rotations[0]
            rotations[1] = value1!!.rotations[1]
            rotations[2] = value1!!.rotations[2]
        } else if (value1 == null) {
            translates[0] = value0.translates[0]
            translates[1] = value0.translates[1]
            translates[2] = value0.translates[2]

            scale = value0.scale

            rotations[0] = value0.rotations[0]
            rotations[1] = value0.rotations[1]
            rotations[2] = value0.rotations[2]

        } else {
            // Each component is interpolated on its own, rotation vectors included. Example: keys
            // 0 and 100, translates[0] 10 and 30, time 25 gives 10 + 20·25/100 = 15.
            translates[0] =
                value0.translates[0] + (value1.translates[0] - value0.translates[0]) * (time - key0!!) / (key1!! - key0)
            translates[1] =
                value0.translates[1] + (value1.translates[1] - value0.translates[1]) * (time - key0) / (key1 - key0)
            translates[2] =
                value0.translates[2] + (value1.translates[2] - value0.translates[2]) * (time - key0) / (key1 - key0)
            scale =
                value0.scale + (value1.scale - value0.scale) * (time - key0) / (key1 - key0)
            rotations[0] =
                value0.rotations[0] + (value1.rotations[0] - value0.rotations[0]) * (time - key0) / (key1 - key0)
            rotations[1] =
                value0.rotations[1] + (value1.rotations[1] - value0.rotations[1]) * (time - key0) / (key1 - key0)
            rotations[2] =
                value0.rotations[2] + (value1.rotations[2] - value0.rotations[2]) * (time - key0) / (key1 - key0)
        }

        return TrackingKeyFrame(
            translates,
            scale,
            rotations
        )
    }

    override fun getAlpha(): Float {
        return 1.0f
    }

    fun getDuration(): Long {
        return endInMaster - startInMaster
    }

    override fun getEndInMaster(trackingItem: ITrackingItem): Long {
        return endInMaster
    }

    // Looks only at keys in [start, end], both ends inclusive, and returns the one nearest to
    // time, or null if there are none.
    fun getExistsKeyFrame(
        start: Long,
        time: Long,
        end: Long
    ): TrackingKeyFrameResult? {
        val subMap = keyFrames.subMap(start, true, end, true)
        if (subMap.isEmpty()) return null
        if (subMap.size == 1) {
            val entry = subMap.firstEntry()!!
            return TrackingKeyFrameResult(entry.key, entry.value)
        }
        // A null ceiling means time lies after every key in range, so the last one is nearest; a
        // null floor below means the first one is.
        val ceilingKey = subMap.ceilingKey(time)
        if (ceilingKey == null) {
            val entry = subMap.lastEntry()
            return TrackingKeyFrameResult(entry.key, entry.value)
        }
        val floorKey = subMap.floorKey(time)
        if (floorKey == null) {
            val entry = subMap.firstEntry()
            return TrackingKeyFrameResult(entry.key, entry.value)
        } else {
            // Ties go to the later key. Example: keys 10 and 30 with time 20 give distances of 10
            // and 10, so 30 is chosen.
            val targetKey = if (time - floorKey < ceilingKey - time) floorKey else ceilingKey
            val targetValue = subMap[targetKey]!!
            return TrackingKeyFrameResult(targetKey, targetValue)
        }

    }

    override fun getHeight(): Float {
        // Throws ClassCastException if the clip's attach item does not implement IAttachSize.
        return (this.originClip.attachItem as IAttachSize).height
    }

    fun getKeyFrame(time: Long): TrackingKeyFrame? {
        return keyFrames[time]
    }

    // Takes a master time. Since translateM, rotateM and scaleM each post-multiply, a vertex gets
    // the base scale first, then the key-frame scale, the rotation and the translation.
    fun getModelMatrix(time: Long): FloatArray {
        val modelMatrix = FloatArray(16)
        Matrix.setIdentityM(modelMatrix, 0)
        val temp = time - startInMaster
        if (keyFrames.size > 0) {

            val keyFrame = createKeyFrameAtTimeStamp(temp)
            if (keyFrame != null) {

                Matrix.translateM(
                    modelMatrix,
                    0,
                    keyFrame.translates[0],
                    keyFrame.translates[1],
                    keyFrame.translates[2]
                )


                // The rotation vector's length is the angle in radians and its direction is the
                // axis. Example: (0, 0, π/2) gives π/2, which is 90 degrees about z.
                val radian = Math.sqrt(
                    (keyFrame.rotations[0].toDouble().pow(2).toFloat()
                            + keyFrame.rotations[1].toDouble().pow(2).toFloat()
                            + keyFrame.rotations[2].toDouble().pow(2).toFloat()).toDouble()
                ).toFloat()

                // A zero vector is skipped because normalising the axis would divide by zero.
                if (radian != 0.0f) {
                    Matrix.rotateM(
                        modelMatrix,
                        0,
                        (radian / Math.PI * 180.0f).toFloat(),
                        keyFrame.rotations[0] / radian,
                        keyFrame.rotations[1] / radian,
                        keyFrame.rotations[2] / radian
                    )
                }

                Matrix.scaleM(
                    modelMatrix,
                    0,
                    keyFrame.scale,
                    keyFrame.scale,
                    keyFrame.scale
                )
            }
        }

        Matrix.scaleM(
            modelMatrix,
            0,
            this.baseScaleX,
            this.baseScaleY,
            1.0f
        )

        return modelMatrix
    }

    override fun getOutPoint(): Long {
        return originClip?.outPoint ?: 0L
    }

    fun getRigidCopy(): RigidData? {
        return rigid?.deepClone()
    }

    override fun getSelectableId(): String {
        return id
    }

    override fun getStartInMaster(trackingItem: ITrackingItem): Long {
        return startInMaster
    }

    // A read-only view that still reflects later changes to keyFrames.
    fun getUnModifierKeyFrames(): SortedMap<Long, TrackingKeyFrame> {
        return Collections.unmodifiableSortedMap(keyFrames)
    }

    // The parent's matrix is taken at this item's startInMaster and the given global time, then
    // composed with this item's rigid matrix.
    fun getViewMatrix(
        parentTrackingItem: ITrackingItem,
        globalTime: Long,
        pose3D: ITrackingPose3D
    ): FloatArray {
        val parentModelMatrix: FloatArray =
            parentTrackingItem.getTrackingViewMatrix(startInMaster, globalTime, pose3D)

        return getViewMatrix(parentModelMatrix, pose3D)
    }

    override fun getWidth(): Float {
        return (this.originClip.attachItem as IAttachSize).width
    }

    fun insertKeyFrame(time: Long, keyFrame: TrackingKeyFrame) {
        keyFrames[time] = keyFrame
    }

    override fun isCanSelected(): Boolean {
        return true
    }

    override fun isTrackable(): Boolean {
        return true
    }

    override fun isTracking(): Boolean {
        return mTracking
    }

    // Moves every key by offset, drops keys that would fall below 0, and always seeds key 0 with a
    // neutral frame that a shifted key landing on 0 replaces. Example: keys 100 and 300 with
    // offset -200 become {0: neutral, 100: old 300}. Frame objects are moved, not cloned.
    fun offsetKeyFrames(offset: Long) {
        val temp = TreeMap<Long, TrackingKeyFrame>()

        val iterator = getUnModifierKeyFrames().iterator()

        temp[0L] = TrackingKeyFrame(floatArrayOf(0.0f, 0.0f, 0.0f), 1.0f, floatArrayOf(0.0f, 0.0f, 0.0f))

        // The result is built in full before keyFrames is cleared, because the iterator reads from
        // a live view of the same map.
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val newKey = entry.key + offset
            if (newKey < 0) {
                continue
            }
            val value = entry.value
            temp[newKey] = value
        }

        // keyFrames 替换为偏移后的结果
        keyFrames.clear()
        keyFrames.putAll(temp)
    }

    fun removeKeyFrame(time: Long): TrackingKeyFrameResult? {
        // Only an exact key match removes anything; otherwise the result is null.
        val remove = keyFrames.remove(time) ?: return null
        return TrackingKeyFrameResult(time, remove)
    }

    fun setRigid(rigid: RigidData?) {
        this.rigid = rigid
        this.rigidMatrix = null
    }

    // The array is kept by reference; toRigidMatrix clones it on every read.
    fun setRigidMatrix(matrix: FloatArray) {
        this.rigidMatrix = matrix
        this.rigid = null
    }

    override fun setTrackable(trackable: Boolean) {

    }

    override fun setTracking(isTrackable: Boolean) {
        this.mTracking = isTrackable
        // The tracking flag also goes to the clip, but only if it is initialised and implements
        // ITrackable.
        if (this::originClip.isInitialized) {
            val it = this.originClip
            if (it is ITrackable) {
                it.setTracking(isTrackable)
            }
        }
    }

    // The in point becomes the global time of startInMaster, and the end is the clip start plus
    // the master span converted to global and then to clip-internal duration.
    fun syncOriginClip(parentTrackingItem: ITrackingItem) {
        val clip = this.originClip
        clip.inPoint = parentTrackingItem.convertGlobalTimeStamp(startInMaster)
        clip.end =
            clip.start + clip.convertInternalDuration(parentTrackingItem.convertGlobalDuration(endInMaster - startInMaster))
        // If the clip would run past the parent's out point, its end is pulled back by the
        // overshoot.
        if (clip.outPoint > parentTrackingItem.outPoint) {
            clip.end = clip.end - (clip.outPoint - parentTrackingItem.outPoint)
        }
    }

    // The reverse of syncOriginClip: the clip's in and out points are converted into the parent's
    // internal time and clamped to the parent's start and end.
    fun syncStartAndEndInMaster(parentTrackingItem: ITrackingItem) {
        val trackStart = parentTrackingItem.start
        val clip = this.originClip
        this.startInMaster =
            max(trackStart, parentTrackingItem.convertInternalTimeStamp(clip.inPoint))

        val trackEnd = parentTrackingItem.end
        this.endInMaster =
            min(trackEnd, parentTrackingItem.convertInternalTimeStamp(clip.outPoint))
    }

    override fun toClip(): Clip {
        return originClip
    }

    // A stored matrix is cloned, stored RigidData is converted by the pose, and with neither set
    // the identity is returned, so the caller may modify the result freely.
    fun toRigidMatrix(pose3D: ITrackingPose3D): FloatArray {
        var rigidMatrix = this.rigidMatrix
        if (rigidMatrix == null) {
            rigidMatrix = FloatArray(16)
            Matrix.setIdentityM(rigidMatrix, 0)
            val rigid = this.rigid
            if (rigid != null) {
                rigidMatrix = pose3D.rigidToMatrix(rigid)
            }
        } else {
            rigidMatrix = rigidMatrix.clone()
        }


        return rigidMatrix!!
    }

}
