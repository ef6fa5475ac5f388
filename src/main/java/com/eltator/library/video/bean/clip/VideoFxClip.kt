/*
 * Holds a timeline clip that applies one VideoFxAttachItem and can follow a Master clip.
 * setAttachItem sets the clip length from the item's initial duration. getAttachItem passes the
 * stored item through attributeIntercept, while getOriginAttachItem returns it unchanged.
 * setFollowClip records where this clip overlaps the master, both in the master's internal time
 * and as a global out point. These follow fields are @Transient, so they are not serialized. copy
 * clones the attach item but shares the master reference.
 */
package com.eltator.library.video.bean.clip

import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.attachitem.VideoFxAttachItem
import com.eltator.library.video.bean.clip.follow.IFollowMasterClip

class VideoFxClip : Clip, IRightEdgeClip, IFollowMasterClip,
    IHideClip {
    var maxOutPoint: Long = 0
    private var mAttachItem: VideoFxAttachItem? =  null

    /**
     * 跟随的视频Clip模型
     * mFollowLinkMaster 不可序列化
     */
    @Transient
    private var mFollowLinkMaster: Master? =  null

    @Transient
    private var mFollowLinkMasterStart: Long = 0

    @Transient
    private var mFollowLinkMasterEnd: Long = 0

    @Transient
    private var mFollowLinkMasterOutPoint: Long = 0

    constructor() {}
    /**
     * Sets the in point first, then the end.
     */
    constructor(inPoint: Long, end: Long) : this() {
        setInPoint(inPoint)
        setEnd(end)
    }

    fun setAttachItem(attachItem: VideoFxAttachItem) {
        mAttachItem = attachItem
        // End and start are set from the item, so an item with duration 0 yields a clip of
        // DEFAULT_DURATION starting at 0.
        setEnd(attachItem.initializeDuration)
        setStart(0)
    }

    override fun getBaseClass(): Class<*> {
        return VideoFxClip::class.java
    }

    override fun getAttachItem(): VideoFxAttachItem? {
        // Requires setAttachItem to have been called first, because a null mAttachItem throws at
        // !!.
        return attributeIntercept.interceptAttachItem<VideoFxAttachItem>(this, mAttachItem!!)
    }

    override fun getOriginAttachItem(): VideoFxAttachItem? {
        return mAttachItem
    }

    override fun getFollowClip(): Clip? {
        return mFollowLinkMaster
    }

    override fun setFollowClip(master: Clip?) {
        // Any non-Master clip makes this cast throw, and a null master clears all three follow
        // timestamps to 0.
        mFollowLinkMaster = master as Master?
        if (master == null) {
            mFollowLinkMasterStart = 0
            mFollowLinkMasterEnd = 0
            mFollowLinkMasterOutPoint = 0
        } else {
            mFollowLinkMasterStart = mFollowLinkMaster!!.convertInternalTimeStamp(getInPoint())
            // The end is bounded by whichever out point is earlier: a master out of 8000 and a
            // clip out of 10000 use 8000 before conversion.
            mFollowLinkMasterEnd =
                mFollowLinkMaster!!.convertInternalTimeStamp(Math.min(mFollowLinkMaster!!.getOutPoint(), getOutPoint()))
            // The bounded end is converted back from master-internal to global time, so it marks
            // where following stops on the timeline.
            mFollowLinkMasterOutPoint = mFollowLinkMaster!!.convertGlobalTimeStamp(
                mFollowLinkMasterEnd)
        }
    }

    override fun getFollowClipStart(): Long {
        return mFollowLinkMasterStart
    }

    override fun setFollowClipStart(start: Long) {
        mFollowLinkMasterStart = start
    }

    override fun getFollowClipEnd(): Long {
        return mFollowLinkMasterEnd
    }

    override fun setFollowClipEnd(end: Long) {
        mFollowLinkMasterEnd = end
    }

    override fun getFollowClipOutPoint(): Long {
        return mFollowLinkMasterOutPoint
    }

    override fun setFollowClipOutPoint(outPoint: Long) {
        mFollowLinkMasterOutPoint = outPoint
    }

    override fun setVisible(visible: Boolean) {
        isVisible = visible
    }

    override fun clone(deep: Boolean): Clip? {
        val clip = VideoFxClip()
        clip.copy(this, deep)
        return clip
    }

    override fun copy(clip: Clip?, deep: Boolean) {
        super.copy(clip, deep)
        // The base copy runs for any clip, but the effect and follow fields are copied only from
        // another VideoFxClip.
        if (clip == null || clip !is VideoFxClip) return
        val fxClip = clip
        // When the source has no item, this clip keeps its own current mAttachItem.
        if (fxClip.mAttachItem != null) {
            mAttachItem = fxClip.mAttachItem!!.cloneAttachItem()
        }

        // The master is shared by reference even when deep is true.
        mFollowLinkMaster = clip.mFollowLinkMaster
        mFollowLinkMasterStart = clip.mFollowLinkMasterStart
        mFollowLinkMasterEnd = clip.mFollowLinkMasterEnd
        mFollowLinkMasterOutPoint = clip.mFollowLinkMasterOutPoint
    }

    companion object {
        @JvmStatic
        fun createVideoFxAttachItem(path : String?,uuid : String?,uuidResPath : String?,uuidLicPath : String?,fxDisplayName : String?,resourceId : String?): VideoFxAttachItem {
            // Passes no duration, so it stays 0 and clips later given this item get
            // DEFAULT_DURATION.
            return IAttachItem.asVideoFx().asItem(path,uuid,uuidResPath,uuidLicPath,fxDisplayName,resourceId).create()!!
        }
    }
}
