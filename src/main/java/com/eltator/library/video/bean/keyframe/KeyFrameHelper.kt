/*
 * Manages the key frames of one clip by keeping a `KeyFrames` collection that is created on the
 * first add and dropped again when it is cleared or emptied. Public methods take global timestamps
 * and convert them to clip-internal time through `mClip` before delegating, while the `Internal`
 * variants pass their time straight through. For clips that are `Touchable`, their base matrix is
 * handed to lookups and fills. The clip and interface are transient, so after deserialization both
 * must be assigned again.
 */
package com.eltator.library.video.bean.keyframe

import com.eltator.library.video.bean.clip.Clip
import app.media.library.video.touch.Touchable
import java.io.Serializable

/**
 * 控制keyFrames的辅助类
 *
 */
class KeyFrameHelper(clip: Clip, interfacer: IKeyFrameInterface) : IKeyFrameClip, Serializable {

    /**
     * Null until the first add; every reader checks `isKeyFramesAvailable` first, which also
     * treats an empty collection as absent.
     */
    private var mKeyFrames: KeyFrames? = null

    /**
     * The setter also repoints the existing collection, so stored frames and the helper always
     * refer to the same clip.
     */
    @Transient
    var mClip: Clip = clip
        set(value) {
            field = value
            mKeyFrames?.mClip = value
        }

    @Transient
    var mInterface: IKeyFrameInterface = interfacer

    override fun addInternalKeyFrame(timeStamp: Long): KeyFrameResult {
        // The internal time is turned back into global time because `addKeyFrame` converts global
        // to internal itself.
        return addKeyFrame(mClip.convertGlobalTimeStamp(timeStamp))
    }

    /**
     * 添加关键帧，时间从global开始计时
     *
     * @param timeStamp 添加关键帧的时间
     */
    override fun addKeyFrame(timeStamp: Long): KeyFrameResult {
        if (mKeyFrames == null) {
            mKeyFrames = KeyFrames(mClip)
        }
        var keyFrame: KeyFrame? = getKeyFrame(timeStamp)
        // When frames exist, the value already shown at this time is reused. The interface creates
        // the very first frame.
        keyFrame = if (keyFrame != null) keyFrame else mInterface.createKeyFrame(timeStamp)
        // The frame is stored under the clip-internal time, not the global time it was requested
        // with.
        return mKeyFrames!!.addFrame(mClip.convertInternalTimeStamp(timeStamp), keyFrame!!.clone(mClip))
    }

    override fun clearKeyFrames() {
        mKeyFrames = null
    }

    fun clone(clip: Clip, interfacer: IKeyFrameInterface): KeyFrameHelper {
        val helper = KeyFrameHelper(clip, interfacer)
        helper.mKeyFrames = if (mKeyFrames == null) null else mKeyFrames!!.clone(clip)
        return helper
    }

    override fun fillKeyFrameAtTimestamp(timeStamp: Long) {
        if (!isKeyFramesAvailable()) return
        val clip = mClip
        val matrix = if (clip is Touchable)
            (clip as Touchable).baseMatrix
        else
            null
        mKeyFrames!!.fillKeyFrameAtTimestamp(clip.start, clip.end, longArrayOf(timeStamp), matrix)
    }

    override fun getExistsKeyFrame(timeStamp: Long, timewindow: Long): KeyFrameResult? {
        // The window is applied in global time and then converted. For example, 5000 ± 100
        // searches the internal equivalents of 4900 to 5100.
        return if (!isKeyFramesAvailable()) null else mKeyFrames!!.getExistsFrame(mClip.convertInternalTimeStamp(timeStamp - timewindow), mClip.convertInternalTimeStamp(timeStamp + timewindow))
    }

    override fun getExistsKeyFrameInternal(timeStamp: Long): KeyFrame? {
        if (!isKeyFramesAvailable()) return null
        // An equal start and end means only a frame at exactly this internal time matches.
        val exists = mKeyFrames!!.getExistsFrame(timeStamp, timeStamp)
        return exists?.keyFrame
    }

    override fun getKeyFrame(timeStamp: Long): KeyFrame? {
        return getKeyFrameInternal(mClip.convertInternalTimeStamp(timeStamp))
    }

    override fun getKeyFrameInternal(timeStamp: Long): KeyFrame? {
        if (!isKeyFramesAvailable()) return null
        val clip = mClip
        val matrix = if (clip is Touchable)
            (clip as Touchable).baseMatrix
        else
            null
        return mKeyFrames!!.getFrame(timeStamp, matrix)
    }

    override fun getKeyFrames(): KeyFrames? {
        return mKeyFrames
    }

    override fun isKeyFramesAvailable(): Boolean {
        return if (mKeyFrames == null) false else mKeyFrames!!.hasFrames()

    }

    override fun moveKeyFrame(keyFrame: KeyFrame, startInternalTimestamp: Long, endInternalTimestamp: Long): Long {
        // -1 signals that no frames exist to move.
        if (!isKeyFramesAvailable()) return -1
        return mKeyFrames!!.moveFrame(keyFrame, startInternalTimestamp, endInternalTimestamp)
    }

    override fun removeKeyFrame(keyFrame: KeyFrame): KeyFrameResult? {
        if (!isKeyFramesAvailable()) return null
        if (mKeyFrames == null) return null
        val result = mKeyFrames!!.removeFrame(keyFrame)
        // Removing the last frame drops the collection, and the interface restores the clip's data
        // from the removed frame.
        if (!mKeyFrames!!.hasFrames()) {
            mKeyFrames = null
            if (result != null) {
                mInterface.restoreDataAfterKeyFrameCleared(result)
            }
        }
        return result
    }
}
